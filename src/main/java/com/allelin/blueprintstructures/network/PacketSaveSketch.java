/*
 * Sends a requested sketch name to the server, which checks the text, rejects duplicates, enforces
 * a storage-wide cap, then builds and saves the sketch from the player through BlueprintBuilder.
 * The client is answered with a PacketSaveSketchResult on every path through the handler: failures
 * go through sendFailure, and success is sent after the chat lines and
 * SelectionManager.clearSelection. The text checks run before storage is read.
 */
package com.allelin.blueprintstructures.network;

import com.allelin.blueprintstructures.blueprint.BlueprintBuilder;
import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.selection.SelectionManager;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class PacketSaveSketch implements IMessage {

    /**
     * The cap is compared against every entry in BlueprintStorage, not against a per-player count.
     */
    private static final int MAX_SAVED_SKETCHES = 32;

    private String sketchName;

    public PacketSaveSketch() {
	sketchName = "";
    }

    public PacketSaveSketch(String sketchName) {
	this.sketchName = (sketchName != null) ? sketchName : "";
    }

    @Override
    public void toBytes(ByteBuf buf) {
	ByteBufUtils.writeUTF8String(buf, sketchName);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
	sketchName = ByteBufUtils.readUTF8String(buf);
    }

    /**
     * Server-side validation and persistence for Sketches.
     * Any failure still sends a failure result back to the client.
     */
    public static class Handler implements IMessageHandler<PacketSaveSketch, IMessage> {
	@Override
	public IMessage onMessage(PacketSaveSketch msg, MessageContext ctx) {
	    EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
	    // Trimming comes before every check, so the 15-character limit applies to the trimmed
	    // text: "  Tower  " counts as 5.
	    String requestedName = (msg.sketchName != null) ? msg.sketchName.trim() : "";

	    // ── Sanitize name ────────────────────────────────────────
	    if (requestedName.isEmpty()) {
		sendFailure(player, "Please enter a Sketch name.");
		return null;
	    }
	    if (requestedName.contains("/")) {
		sendFailure(player, "Sketch names cannot contain '/'.");
		return null;
	    }
	    if (requestedName.length() > 15) {
		sendFailure(player, "Sketch names cannot exceed 15 characters.");
		return null;
	    }

	    BlueprintStorage storage = BlueprintStorage.get(player.field_70170_p);

	    // Ensure there is not already a Sketch with that name,
	    String existingName = findExistingName(storage, requestedName);
	    // Duplicates are matched ignoring case, and the message shows the stored spelling:
	    // requesting "tower" while "Tower" exists reports "Tower".
	    if (existingName != null) {
		sendFailure(player, "A Sketch named \"" + existingName + "\" already exists.");
		return null;
	    }

	    // ensure we have not exceeded 32 saved sketches
	    int sketchCount = storage.getAllBlueprints().size();

	    // With 32 entries stored, the next save is refused; the player gets two chat lines plus a
	    // failure result for the client.
	    if (sketchCount >= MAX_SAVED_SKETCHES) {

		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.RED + "You have reached the maximum of " + MAX_SAVED_SKETCHES + " saved Sketches."));

		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.YELLOW + "Erase an existing Sketch before saving another."));

		sendFailure(player, "Maximum of " + MAX_SAVED_SKETCHES + " saved Sketches reached.");
		return null;
	    }

	    // all checks out, lets build the blueprint and save it server side.
	    try {
		// An exception here or in the chat lines below lands in the catch and still produces a
		// failure result, so the client is answered instead of waiting.
		SavedBlueprint bp = BlueprintBuilder.buildAndSave(player, requestedName);

		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.GREEN + "Sketch saved as: " +
				EnumChatFormatting.YELLOW + requestedName));

		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.GREEN + "Emerald cost: " + EnumChatFormatting.YELLOW + bp.cost));

		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.GOLD + "What a rough sketch, I'm sure an architect could turn it into"));

		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.GOLD + "a refined Blueprint... for a price that is."));

		// The selection is cleared only after a successful build, and the success result is sent
		// last.
		SelectionManager.clearSelection();

		NetworkHandler.CHANNEL.sendTo(new PacketSaveSketchResult(true, ""), player);

	    } catch (Exception e) {
		sendFailure(player, "Failed to save Sketch: " + getExceptionMessage(e));
		e.printStackTrace();
	    }

	    return null;
	}

	private static String findExistingName(BlueprintStorage storage, String requestedName) {
	    if (storage == null || requestedName == null)
		return null;

	    for (SavedBlueprint bp : storage.getAllBlueprints().values()) {
		if (bp == null || bp.name == null)
		    continue;
		if (bp.name.equalsIgnoreCase(requestedName))
		    return bp.name;
	    }
	    return null;
	}

	private static void sendFailure(EntityPlayerMP player, String message) {
	    NetworkHandler.CHANNEL.sendTo(new PacketSaveSketchResult(false, message), player);
	}

	/**
	 * A null or blank exception message becomes "Unknown error.", so the failure text is never
	 * empty.
	 */
	private static String getExceptionMessage(Exception e) {
	    if (e == null || e.getMessage() == null || e.getMessage().trim().isEmpty())
		return "Unknown error.";
	    return e.getMessage();
	}
    }
}
