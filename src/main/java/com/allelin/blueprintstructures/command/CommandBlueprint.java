/*
 * Lists the sketches held in the BlueprintStorage of the sender's world. It reads the storage's
 * name-to-blueprint map and passes a green header followed by one ChatComponentText line per entry
 * to the sender, or a single yellow notice when the map is empty. Nothing in storage is changed.
 */
package com.allelin.blueprintstructures.command;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;

import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

public class CommandBlueprint extends CommandBase {

    @Override
    public String func_71517_b() {
        return "sketchbook_list";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/sketchbook_list";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        World world = sender.func_130014_f_();
        BlueprintStorage storage = BlueprintStorage.get(world);
        Map<String, SavedBlueprint> blueprints = storage.getAllBlueprints();
    


        // With no entries the header is skipped as well, so the sender sees only the yellow
        // notice.
        if (blueprints.isEmpty()) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.YELLOW +
                    "No Sketches Saved."));
            return;
        }

        sender.func_145747_a(new ChatComponentText(EnumChatFormatting.GREEN + "Saved Sketches:"));
    
        // Lines follow the backing HashMap's iteration order, so a blueprint named Hut costing 12
        // appears as "Hut - Cost: 12 emeralds" wherever the map places it.
        for (SavedBlueprint bp : blueprints.values()) {
            sender.func_145747_a(new ChatComponentText(
                EnumChatFormatting.AQUA + bp.name +
                EnumChatFormatting.YELLOW + " - Cost: " + bp.cost + " emeralds")
             );
        }
        
    }

    @Override
     public int func_82362_a() {
        return 0;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // Allow all senders
        return true;
    }
}
