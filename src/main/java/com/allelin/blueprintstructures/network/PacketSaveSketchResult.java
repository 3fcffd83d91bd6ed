/*
 * Carries the outcome of a save request from server to client as a flag plus a message. The
 * handler copies both values and schedules a Runnable with minecraft.func_152344_a. If a
 * GuiSaveSketch is the current screen, the result goes to its handleSaveResult; otherwise only
 * failures are printed in red chat and successes are dropped.
 */
package com.allelin.blueprintstructures.network;

import com.allelin.blueprintstructures.client.gui.GuiSaveSketch;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class PacketSaveSketchResult implements IMessage {

    private boolean success;
    private String message;

    public PacketSaveSketchResult() {
	message = "";
    }

    public PacketSaveSketchResult(boolean success, String message) {
	this.success = success;
	this.message = (message != null) ? message : "";
    }

    @Override
    public void toBytes(ByteBuf buf) {
	// The boolean is written before the string and read back in the same order, so both methods
	// must change together.
	buf.writeBoolean(success);
	ByteBufUtils.writeUTF8String(buf, message);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
	success = buf.readBoolean();
	message = ByteBufUtils.readUTF8String(buf);
    }

    /**
     * Client-side handler: update the active save-Gui, or fall back to chat if needed.
     * Both branches must run on the main thread where Gui objects can be accessed safely,
     */
    public static class Handler implements IMessageHandler<PacketSaveSketchResult, IMessage> {
	@Override
	public IMessage onMessage(final PacketSaveSketchResult msg, MessageContext ctx) {

	    // Copied into final locals so the anonymous Runnable can capture them.
	    final boolean resultSuccess = msg.success;
	    final String resultMessage = msg.message;

	    final Minecraft minecraft = Minecraft.func_71410_x();

	    minecraft.func_152344_a(new Runnable() {

		@Override
		public void run() {

		    if (minecraft.field_71462_r instanceof GuiSaveSketch) {
			GuiSaveSketch guiSave = (GuiSaveSketch) minecraft.field_71462_r;
			guiSave.handleSaveResult(resultSuccess, resultMessage);
			return;
		    }

		    // The null check on field_71439_g skips the chat fallback when no client player is
		    // present.
		    if (!resultSuccess && minecraft.field_71439_g != null) {
			minecraft.field_71439_g.func_145747_a(new ChatComponentText(
				EnumChatFormatting.RED + resultMessage));
		    }
		}
	    });

	    return null;
	}
    }
}
