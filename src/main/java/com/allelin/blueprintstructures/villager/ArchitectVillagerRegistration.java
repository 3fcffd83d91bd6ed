package com.allelin.blueprintstructures.villager;

import com.allelin.blueprintstructures.StructureBlueprints;

import cpw.mods.fml.common.registry.VillagerRegistry;

import net.minecraft.util.ResourceLocation;

public class ArchitectVillagerRegistration {

    public static void registerArchitect() {
        // Assign a numeric ID for the architect profession.
        // Must be a number NOT used by vanilla or other mods.
        
        VillagerRegistry.instance().registerVillagerId(StructureBlueprints.ARCHITECT_VILLAGER_ID);

        // Attach trade handler
        VillagerRegistry.instance().registerVillageTradeHandler(
                StructureBlueprints.ARCHITECT_VILLAGER_ID,
                new ArchitectTradeHandler()
        );

        // Register villager skin
       	VillagerRegistry.instance().registerVillagerSkin(StructureBlueprints.ARCHITECT_VILLAGER_ID, 
            new ResourceLocation("sblue", "textures/entity/villager/architect.png"));
            
    }
}
