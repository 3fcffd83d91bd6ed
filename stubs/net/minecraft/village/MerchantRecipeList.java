// Stands in for the game's list of trade offers (stubs/).
package net.minecraft.village;

public class MerchantRecipeList extends java.util.ArrayList<MerchantRecipe> {
}
