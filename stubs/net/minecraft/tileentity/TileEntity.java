// Stands in for the game's tile entity (stubs/): block-bound data saved as NBT.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;

public class TileEntity {
    public int field_145851_c, field_145848_d, field_145849_e;

    public void func_145839_a(NBTTagCompound tag) {
        field_145851_c = tag.func_74762_e("x");
        field_145848_d = tag.func_74762_e("y");
        field_145849_e = tag.func_74762_e("z");
    }

    public void func_145841_b(NBTTagCompound tag) {
        // The id here is the class's simple name, not the name the game registered the class
        // under.
        tag.func_74778_a("id", getClass().getSimpleName());
        tag.func_74768_a("x", field_145851_c);
        tag.func_74768_a("y", field_145848_d);
        tag.func_74768_a("z", field_145849_e);
    }

    public void func_145829_t() {}

    public void func_145836_u() {}

    public void func_70296_d() {}
}
