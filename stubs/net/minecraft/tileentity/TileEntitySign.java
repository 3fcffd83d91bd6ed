// Stands in for the game's sign tile entity (stubs/): four lines of text.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;

public class TileEntitySign extends TileEntity {
    public final String[] text = { "", "", "", "" };

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        for (int i = 0; i < 4; i++) text[i] = tag.func_74779_i("Text" + (i + 1));
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        for (int i = 0; i < 4; i++) tag.func_74778_a("Text" + (i + 1), text[i]);
    }
}
