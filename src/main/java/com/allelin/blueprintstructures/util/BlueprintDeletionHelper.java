/*
 * Erases a named blueprint from the world's blueprint storage, then strips every matching
 * blueprint item from the loaded world. eraseBlueprint confirms the name exists and removes it
 * from storage before the sweep runs. The sweep covers players, container tile entities and
 * dropped item entities, and uses one matching rule, isMatchingBlueprint, for all of them.
 */
package com.allelin.blueprintstructures.util;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.items.ItemBlueprint;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public final class BlueprintDeletionHelper {

    private BlueprintDeletionHelper() {}

    /**
     * Delete blueprint sketch from world storage AND delete any items with same bpName.
     *
     * @param world      world holding the blueprint storage
     * @param sketchName blueprint name
     * @return true if deleted, false if not found
     */
    public static boolean eraseBlueprint(World world, String sketchName) {
        // Blank names such as "  " are rejected before storage is touched.
        if (world == null || sketchName == null || sketchName.trim().isEmpty()) return false;

        BlueprintStorage storage = BlueprintStorage.get(world);

        // Unknown names return false with nothing changed, so items are purged only once a sketch
        // is confirmed to exist.
        if (storage.getBlueprint(sketchName) == null)
            return false;

        // remove sketch from saved data
        storage.removeBlueprint(sketchName);

        // delete item instances everywhere (players + dropped items + containers)
        deleteBlueprintItemsEverywhere(world, sketchName);

        return true;
    }

    private static void deleteBlueprintItemsEverywhere(World world, String sketchName) {
        // Player inventories
        for (Object o : world.field_73010_i) {
            if (o instanceof EntityPlayer) {
                EntityPlayer p = (EntityPlayer) o;
                removeFromInventory(p.field_71071_by, sketchName);
            }
        }

        // Loaded tile entities
        for (Object te : world.field_147482_g) {
            if (te instanceof IInventory) {
                removeFromInventory((IInventory) te, sketchName);
            }
        }

        // Dropped items among loaded entities
        for (Object e : world.field_72996_f) {
            if (e instanceof EntityItem) {
                EntityItem ei = (EntityItem) e;
                ItemStack stack = ei.func_92059_d();
                if (isMatchingBlueprint(stack, sketchName)) {
                    // The whole dropped stack is removed rather than shrunk.
                    ei.func_70106_y();
                }
            }
        }
    }

    private static void removeFromInventory(IInventory inv, String sketchName) {
        boolean dirty = false;

        // Every slot is scanned, and each match is cleared outright whatever its stack size.
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (isMatchingBlueprint(stack, sketchName)) {
                inv.func_70299_a(i, null);
                dirty = true;
            }
        }

        // The inventory is flagged as changed once, after the loop, even when several slots
        // matched.
        if (dirty) {
            inv.func_70296_d();
        }
    }

    private static boolean isMatchingBlueprint(ItemStack stack, String sketchName) {
        if (stack == null) return false;
        // Stacks without a tag compound are skipped, so the tag read below is never null.
        if (!stack.func_77942_o()) return false;

        Item item = stack.func_77973_b();
        if (!(item instanceof ItemBlueprint)) return false;

        NBTTagCompound tag = stack.func_77978_p();
        String name = tag.func_74779_i("bpName");
        // The comparison ignores case, so an item tagged "House" is removed when erasing "house".
        return name.equalsIgnoreCase(sketchName);
    }
}
