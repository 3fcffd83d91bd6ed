/*
 * On the end phase of each client tick, drops a locked blueprint placement once the player stops
 * holding the blueprint it was locked for, or once the player or world is gone. It only reads and
 * clears BlueprintPlacementManager's shared lock state, and warns the player in red chat when the
 * cause is a held-item change.
 */
package com.allelin.blueprintstructures.handler;

import com.allelin.blueprintstructures.client.placement.BlueprintPlacementManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public class BlueprintPlacementItemSwitchHandler {

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        // Unlocked ticks stop here, so the player and held-item checks run only while a preview is
        // locked.
        if (!BlueprintPlacementManager.isLocked())
            return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            // Clearing here keeps a lock from outliving its world; no message is sent because
            // there may be no player to receive it.
            BlueprintPlacementManager.clear();
            return;
        }

        ItemStack held = mc.field_71439_g.func_71045_bC();

        if (BlueprintPlacementManager.matchesHeldBlueprint(mc.field_71439_g, held)) {
            return;
        }

        BlueprintPlacementManager.clear();
        mc.field_71439_g.func_145747_a(
                new ChatComponentText(EnumChatFormatting.RED + "Blueprint placement cancelled.")
        );
    }
}
