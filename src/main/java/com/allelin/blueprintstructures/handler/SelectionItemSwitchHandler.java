/*
 * At the end of each client tick, cancels an active selection as soon as the player stops holding
 * the scanner item. The close sound plays, and an open sketch-naming screen is dismissed, only
 * when cancelSelection reports that it cancelled something.
 */
package com.allelin.blueprintstructures.handler;

import com.allelin.blueprintstructures.StructureBlueprints;
import com.allelin.blueprintstructures.client.gui.GuiSaveSketch;
import com.allelin.blueprintstructures.selection.SelectionManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class SelectionItemSwitchHandler {

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;

		Minecraft mc = Minecraft.func_71410_x();

		if (mc.field_71439_g == null || mc.field_71441_e == null) return;
		// Tested after the player and world checks, so ticks with no selection in progress skip
		// the held-item lookup.
		if (!SelectionManager.hasActiveSelectionProcess()) return;

		ItemStack held = mc.field_71439_g.func_71045_bC();

		boolean isHoldingScanner =
				held != null &&
						held.func_77973_b() == StructureBlueprints.scannerItem;

		if (!isHoldingScanner) {
			
			if (SelectionManager.cancelSelection(mc.field_71439_g)) {
				mc.field_71439_g.func_85030_a("sblue:closebook", 1.0F, 1.0F);
				
				// If naming screen is open, close it.
				if (mc.field_71462_r instanceof GuiSaveSketch) {
					mc.func_147108_a(null);
				}

			}

		}
	}
}
