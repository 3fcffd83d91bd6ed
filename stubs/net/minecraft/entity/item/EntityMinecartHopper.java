// Stands in for the game's Hopper minecart (stubs/).
package net.minecraft.entity.item;

import net.minecraft.world.World;

public class EntityMinecartHopper extends EntityMinecartContainer {
    public EntityMinecartHopper(World world) { super(world); }

    public EntityMinecartHopper(World world, double x, double y, double z) { super(world, x, y, z); }

    public int func_94087_l() { return 5; }
}
