/*
 * Debug command /testblueprintsave that exercises the counter persisted in BlueprintStorage. Each
 * run bumps the counter of the sender's world storage through incrementTest and echoes the new
 * value. That counter is kept apart from the blueprint map, so the number reported says nothing
 * about how many sketches exist.
 */
package com.allelin.blueprintstructures.command;

import com.allelin.blueprintstructures.data.BlueprintStorage;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/**
 * Command to test blueprint saving and loading
 */
public class TestBlueprintSaveCommand extends CommandBase {
    
    @Override
    public String func_71517_b() {
        return "testblueprintsave";
    }
    
    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/testblueprintsave";
    }
    
    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        World world = sender.func_130014_f_();
        BlueprintStorage storage = BlueprintStorage.get(world);
        
        // Increment the test counter
        storage.incrementTest();
        
        // Send feedback
        sender.func_145747_a(new ChatComponentText("\u00a7aBlueprintStorage Count = " + storage.getCount()));
    }
    
    @Override
    public int func_82362_a() {
        return 0; // Allow all players
    }
}
