/*
 * Mod entry point driven by the Forge loader's lifecycle. preInit registers network packets, then
 * creates and registers the scanner, blueprint and architect token items. init hooks in the
 * architect villager, three Forge event-bus handlers and two shaped recipes, and each server start
 * adds two commands. The items live in static fields so the creative tab and the recipes can reach
 * them after preInit, and every phase also hands off to the side-specific proxy.
 */
package com.allelin.blueprintstructures;

import com.allelin.blueprintstructures.command.CommandSketchbook;
import com.allelin.blueprintstructures.command.CommandSummonArchitect;
import com.allelin.blueprintstructures.handler.SelectionChatHandler;
import com.allelin.blueprintstructures.items.ItemArchitectToken;
import com.allelin.blueprintstructures.items.ItemBlueprint;
import com.allelin.blueprintstructures.items.ItemScanner;
import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.proxy.CommonProxy;
import com.allelin.blueprintstructures.villager.ArchitectConversionHandler;
import com.allelin.blueprintstructures.villager.ArchitectTradeRefresher;
import com.allelin.blueprintstructures.villager.ArchitectVillagerRegistration;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

@Mod(modid = "sblue", name = "Sketches & Blueprints", version = "1.0.2")
public class StructureBlueprints {

    public static final int ARCHITECT_VILLAGER_ID = 18659473;

    /**
     * Set by the mod loader to the instance it creates of this class.
     */
    @Mod.Instance
    public static StructureBlueprints instance;

    public static Item blueprintItem;
    public static Item architectToken;

    /**
     * The loader fills this with a ClientProxy on the client and a CommonProxy on a dedicated
     * server before preInit runs.
     */
    @SidedProxy(
        clientSide = "com.allelin.blueprintstructures.proxy.ClientProxy",
        serverSide = "com.allelin.blueprintstructures.proxy.CommonProxy"
    )
    public static CommonProxy proxy;

    /**
     * Built at class load while scannerItem is still null; TabBlueprints reads that field only
     * when queried, by which time preInit has set it.
     */
    public static CreativeTabs blueprintTab = new TabBlueprints("blueprintsTab");
    public static Item scannerItem;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        System.out.println("[sblue] Registering network packets.");
        NetworkHandler.init();

        // Items are created here because init builds its recipes from scannerItem and
        // architectToken, which would still be null otherwise.
        scannerItem = new ItemScanner()
            .func_77637_a(blueprintTab);
        GameRegistry.registerItem(scannerItem, "scanner");

        blueprintItem = new ItemBlueprint()
            .func_77655_b("blueprintItem")
            .func_77637_a(blueprintTab);
        GameRegistry.registerItem(blueprintItem, "blueprintItem");

        architectToken = new ItemArchitectToken();
        GameRegistry.registerItem(architectToken, "architectToken");

        proxy.preInit();
        System.out.println("[sblue] Active proxy: " + proxy.getClass().getName());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
        ArchitectVillagerRegistration.registerArchitect();
        MinecraftForge.EVENT_BUS.register(new ArchitectTradeRefresher());
        MinecraftForge.EVENT_BUS.register(new ArchitectConversionHandler());
        MinecraftForge.EVENT_BUS.register(new SelectionChatHandler());

        // Three ingredients stacked in the middle column; the bottom one must carry damage value
        // 0.
        GameRegistry.addRecipe(new ItemStack(architectToken),
            " G ",
            " F ",
            " I ",
            'G', Items.field_151074_bl,
            'F', Items.field_151008_G,
            'I', new ItemStack(Items.field_151100_aR, 1, 0)
        );

        // A damage-value-12 stack of the same item sits above the other ingredient, with an empty
        // bottom row.
        GameRegistry.addRecipe(new ItemStack(scannerItem),
            " B ",
            " K ",
            "   ",
            'B', new ItemStack(Items.field_151100_aR, 1, 12),
            'K', Items.field_151122_aG
        );
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        proxy.serverStarting(event);
        System.out.println("[sblue] Registering /sketchbook");
        // Runs on each server start, registering new command instances every time.
        event.registerServerCommand(new CommandSketchbook());
        event.registerServerCommand(new CommandSummonArchitect());
    }
}
