// Stands in for the game's villager (stubs/): a profession and the offers its trade handlers fill.
package net.minecraft.entity.passive;

import java.util.Random;

import cpw.mods.fml.common.registry.VillagerRegistry;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

public class EntityVillager extends EntityLiving {
    private int profession;
    private MerchantRecipeList recipes;

    public EntityVillager(World world) { super(world); }

    public int func_70946_n() { return profession; }

    public void func_70938_b(int profession) { this.profession = profession; }

    public MerchantRecipeList func_70934_b(EntityPlayer player) {
        if (recipes == null) {
            recipes = new MerchantRecipeList();
            // Only the registry's handlers fill the offers in this stub; the game first adds its
            // own trades for the profession.
            VillagerRegistry.manageVillagerTrades(recipes, this, profession, new Random());
        }
        return recipes;
    }

    public void func_70930_a(MerchantRecipeList recipes) { this.recipes = recipes; }

    @Override
    public void func_70014_b(NBTTagCompound tag) { tag.func_74768_a("Profession", profession); }

    @Override
    public void func_70037_a(NBTTagCompound tag) { profession = tag.func_74762_e("Profession"); }
}
