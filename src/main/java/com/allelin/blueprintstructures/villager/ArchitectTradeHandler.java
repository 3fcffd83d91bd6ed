package com.allelin.blueprintstructures.villager;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.items.BlueprintItemFactory;

import cpw.mods.fml.common.registry.VillagerRegistry;

import java.util.Map;
import java.util.Random;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;

public class ArchitectTradeHandler implements VillagerRegistry.IVillageTradeHandler {

    @Override
    public void manipulateTradesForVillager(EntityVillager villager, MerchantRecipeList recipeList, Random random) {
        // Any failure is logged and swallowed, so one bad blueprint stops the rest but never
        // breaks trading.
        try {
            // Get blueprint storage from the villager's world
            BlueprintStorage storage = BlueprintStorage.get(villager.field_70170_p);
            if (storage == null) return;

            Map<String, SavedBlueprint> all = storage.getAllBlueprints();
            if (all == null || all.isEmpty()) return;

            // For each saved blueprint sketch, add a trade: Emerald(s) -> Blueprint item
            for (SavedBlueprint bp : all.values()) {
                if (bp == null || bp.name == null || bp.name.isEmpty()) continue;

                // price: blueprint cost, at least 1 emerald
                int cost = Math.max(1, bp.cost);
                int emeraldStackSize = Math.min(cost, 64); // clamp to max stack

                ItemStack input = new ItemStack(Items.field_151166_bC, emeraldStackSize);
                ItemStack output = BlueprintItemFactory.createBlueprintStack(bp);

                // Costs above 64 are capped at one full stack of 64 emeralds, as in the refresher.
                recipeList.add(new MerchantRecipe(input, output));
            }
        } catch (Exception ex) {
            System.out.println("[Blueprints] ArchitectTradeHandler failed to populate trades:");
            ex.printStackTrace();
        }
    }
}
