/*
 * Carries a sketch name from client to server, where the handler trims it, passes it to
 * BlueprintDeletionHelper.eraseBlueprint with the player's field_70170_p, and reports the boolean
 * outcome to the player in chat.
 */
package com.allelin.blueprintstructures.network;

import com.allelin.blueprintstructures.util.BlueprintDeletionHelper;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

 public class PacketEraseSketch implements IMessage {

    private String sketchName;

    /**
     * The empty default means an instance that is never filled still writes a valid string in
     * toBytes.
     */
    public PacketEraseSketch() {
	this.sketchName = "";
    }

    /**
     * @param sketchName name to erase
     */
    public PacketEraseSketch(String sketchName) {
	// Null becomes empty so toBytes never has to write a null string.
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

    /**
     * Server-side handler: Erase the specified sketch and its blueprint.
     */
    public static class Handler implements IMessageHandler<PacketEraseSketch, IMessage> {
	@Override
	public IMessage onMessage(PacketEraseSketch msg, MessageContext ctx) {
	    // the client sent sketch erase. We should erase it!
	    EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

	    // Trimming makes "  House " and "House" target the same entry; an empty name is not
	    // rejected here and is still passed to the helper.
	    String name = (msg.sketchName != null) ? msg.sketchName.trim() : "";
	    boolean success = BlueprintDeletionHelper.eraseBlueprint(player.field_70170_p, name);

	    // Success and failure differ only in the chat text; no packet goes back to the client in
	    // either case.
	    if (success) {
		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.GREEN + "Sketch " +
				EnumChatFormatting.YELLOW + name + EnumChatFormatting.GREEN +
				" and any Blueprints erased."));
	    } else {
		player.func_145747_a(new ChatComponentText(
			EnumChatFormatting.RED + "No Sketch found with the name: " + name));
	    }

	    return null; // no response packet
	}
    }
}
