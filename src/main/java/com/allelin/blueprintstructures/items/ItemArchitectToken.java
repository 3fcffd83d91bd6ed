/*
 * Defines a plain item with a stack size of one, shown in the blueprint creative tab with the
 * sblue:quill texture and no behaviour of its own.
 */
package com.allelin.blueprintstructures.items;

import com.allelin.blueprintstructures.StructureBlueprints;

import net.minecraft.item.Item;

public class ItemArchitectToken extends Item {

    public ItemArchitectToken() {
        func_77655_b("architectToken");
        func_77637_a(StructureBlueprints.blueprintTab);
        func_77625_d(1);
        func_111206_d("sblue:quill");
    }
}
