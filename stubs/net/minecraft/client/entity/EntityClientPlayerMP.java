// Stands in for the game's client-side player (stubs/): its chat line goes to the server.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityPlayer {
    public EntityClientPlayerMP(World world, String name, InventoryPlayer inventory, PlayerCapabilities capabilities) {
        super(world, name, inventory, capabilities);
    }

    public void func_71165_d(String message) {
        // Hands the line straight to the server instead of sending a chat packet.
        MinecraftServer.func_71276_C().chat(message);
    }
}
