/*
 * Turns a left mouse press with the scanner in hand into a sketchbook action. If a selection is in
 * progress it is cancelled with a close sound; otherwise the player sends the /sketchbook command.
 * Once the scanner check passes, the click itself is always cancelled.
 */
package com.allelin.blueprintstructures.handler;

import com.allelin.blueprintstructures.StructureBlueprints;
import com.allelin.blueprintstructures.selection.SelectionManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.MouseEvent;

public class SketchbookLeftClickHandler {
	
	@SubscribeEvent
	public void onMouseClick(MouseEvent event) {
		if(event.button != 0 || !event.buttonstate) return;
		
		Minecraft mc = Minecraft.func_71410_x();
		if(mc.field_71439_g == null || mc.field_71441_e == null) return;
		
		// If any GUI is open, do not cancel events.
		if(mc.field_71462_r != null) return;
		
		ItemStack held = mc.field_71439_g.func_71045_bC();
		
		if(held == null || held.func_77973_b() != StructureBlueprints.scannerItem) return;
		
		event.setCanceled(true);
		
		if(SelectionManager.cancelSelection(mc.field_71439_g)) {
			mc.field_71439_g.func_85030_a("sblue:closebook", 1.0F, 1.0F);
			return;
		}

		mc.field_71439_g.func_71165_d("/sketchbook");
	}
}
