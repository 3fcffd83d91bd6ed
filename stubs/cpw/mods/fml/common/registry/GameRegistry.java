// Stands in for FML's game registry (stubs/): the mod's items by name, and shaped crafting recipes.
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class GameRegistry {
    /** Matches any damage. */
    private static final int ANY = 32767;
    /** The id of the mod being loaded. */
    public static String modid = "minecraft";
    private static final List<Object[]> recipes = new ArrayList<Object[]>();

    public static void registerItem(Item item, String name) {
        Item.register(modid + ":" + name, item);
    }

    /** Rows of a shape, then pairs of a key and its ingredient (an item, or a stack whose damage counts). */
    public static void addRecipe(ItemStack output, Object... params) {
        int rows = 0;
        while (params[rows] instanceof String) rows++;
        Map<Character, ItemStack> keys = new HashMap<Character, ItemStack>();
        for (int i = rows; i + 1 < params.length; i += 2) {
            Object in = params[i + 1];
            // Only Item and ItemStack ingredients; a Block, which the game accepts, fails this
            // cast.
            keys.put((Character) params[i], in instanceof Item ? new ItemStack((Item) in, 1, ANY) : (ItemStack) in);
        }
        int width = ((String) params[0]).length();
        ItemStack[] shape = new ItemStack[width * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < width; c++) shape[r * width + c] = keys.get(((String) params[r]).charAt(c));
        }
        recipes.add(new Object[] { output, width, rows, shape });
    }

    public static void clear() { recipes.clear(); }

    /** The output of the first recipe the 3x3 grid matches, at any offset or mirrored; null if none. */
    public static ItemStack craft(ItemStack[] grid) {
        for (Object[] recipe : recipes) {
            int width = (Integer) recipe[1], height = (Integer) recipe[2];
            for (int ox = 0; ox <= 3 - width; ox++)
                for (int oy = 0; oy <= 3 - height; oy++)
                    for (int mirror = 0; mirror < 2; mirror++)
                        if (matches(grid, (ItemStack[]) recipe[3], width, height, ox, oy, mirror == 1)) return (ItemStack) recipe[0];
        }
        return null;
    }

    private static boolean matches(ItemStack[] grid, ItemStack[] shape, int width, int height, int ox, int oy, boolean mirror) {
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                int rx = x - ox, ry = y - oy;
                ItemStack want = rx >= 0 && ry >= 0 && rx < width && ry < height ? shape[ry * width + (mirror ? width - 1 - rx : rx)] : null;
                ItemStack have = grid[y * 3 + x];
                if (want == null || have == null) {
                    if (want != have) return false;
                } else if (want.func_77973_b() != have.func_77973_b() || (want.func_77960_j() != ANY && want.func_77960_j() != have.func_77960_j())) {
                    return false;
                }
            }
        }
        return true;
    }
}
