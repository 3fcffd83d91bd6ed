/*
 * Lets a client request a Blueprint item for a stored sketch by name. The server handler checks
 * player.field_71075_bZ.field_75098_d, trims and validates the name, looks the sketch up in
 * BlueprintStorage, builds a stack with BlueprintItemFactory and drops it at the player's
 * position. Each failed step ends with a red chat line through sendError, and no reply packet is
 * sent.
 */
package com.allelin.blueprintstructures.network;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.items.BlueprintItemFactory;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class PacketGenerateBlueprint implements IMessage {

    private String sketchName;

    public PacketGenerateBlueprint() {
	this.sketchName = "";
    }

    public PacketGenerateBlueprint(String sketchName) {
	this.sketchName = (sketchName != null) ? sketchName : "";
    }

    @Override
    public void toBytes(ByteBuf buf) {
	ByteBufUtils.writeUTF8String(buf, sketchName);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
	this.sketchName = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<PacketGenerateBlueprint, IMessage> {
	@Override
	public IMessage onMessage(PacketGenerateBlueprint msg, MessageContext ctx) {
	    EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

	    // This check runs before the name is read, so its message takes priority over any name
	    // error.
	    if (!player.field_71075_bZ.field_75098_d) {
		sendError(player, "Blueprint generation is only available in Creative Mode.");
		return null;
	    }

	    String requestedName = (msg.sketchName != null) ? msg.sketchName.trim() : "";

	    // A name of only spaces trims to empty and stops here.
	    if (requestedName.isEmpty()) {
		sendError(player, "Invalid Sketch name.");
		return null;
	    }

	    BlueprintStorage storage = BlueprintStorage.get(player.field_70170_p);
	    SavedBlueprint sketch = findBlueprint(storage, requestedName);

	    if (sketch == null) {
		sendError(player, "Sketch not found: " + requestedName);
		return null;
	    }

	    ItemStack stack = BlueprintItemFactory.createBlueprintStack(sketch);

	    if (stack == null) {
		sendError(player, "Failed to generate Blueprint.");
		return null;
	    }

	    // When an entity comes back, it is moved to the player's coordinates and its
	    // field_145804_b is set to 0; a null return skips both steps, yet the success message is
	    // still sent.
	    EntityItem dropped = player.func_70099_a(stack, 0.0F);

	    if (dropped != null) {
		dropped.func_70107_b(player.field_70165_t, player.field_70163_u, player.field_70161_v);
		dropped.field_145804_b = 0;
	    }

	    // Reports sketch.name, the stored spelling, which can differ in case from what was typed.
	    player.func_145747_a(new ChatComponentText(
		    EnumChatFormatting.GREEN + "Generated Blueprint: " +
			    EnumChatFormatting.YELLOW + sketch.name));

	    return null;
	}

	/**
	 * Tries an exact lookup first and scans only on a miss, returning the first stored name equal
	 * ignoring case, e.g. "house" finds "House"; if two names differ only by case, the iteration
	 * order of getAllBlueprints decides which one wins.
	 */
	private static SavedBlueprint findBlueprint(BlueprintStorage storage, String requestedName) {
	    if (storage == null || requestedName == null)
		return null;

	    SavedBlueprint exact = storage.getBlueprint(requestedName);
	    if (exact != null)
		return exact;

	    for (SavedBlueprint candidate : storage.getAllBlueprints().values()) {

		if (candidate == null || candidate.name == null)
		    continue;

		if (candidate.name.equalsIgnoreCase(requestedName))
		    return candidate;
	    }

	    return null;
	}

	private static void sendError(EntityPlayerMP player, String message) {
	    player.func_145747_a(new ChatComponentText(
		    EnumChatFormatting.RED + message));
	}
    }
}
