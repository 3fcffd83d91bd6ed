// Stands in for the game's minecarts that carry items (stubs/): their "Items" kept as saved.
package net.minecraft.entity.item;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

public abstract class EntityMinecartContainer extends EntityMinecart {
    /**
     * Raw list; the game holds item stacks.
     */
    public NBTTagList items = new NBTTagList();

    public EntityMinecartContainer(World world) { super(world); }

    public EntityMinecartContainer(World world, double x, double y, double z) { super(world, x, y, z); }

    @Override
    public void func_70014_b(NBTTagCompound tag) { tag.func_74782_a("Items", items.func_74737_b()); }

    @Override
    public void func_70037_a(NBTTagCompound tag) { items = (NBTTagList) tag.func_150295_c("Items", 10).func_74737_b(); }
}
