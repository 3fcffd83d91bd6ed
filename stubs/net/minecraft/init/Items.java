// Stands in for the game's item table (stubs/): the items the mod names.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    private static Item item(String name) { return Item.register("minecraft:" + name, new Item().func_77655_b(name)); }

    public static final Item field_151166_bC = item("emerald");
    /**
     * The game's unlocalized name is goldNugget.
     */
    public static final Item field_151074_bl = item("gold_nugget");
    public static final Item field_151008_G = item("feather");
    public static final Item field_151100_aR = item("dye");
    public static final Item field_151122_aG = item("book");

    /** Loads this table, so every item is known by name. */
    public static void init() {}
}
