// Stands in for the game's living entity (stubs/).
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) { super(world); }

    /**
     * Always null here.
     */
    public ItemStack func_70694_bm() { return null; }
}
