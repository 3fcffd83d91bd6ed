/*
 * Implements /sketchbook_erase. It joins all arguments into one sketch name and passes it, with
 * the sender's world, to BlueprintDeletionHelper.eraseBlueprint. The boolean result is reported in
 * chat, and the sblue:erase sound plays when something was erased and the sender is a player. Any
 * sender may run it, since func_82362_a returns 0 and func_71519_b returns true.
 */
package com.allelin.blueprintstructures.command;

import com.allelin.blueprintstructures.util.BlueprintDeletionHelper;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

public class DeleteBlueprintCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "sketchbook_erase";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sketchbook_erase <name>";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] arguments) {

        // At least one argument is required; with none the joined name would be empty, so the
        // usage text is shown instead.
        if (arguments.length < 1) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED +
                "Usage: /sketchbook_erase <name>"));
            return;
        }

        // ---------------------------------------------------
        // Build the full name from the arguments
        // Handles multi-word names
        // ---------------------------------------------------

        StringBuilder nameBuilder = new StringBuilder();
        // Arguments are rejoined with single spaces, so "/sketchbook_erase Big Red Barn" looks up
        // the name "Big Red Barn".
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) nameBuilder.append(" ");
            nameBuilder.append(arguments[i]);
        }

        String name = nameBuilder.toString();

        // ---------------------------------------------------
        // Erase the blueprint
        // ---------------------------------------------------

        World world = sender.func_130014_f_();
        boolean erased = BlueprintDeletionHelper.eraseBlueprint(world, name);
        if (erased) {

            // Only EntityPlayer senders get the sound, because the world call takes a player; any
            // other sender receives just the chat line.
            if (sender instanceof EntityPlayer) {
                // Play a sound for the player
                world.func_72956_a((EntityPlayer) sender, "sblue:erase", 1.0F, 1.0F);
            }
            sender.func_145747_a(new ChatComponentText(
                EnumChatFormatting.GREEN + "Sketch " + EnumChatFormatting.YELLOW + name +
                EnumChatFormatting.GREEN + " and any Blueprints erased.")
            );

        } else {
            sender.func_145747_a(new ChatComponentText(
                EnumChatFormatting.RED + "No Sketch found with the name: " + name)
            );
        }

    }

    @Override
    public int func_82362_a() {
        return 0; // allow all players
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }
}
