/*
 * Spawns an Architect villager one block above the player. It formats a /summon command line and
 * runs it through the server's command handler with the same sender. Only EntityPlayerMP senders
 * go on, and they also need either the creative flag in field_71075_bZ or a true result from the
 * level-2 check on this command's name. func_82362_a returns 2.
 */
package com.allelin.blueprintstructures.command;

import com.allelin.blueprintstructures.StructureBlueprints;

import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

public class CommandSummonArchitect extends CommandBase {

    @Override
    public String func_71517_b() {
        return "summon_architect";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/summon_architect - Spawns an Architect villager at your position";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Only players can use this command."));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;

        // Check if player is in creative or has cheats enabled
        boolean creative = player.field_71075_bZ.field_75098_d;
        boolean hasCheats = sender.func_70003_b(2, func_71517_b()); // Permission level 2+ means cheats

        if (!creative && !hasCheats) {
            player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You must be in Creative mode or have cheats enabled to use this command."));
            return;
        }

        World world = player.field_70170_p;
        double x = player.field_70165_t;
        // Adding 1 to the Y coordinate puts the spawn point one block above the player's position.
        double y = player.field_70163_u + 1;
        double z = player.field_70161_v;

        // Build the summon command string with NBT
        String nbt = "{Profession:" + StructureBlueprints.ARCHITECT_VILLAGER_ID + "}";
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale. With
        // x=10.5, y=64+1=65.0 and z=-3.25 the line reads "/summon Villager 10.500000 65.000000
        // -3.250000 {Profession:N}", where N is StructureBlueprints.ARCHITECT_VILLAGER_ID.
        String summonCommand = String.format(Locale.ROOT, "/summon Villager %f %f %f %s", x, y, z, nbt);

        // Dispatch the command as the sender
        MinecraftServer.func_71276_C()
                .func_71187_D()
                .func_71556_a(sender, summonCommand);

        player.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Architect villager summoned!"));
    }

    @Override
    public int func_82362_a() {
        return 2; // required permission level
    }

}
