/*
 * Base proxy whose lifecycle hooks and sketchbook receiver do nothing; ClientProxy overrides init
 * and receiveSketchbookData. The one shared behaviour is registering the mod's four server
 * commands when a server starts.
 */
package com.allelin.blueprintstructures.proxy;

import com.allelin.blueprintstructures.command.CommandBlueprint;
import com.allelin.blueprintstructures.command.CommandSketchbook;
import com.allelin.blueprintstructures.command.DeleteBlueprintCommand;
import com.allelin.blueprintstructures.command.TestBlueprintSaveCommand;
import com.allelin.blueprintstructures.data.SketchbookEntry;

import cpw.mods.fml.common.event.FMLServerStartingEvent;

import java.util.List;

public class CommonProxy {
    public void preInit() {}
    public void init() {}
    public void postInit() {}

    /**
     * Empty here, so sketchbook data reaches a GUI only through the ClientProxy override.
     */
    public void receiveSketchbookData(List<SketchbookEntry> entries, boolean refreshExisting) {}

    /**
     * ClientProxy does not override this, so every proxy registers the same four commands.
     */
    public void serverStarting(FMLServerStartingEvent event) {
        // Test blueprint save command
        event.registerServerCommand(new TestBlueprintSaveCommand());

        // Sketchbook command
        event.registerServerCommand(new CommandSketchbook());

        // Blueprint command
        event.registerServerCommand(new CommandBlueprint());

        // Delete blueprint command
        event.registerServerCommand(new DeleteBlueprintCommand());
    }
}
