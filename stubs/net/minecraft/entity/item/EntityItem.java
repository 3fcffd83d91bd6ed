// Stands in for the game's dropped item (stubs/).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack stack;
    public int field_145804_b;

    public EntityItem(World world) { super(world); }

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        func_70107_b(x, y, z);
        this.stack = stack;
    }

    public ItemStack func_92059_d() { return stack; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        if (stack != null) tag.func_74782_a("Item", stack.func_77955_b(new NBTTagCompound()));
        tag.func_74768_a("PickupDelay", field_145804_b);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        // An unknown item leaves a null stack in this stub; the game removes such an entity.
        stack = ItemStack.func_77949_a(tag.func_74775_l("Item"));
        field_145804_b = tag.func_74762_e("PickupDelay");
    }
}
