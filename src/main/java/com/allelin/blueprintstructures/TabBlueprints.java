/*
 * Creative tab whose func_78016_d returns StructureBlueprints.scannerItem as it stands at call
 * time, not at construction.
 */
package com.allelin.blueprintstructures;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

public class TabBlueprints extends CreativeTabs {
    public TabBlueprints(String label) {
        super(label);
    }
    @Override
    public Item func_78016_d() {
        return StructureBlueprints.scannerItem;
    }
}
