/*
 * Catches a left mouse press made while holding the blueprint that owns the current placement
 * lock. It cancels the click and clears the lock, so the next right-click chooses a new position.
 * Other buttons, releases, presses with a screen open, other items and non-matching blueprints
 * pass through untouched.
 */
package com.allelin.blueprintstructures.handler;

import com.allelin.blueprintstructures.client.placement.BlueprintPlacementManager;
import com.allelin.blueprintstructures.items.ItemBlueprint;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.MouseEvent;

public class BlueprintPlacementLeftClickHandler {

    @SubscribeEvent
    public void onMouseClick(MouseEvent event) {
        if (event.button != 0 || !event.buttonstate)
            return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null || mc.field_71462_r != null)
            return;

        ItemStack held = mc.field_71439_g.func_71045_bC();
        if (held == null || !(held.func_77973_b() instanceof ItemBlueprint))
            return;

        if (!BlueprintPlacementManager.matchesHeldBlueprint(mc.field_71439_g, held))
            return;

        // Cancelled before clearing, so the press never also reaches normal click handling in the
        // world.
        event.setCanceled(true);
        BlueprintPlacementManager.clear();
        mc.field_71439_g.func_145747_a(
                new ChatComponentText(EnumChatFormatting.YELLOW + "Blueprint preview unlocked. Right-click a block to reposition it.")
        );
    }
}
