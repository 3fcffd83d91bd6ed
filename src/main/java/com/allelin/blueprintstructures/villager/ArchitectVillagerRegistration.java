package com.allelin.blueprintstructures.villager;

import cpw.mods.fml.common.registry.VillagerRegistry;

import net.minecraft.util.ResourceLocation;

public class ArchitectVillagerRegistration {

    public static void registerArchitect() {
        // Assign a numeric ID for the architect profession.
        // Must be a number NOT used by vanilla or other mods.
        
        VillagerRegistry.instance().registerVillagerId(18659473);

        // Attach trade handler
        VillagerRegistry.instance().registerVillageTradeHandler(
                18659473,
                new ArchitectTradeHandler()
        );

        // Register villager skin
       	VillagerRegistry.instance().registerVillagerSkin(18659473, 
            new ResourceLocation("sblue", "textures/entity/villager/architect.png"));
            
    }
}
