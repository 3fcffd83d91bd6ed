// Stands in for the game's item stack (stubs/).
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    public int field_77994_a;
    private final Item item;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) { this(item, 1, 0); }
    public ItemStack(Item item, int size) { this(item, size, 0); }

    public ItemStack(Item item, int size, int damage) {
        this.item = item;
        this.field_77994_a = size;
        this.damage = damage;
    }

    public Item func_77973_b() { return item; }
    public int func_77960_j() { return damage; }
    public boolean func_77942_o() { return tag != null; }
    public NBTTagCompound func_77978_p() { return tag; }
    public void func_77982_d(NBTTagCompound tag) { this.tag = tag; }

    public NBTTagCompound func_77955_b(NBTTagCompound out) {
        // The id is saved as a registry name and Damage as an int here; the game saves a short
        // numeric id and a short Damage.
        out.func_74778_a("id", Item.nameOf(item));
        out.func_74774_a("Count", (byte) field_77994_a);
        out.func_74768_a("Damage", damage);
        if (tag != null) out.func_74782_a("tag", tag.func_74737_b());
        return out;
    }

    /** The stack saved in the tag, or null when its item is unknown. */
    public static ItemStack func_77949_a(NBTTagCompound in) {
        Item item = Item.byName(in.func_74779_i("id"));
        if (item == null) return null;
        // A missing Count gives 1 here, while the game reads it as 0.
        ItemStack stack = new ItemStack(item, in.func_74764_b("Count") ? in.func_74762_e("Count") : 1, in.func_74762_e("Damage"));
        if (in.func_74764_b("tag")) stack.tag = (NBTTagCompound) in.func_74775_l("tag").func_74737_b();
        return stack;
    }
}
