// Stands in for the game's furnace minecart (stubs/): its push, saved as PushX/PushZ.
package net.minecraft.entity.item;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityMinecartFurnace extends EntityMinecart {
    public double field_94111_a, field_94109_b;

    public EntityMinecartFurnace(World world) { super(world); }

    public EntityMinecartFurnace(World world, double x, double y, double z) { super(world, x, y, z); }

    public int func_94087_l() { return 2; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        // Fuel is not saved in this stub; the game also writes a Fuel short.
        tag.func_74780_a("PushX", field_94111_a);
        tag.func_74780_a("PushZ", field_94109_b);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        field_94111_a = tag.func_74769_h("PushX");
        field_94109_b = tag.func_74769_h("PushZ");
    }
}
