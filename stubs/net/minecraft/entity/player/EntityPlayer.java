// Stands in for the game's player (stubs/): both sides' players share inventory and capabilities.
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
    public final InventoryPlayer field_71071_by;
    public final PlayerCapabilities field_71075_bZ;
    public final Container field_71069_bz = new Container();
    private final String name;

    public EntityPlayer(World world, String name, InventoryPlayer inventory, PlayerCapabilities capabilities) {
        super(world);
        this.name = name;
        field_71071_by = inventory;
        field_71075_bZ = capabilities;
    }

    @Override
    public float func_70047_e() { return 1.62F; }

    public ItemStack func_71045_bC() { return field_71071_by.func_70448_g(); }

    @Override
    public ItemStack func_70694_bm() { return func_71045_bC(); }

    @Override
    public void func_70062_b(int slot, ItemStack stack) {
        // Slots 1 to 4 are ignored in this stub; the game puts them in the armor slots.
        if (slot == 0) field_71071_by.func_70299_a(field_71071_by.field_70461_c, stack);
    }

    public void func_71038_i() {}

    /** Opens the merchant's trades: prints each offer. */
    public void func_71030_a(EntityVillager merchant, String title) {
        System.out.println("[trades] " + (title.isEmpty() ? "Villager" : title));
        for (MerchantRecipe recipe : merchant.func_70934_b(this)) {
            ItemStack buy = recipe.func_77394_a(), sell = recipe.func_77397_d();
            System.out.println("  " + buy.field_77994_a + " " + buy.func_77973_b().func_77653_i(buy) + " -> "
                    + sell.func_77973_b().func_77653_i(sell));
        }
    }

    public String func_70005_c_() { return name; }

    public void func_145747_a(ChatComponentText message) { System.out.println(message.func_150260_c()); }

    /**
     * Any level and command pass whenever cheats are on here; the game checks the player's
     * operator level.
     */
    public boolean func_70003_b(int level, String command) { return MinecraftServer.func_71276_C().cheats; }

    public World func_130014_f_() { return field_70170_p; }
}
