// Stands in for the game's mob (stubs/).
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
    public EntityLiving(World world) { super(world); }

    public String func_94057_bL() { return ""; }

    /**
     * Ignored here.
     */
    public void func_98053_h(boolean canPickUpLoot) {}
}
