/*
 * Keeps an architect's trades in step with blueprint storage by rebuilding them on every
 * right-click of an architect villager. Existing offers are discarded. One emerald-priced offer is
 * then added for each saved blueprint with a non-empty name, so blueprints added or erased since
 * the last visit show up at once.
 */
package com.allelin.blueprintstructures.villager;

import com.allelin.blueprintstructures.StructureBlueprints;
import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.items.BlueprintItemFactory;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public class ArchitectTradeRefresher {

    @SubscribeEvent
    public void onVillagerRightClick(EntityInteractEvent event) {
        if (!(event.target instanceof EntityVillager)) return;
        EntityVillager villager = (EntityVillager) event.target;

        if (villager.func_70946_n() != StructureBlueprints.ARCHITECT_VILLAGER_ID) return;      // not an architect

        // Rebuild merchant trades
        MerchantRecipeList list = villager.func_70934_b(event.entityPlayer);
        // A villager with no list yet gets a fresh one installed, so the rebuild has somewhere to
        // put its offers.
        if (list == null) {
            list = new MerchantRecipeList();
            villager.func_70930_a(list);
        }

        // Clear all existing trades
        list.clear();

        // Rebuild from blueprint storage
        BlueprintStorage storage = BlueprintStorage.get(villager.field_70170_p);
        // The list has already been cleared at this point, so a missing storage leaves the
        // architect with no trades.
        if (storage == null) return;

        for (SavedBlueprint bp : storage.getAllBlueprints().values()) {
            if (bp == null || bp.name == null || bp.name.isEmpty()) continue;

            // A cost of 0 or below becomes 1 emerald and a cost of 100 becomes 64, so each trade
            // fits in one emerald stack.
            int cost = Math.max(1, bp.cost);
            // As in the trade handler, costs above 64 are capped at 64 emeralds here.
            int emeraldStack = Math.min(cost, 64);

            ItemStack input = new ItemStack(Items.field_151166_bC, emeraldStack);
            ItemStack output = BlueprintItemFactory.createBlueprintStack(bp);

            list.add(new MerchantRecipe(input, output));
        }
    }
}
