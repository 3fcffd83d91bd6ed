// Stands in for the game's Chest minecart (stubs/).
package net.minecraft.entity.item;

import net.minecraft.world.World;

public class EntityMinecartChest extends EntityMinecartContainer {
    public EntityMinecartChest(World world) { super(world); }

    public EntityMinecartChest(World world, double x, double y, double z) { super(world, x, y, z); }

    public int func_94087_l() { return 1; }
}
