/*
 * Turns an ordinary villager into an architect when a player right-clicks it on the server while
 * holding the architect token, and uses up one token. The handler cancels the interaction and sets
 * the profession to ARCHITECT_VILLAGER_ID. It then resets the villager's offers and opens the
 * trading screen, and finally confirms with a sound and a chat line.
 */
package com.allelin.blueprintstructures.villager;

import com.allelin.blueprintstructures.StructureBlueprints;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public class ArchitectConversionHandler {

    @SubscribeEvent
    public void onVillagerRightClick(EntityInteractEvent event) {

        // Runs only on the server world; client-side clicks fall through untouched.
        if (event.entityPlayer.field_70170_p.field_72995_K)
            return;

        if (!(event.target instanceof EntityVillager))
            return;

        EntityVillager villager = (EntityVillager) event.target;
        EntityPlayer player = event.entityPlayer;

        // If already architect → do nothing
        if (villager.func_70946_n() == StructureBlueprints.ARCHITECT_VILLAGER_ID) return;

        ItemStack held = player.func_70694_bm();
        if (held == null) return;                        // not holding anything

        if (held.func_77973_b() != StructureBlueprints.architectToken)
            return; // not holding the token

        // Cancel normal trading
        event.setCanceled(true);

        // Consume one item
        held.field_77994_a--;
        // With one token left, the count drops to 0 and the held slot is emptied rather than left
        // holding a zero-size stack.
        if (held.field_77994_a <= 0) player.func_70062_b(0, null);

        // --- Convert to Architect ---
        villager.func_70938_b(StructureBlueprints.ARCHITECT_VILLAGER_ID);

        // Reset trade offers so they are rebuilt
        villager.func_98053_h(false);
        villager.func_70930_a(null);
        player.func_71030_a(villager, villager.func_94057_bL()); // open trade screen

        // Log
        System.out.println("[Blueprints] Villager converted to Architect at " +
                villager.field_70165_t + ", " + villager.field_70163_u + ", " + villager.field_70161_v);

        // Visual/audio confirmation
        villager.field_70170_p.func_72956_a(villager, "mob.villager.yes", 1.0F, 1.0F);
        player.func_145747_a(new ChatComponentText(
                EnumChatFormatting.GOLD + "Villager transformed into an Architect!"
        ));
    }
}
