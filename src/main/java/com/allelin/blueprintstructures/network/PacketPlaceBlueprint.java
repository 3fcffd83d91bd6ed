package com.allelin.blueprintstructures.network;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.items.ItemBlueprint;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * Client request to place a held Blueprint at a block position. Facing and hotbar slot are
 * captured when the player clicks and are checked again on the server.
 */
public class PacketPlaceBlueprint implements IMessage {

    private String blueprintName;
    private int placeX;
    private int placeY;
    private int placeZ;
    private int playerFacing;
    private int hotbarSlot;

    public PacketPlaceBlueprint() {
	this.blueprintName = "";
    }

    /**
     * @param blueprintName name of blueprint to place
     * @param x             placement X
     * @param y             placement Y
     * @param z             placement Z
     * @param facing        player facing at click time (0-3)
     * @param hotbarSlot    inventory hotbar slot index the blueprint was held in at click time
     */
    public PacketPlaceBlueprint(String blueprintName, int x, int y, int z, int facing, int hotbarSlot) {
	this.blueprintName = (blueprintName != null) ? blueprintName : "";
	this.placeX = x;
	this.placeY = y;
	this.placeZ = z;
	// Facing is kept to 0–3. For example, 5 becomes 1 and -1 becomes 3.
	this.playerFacing = facing & 3;
	this.hotbarSlot = hotbarSlot;
    }

    @Override
    public void toBytes(ByteBuf buf) {
	ByteBufUtils.writeUTF8String(buf, blueprintName);
	// The write order (name, x, y, z, facing, slot) must match fromBytes exactly.
	buf.writeInt(placeX);
	buf.writeInt(placeY);
	buf.writeInt(placeZ);
	buf.writeInt(playerFacing);
	buf.writeInt(hotbarSlot);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
	this.blueprintName = ByteBufUtils.readUTF8String(buf);
	this.placeX = buf.readInt();
	this.placeY = buf.readInt();
	this.placeZ = buf.readInt();
	// Masked again on read, so any received int lands in 0–3.
	this.playerFacing = buf.readInt() & 3;
	this.hotbarSlot = buf.readInt();
    }

    /**
     * Server-side handler: Place the specified blueprint at the targeted location.
     * All validation is performed server-side:

     * - The held hotbar slot is still an ItemBlueprint
     * - The held Blueprint still references the same blueprint name
     */
    public static class Handler implements IMessageHandler<PacketPlaceBlueprint, IMessage> {
	@Override
	public IMessage onMessage(PacketPlaceBlueprint msg, MessageContext ctx) {

	    EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

	    String resolvedName = (msg.blueprintName != null) ? msg.blueprintName.trim() : "";

	    // Reject malformed client payloads before doing any server-side blueprint work.
	    if (resolvedName.isEmpty()) {
		sendError(player, "Invalid Blueprint name.");
		return null;
	    }

	    // Hotbar only (0–8).
	    if (msg.hotbarSlot < 0 || msg.hotbarSlot > 8) {
		sendError(player, "The Blueprint is no longer in your hotbar.");
		return null;
	    }

	    // The slot must still be the player's selected slot as the server sees it.
	    if (player.field_71071_by.field_70461_c != msg.hotbarSlot) {
		sendError(player, "You are no longer holding that Blueprint.");
		return null;
	    }

	    // Reload the held stack from the server-side inventory instead of trusting
	    // any item data sent by the client.
	    ItemStack held = player.field_71071_by.func_70301_a(msg.hotbarSlot);

	    // The tag check must come before the tag read below.
	    if (held == null || !(held.func_77973_b() instanceof ItemBlueprint) || !held.func_77942_o()) {
		sendError(player, "You are no longer holding that Blueprint.");
		return null;
	    }

	    String heldName = held.func_77978_p().func_74779_i("bpName");

	    // The name comparison ignores case. The storage lookup below uses the trimmed request as
	    // given.
	    if (!resolvedName.equalsIgnoreCase(heldName)) {
		sendError(player, "The held Blueprint no longer matches.");
		return null;
	    }

	    // Reject placements that drift too far from the player.
	    double dist2 = player.func_70092_e(msg.placeX + 0.5, msg.placeY + 0.5, msg.placeZ + 0.5);

	    // This is the squared distance to the block centre, so 1024 means 32 blocks. A target 32
	    // blocks away along one axis gives 1024 and passes; 33 blocks gives 1089 and is rejected.
	    if (dist2 > 1024.0) {
		sendError(player, "That placement location is too far away.");
		return null;
	    }

	    BlueprintStorage storage = BlueprintStorage.get(player.field_70170_p);
	    SavedBlueprint blueprint = storage.getBlueprint(resolvedName);

	    if (blueprint == null) {
		sendError(player, "Blueprint not found: " + resolvedName);
		return null;
	    }

	    // Blueprint capture stores a front yaw; use yaw indices 0–3, not full degrees.
	    int clientFaceYaw = msg.playerFacing & 3;
	    // Adding 4 keeps the left side non-negative, because Java's % keeps the dividend's sign.
	    // With facing 1 and frontYaw 3: (4+1-3)%4 = 2. This assumes frontYaw is 0–3.
	    int rotationSteps = (4 + clientFaceYaw - blueprint.frontYaw) % 4;

	    // Keep placement failures contained so one bad blueprint does not break the packet sender.
	    try {

		blueprint.placeRotated(player.field_70170_p, msg.placeX, msg.placeY, msg.placeZ, rotationSteps);

		// The sound and the chat message only happen after placeRotated returns normally.
		player.field_70170_p.func_72956_a(player, "sblue:bell", 1.0F, 1.0F);

		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.GREEN + "Placed blueprint: " +
				EnumChatFormatting.YELLOW + blueprint.name));

		// Outside Creative Mode the placed Blueprint is consumed from the hotbar slot.
		if (!player.field_71075_bZ.field_75098_d) {
		    // Clears the slot, marks the inventory changed, then pushes container changes so the
		    // client sees the empty slot.
		    player.field_71071_by.func_70299_a(msg.hotbarSlot, null);
		    player.field_71071_by.func_70296_d();
		    player.field_71069_bz.func_75142_b();
		}

	    } catch (Exception e) {
		// getMessage() can be null, in which case the chat shows "null".
		sendError(player, "Failed to place Blueprint: " + e.getMessage());
		e.printStackTrace();
	    }

	    return null;
	}

	private static void sendError(EntityPlayerMP player, String message) {
	    player.func_145747_a(new ChatComponentText(
		    EnumChatFormatting.RED + message));
	}
    }
}
