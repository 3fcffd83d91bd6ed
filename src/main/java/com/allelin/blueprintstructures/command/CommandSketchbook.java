/*
 * Handles /sketchbook for players. It looks up the BlueprintStorage of the player's world and
 * tells the player how many sketches it holds. It then builds a PacketSketchbookData from that
 * same storage object and sends it on NetworkHandler.CHANNEL to that player alone. Senders other
 * than EntityPlayerMP are rejected both here in execution and by func_71519_b.
 */
package com.allelin.blueprintstructures.command;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.network.PacketSketchbookData;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class CommandSketchbook extends CommandBase {

    @Override
    public String func_71517_b() {
        return "sketchbook"; // /sketchbook
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sketchbook";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {

        System.out.println("[sblue] /sketchbook executed by " + sender.func_70005_c_());

        // The cast below and the packet send both need an EntityPlayerMP, so any other sender gets
        // a red message and stops here.
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED +
                    "The Sketchbook menu can only be opened by a player."));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;
        BlueprintStorage storage = BlueprintStorage.get(player.field_70170_p);

        int sketchCount = storage.getAllBlueprints().size();
        // The singular form is used only for exactly one: 1 gives "1 saved sketch.", while 0 or 3
        // give "0 saved sketches." and "3 saved sketches.".
        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.YELLOW +
                "Opening Sketchbook with " + sketchCount + " saved sketch" +
                (sketchCount == 1 ? "." : "es.")));

        // Send packet so the client knows what to show
        System.out.println("[sblue] Sending Sketchbook packet containing " +
                sketchCount + " entries.");

        // The packet is built from the same storage instance whose size was just reported, so the
        // count in chat and the entries sent come from one lookup.
        NetworkHandler.CHANNEL.sendTo(
                PacketSketchbookData.fromStorage(storage),
                player
         );
    }

    @Override
    public int func_82362_a() {
        return 0; // Allow all players to use /sketchbook
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // Any player can use, non-players cannot
        return sender instanceof EntityPlayerMP;
    }
}
