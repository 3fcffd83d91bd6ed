// Stands in for the game's item (stubs/): its names, stack size, creative tab and use hooks.
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class Item {
    private static final Map<String, Item> registry = new LinkedHashMap<String, Item>();

    private int maxStackSize = 64;
    private CreativeTabs tab;
    private String unlocalizedName = "";

    /** Registers an item under "<domain>:<name>". */
    public static Item register(String name, Item item) {
        registry.put(name, item);
        return item;
    }

    /** The item of a registry name; a name without a domain is the game's. */
    public static Item byName(String name) {
        net.minecraft.init.Items.init();
        return registry.get(name.contains(":") ? name : "minecraft:" + name);
    }

    public static String nameOf(Item item) {
        for (Map.Entry<String, Item> e : registry.entrySet()) if (e.getValue() == item) return e.getKey();
        return null;
    }

    public static Iterable<Item> all() { return registry.values(); }

    public Item func_77625_d(int size) { maxStackSize = size; return this; }
    public Item func_77637_a(CreativeTabs tab) { this.tab = tab; return this; }
    public Item func_77655_b(String name) { unlocalizedName = name; return this; }
    /**
     * The texture name is ignored in this stub; the game keeps it to load the item's icon.
     */
    public Item func_111206_d(String texture) { return this; }

    public int getMaxStackSize() { return maxStackSize; }
    public CreativeTabs func_77640_w() { return tab; }

    public String func_77657_g(ItemStack stack) { return "item." + unlocalizedName; }

    public String func_77653_i(ItemStack stack) {
        return StatCollector.func_74838_a(func_77657_g(stack) + ".name");
    }

    @SuppressWarnings("rawtypes")
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {}

    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
            float hitX, float hitY, float hitZ) {
        return false;
    }

    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) { return stack; }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void func_150895_a(Item item, CreativeTabs tab, List list) { list.add(new ItemStack(item, 1, 0)); }
}
