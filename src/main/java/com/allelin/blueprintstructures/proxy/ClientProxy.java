/*
 * Client-side proxy that, after the shared init, registers the selection, sketchbook and
 * blueprint-placement handlers and renderers on the game's event buses. It also turns sketchbook
 * data it receives into a GuiSketchbook on screen, either by opening a fresh one or by swapping
 * the entries of one already open.
 */
package com.allelin.blueprintstructures.proxy;

import com.allelin.blueprintstructures.client.gui.GuiSketchbook;
import com.allelin.blueprintstructures.client.render.BlueprintPreviewRenderer;
import com.allelin.blueprintstructures.data.SketchbookEntry;
import com.allelin.blueprintstructures.handler.BlueprintPlacementItemSwitchHandler;
import com.allelin.blueprintstructures.handler.BlueprintPlacementLeftClickHandler;
import com.allelin.blueprintstructures.handler.SelectionItemSwitchHandler;
import com.allelin.blueprintstructures.handler.SketchbookLeftClickHandler;
import com.allelin.blueprintstructures.selection.SelectionRenderer;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    @Override
    public void init() {
        // Runs the base init before the client-only handlers are added.
        super.init();
        MinecraftForge.EVENT_BUS.register(new SelectionRenderer());
        MinecraftForge.EVENT_BUS.register(new SketchbookLeftClickHandler());
        MinecraftForge.EVENT_BUS.register(new BlueprintPreviewRenderer());
        // Item-switch handlers go on the FML bus, while the render and left-click handlers go on
        // the Forge event bus.
        FMLCommonHandler.instance().bus().register(new SelectionItemSwitchHandler());
        MinecraftForge.EVENT_BUS.register(new BlueprintPlacementLeftClickHandler());
        FMLCommonHandler.instance().bus().register(new BlueprintPlacementItemSwitchHandler());
    }

    @Override
    public void receiveSketchbookData(final List<SketchbookEntry> entries, final boolean refreshExisting) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        // The screen change is wrapped in a Runnable and handed to the client instance rather than
        // done inline.
        minecraft.func_152344_a(new Runnable() {
            public void run() {
                // A refresh reuses a sketchbook that is already open, so its entries change in
                // place, and no sound plays on this path.
                if(refreshExisting) {
                    // If GUI is already open, replace its entries
                    if(minecraft.field_71462_r instanceof GuiSketchbook) {
                        GuiSketchbook gui = (GuiSketchbook)minecraft.field_71462_r;
                        gui.replaceEntries(entries);
                    } else {
                        // If GUI isn't open, open a new one
                        minecraft.func_147108_a(new GuiSketchbook(entries));
                    }
                } else {
                    // Open a fresh GUI and play the open sound
                    minecraft.func_147108_a(new GuiSketchbook(entries));
                    // The screen opens regardless, but the sound plays only when the player field
                    // is set.
                    if(minecraft.field_71439_g != null) {
                        minecraft.field_71439_g.func_85030_a("sblue:open", 1.0f, 1.0f);
                    }
                }
            }
        });
    }
}
