// Stands in for the game's server-side player (stubs/).
package net.minecraft.entity.player;

import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    public EntityPlayerMP(World world, String name, InventoryPlayer inventory, PlayerCapabilities capabilities) {
        super(world, name, inventory, capabilities);
    }
}
