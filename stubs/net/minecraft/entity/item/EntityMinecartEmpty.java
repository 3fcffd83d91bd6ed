// Stands in for the game's Empty minecart (stubs/).
package net.minecraft.entity.item;

import net.minecraft.world.World;

public class EntityMinecartEmpty extends EntityMinecart {
    public EntityMinecartEmpty(World world) { super(world); }

    public EntityMinecartEmpty(World world, double x, double y, double z) { super(world, x, y, z); }

    public int func_94087_l() { return 0; }
}
