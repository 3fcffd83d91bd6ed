// Stands in for the game's TNT minecart (stubs/).
package net.minecraft.entity.item;

import net.minecraft.world.World;

public class EntityMinecartTNT extends EntityMinecart {
    public EntityMinecartTNT(World world) { super(world); }

    public EntityMinecartTNT(World world, double x, double y, double z) { super(world, x, y, z); }

    public int func_94087_l() { return 3; }
}
