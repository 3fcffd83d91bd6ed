// Stands in for the game's trade offer (stubs/).
package net.minecraft.village;

import net.minecraft.item.ItemStack;

public class MerchantRecipe {
    private final ItemStack buy, sell;

    public MerchantRecipe(ItemStack buy, ItemStack sell) { this.buy = buy; this.sell = sell; }

    public ItemStack func_77394_a() { return buy; }

    public ItemStack func_77397_d() { return sell; }
}
