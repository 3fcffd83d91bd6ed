// Stands in for the game's minecart (stubs/).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public abstract class EntityMinecart extends Entity {
    public EntityMinecart(World world) { super(world); }

    public EntityMinecart(World world, double x, double y, double z) {
        super(world);
        func_70107_b(x, y, z);
    }

    /** 0 empty, 1 chest, 2 furnace, 3 TNT, 5 hopper. */
    public abstract int func_94087_l();
}
