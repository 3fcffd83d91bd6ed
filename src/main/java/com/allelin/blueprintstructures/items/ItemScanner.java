/*
 * Runs a three-click selection flow on right-click, using SelectionManager's static flags to tell
 * which click this is. The first click starts the start-pin preview, the second locks that pin,
 * and the third ends the selection, plays a scribble sound and opens GuiSaveSketch for naming.
 * Only the client changes the selection state; the server returns the stack right after the swing.
 */
package com.allelin.blueprintstructures.items;

import com.allelin.blueprintstructures.client.gui.GuiSaveSketch;
import com.allelin.blueprintstructures.selection.SelectionManager;

import net.minecraft.client.Minecraft;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

public class ItemScanner extends Item {

    public ItemScanner() {

        this.func_77625_d(1);            // No stacking
        this.func_77637_a(CreativeTabs.field_78040_i); // gives it a home in the creative menu
        this.func_77655_b("scanner"); // internal name in code/assets
        this.func_111206_d("sblue:scanner"); // points to assets/sblue/textures/items/scanner.png
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {

    	player.func_71038_i();
    	
    	if (!world.field_72995_K) return stack;
    	
        // The flags are tested in order: selecting, then placingStartPreview, then startLocked.
        // Each branch returns, so one click runs at most one step.
        if (!SelectionManager.selecting) {
            // FIRST CLICK: open sketchbook + start preview pin
            SelectionManager.beginStartPreview();
        	player.func_145747_a(new ChatComponentText(
        			EnumChatFormatting.GREEN + "Sketchbook: Right-Click again to set the first pin." 
        	));
        	Minecraft.func_71410_x().field_71439_g.func_85030_a("sblue:open", 1.0F, 1.0F);
    		
        	return stack;
            
        } else if(SelectionManager.placingStartPreview) {
            // SECOND CLICK: lock start pin
            SelectionManager.lockStartPin();
        	player.func_145747_a(new ChatComponentText(
        			EnumChatFormatting.GREEN + "First pin placed! Look to move the end pin, then click again." 
        	));
        	
        	return stack;
        }
        
        if(SelectionManager.startLocked) {
            // THIRD CLICK: lock end pin + open GUI
            SelectionManager.endSelection(player);

            Minecraft.func_71410_x().field_71439_g.func_85030_a("sblue:scribble", 5.0F, 1.0F);
            
            Minecraft.func_71410_x().func_147108_a(new GuiSaveSketch());
            
        	return stack;
        }
        
        // Reached when selecting is set but neither placingStartPreview nor startLocked is, in
        // which case the click does nothing.
        return stack;
    }
}
