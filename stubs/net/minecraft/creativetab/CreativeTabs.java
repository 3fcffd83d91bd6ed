// Stands in for the game's creative tabs (stubs/).
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;

public abstract class CreativeTabs {
    public static final List<CreativeTabs> tabs = new ArrayList<CreativeTabs>();

    public static final CreativeTabs field_78040_i = new CreativeTabs("tools") {
        // The icon item is null in this stub, while the game's tabs return a real item.
        public Item func_78016_d() { return null; }
    };

    private final String label;

    public CreativeTabs(String label) {
        this.label = label;
        tabs.add(this);
    }

    public String func_78013_b() { return "itemGroup." + label; }

    public abstract Item func_78016_d();
}
