/*
 * Registers the packet channel once and binds each message class to its handler and to the side
 * that receives it.
 */
package com.allelin.blueprintstructures.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

 public final class NetworkHandler {

    //packet channel
    public static final SimpleNetworkWrapper CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("sblue_gui");

    private static boolean initialized = false;

    private NetworkHandler() {
    }

    public static void init() {

	// A repeat call only logs and returns, so no message is registered twice.
	if (initialized) {
	    System.out.println("[sblue] NetworkHandler was already initialized.");
	    return;
	}

	initialized = true;

	// Discriminators come from registration order, 0 through 5, so both sides must run this same
	// sequence; inserting or moving a line shifts every later id.
	int id = 0;

	// Side.CLIENT marks the two messages handled on the client; the other four are handled on the
	// server.
	CHANNEL.registerMessage(PacketSketchbookData.Handler.class, PacketSketchbookData.class, id++, Side.CLIENT);
	CHANNEL.registerMessage(PacketEraseSketch.Handler.class, PacketEraseSketch.class, id++, Side.SERVER);
	CHANNEL.registerMessage(PacketPlaceBlueprint.Handler.class, PacketPlaceBlueprint.class, id++, Side.SERVER);
	CHANNEL.registerMessage(PacketSaveSketch.Handler.class, PacketSaveSketch.class, id++, Side.SERVER);
	CHANNEL.registerMessage(PacketGenerateBlueprint.Handler.class, PacketGenerateBlueprint.class, id++, Side.SERVER);
	CHANNEL.registerMessage(PacketSaveSketchResult.Handler.class, PacketSaveSketchResult.class, id++, Side.CLIENT);

	System.out.println("[sblue] Sketchbook packets registered successfully.");
	 
    }
}
