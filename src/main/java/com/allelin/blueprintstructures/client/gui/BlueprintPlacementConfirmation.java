/*
 * Holds one pending blueprint placement (name, block position, facing and hotbar slot) while the
 * player answers a GuiYesNo prompt that open puts up with this object as its callback.
 * func_73878_a receives the answer: No clears the BlueprintPlacementManager state, and Yes sends a
 * PacketPlaceBlueprint to the server, but only while that manager is still locked.
 */
package com.allelin.blueprintstructures.client.gui;

import com.allelin.blueprintstructures.client.placement.BlueprintPlacementManager;
import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.network.PacketPlaceBlueprint;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;

public class BlueprintPlacementConfirmation implements GuiYesNoCallback {
	/**
	 * Captured once in the constructor and copied unchanged into the PacketPlaceBlueprint if the
	 * player confirms.
	 */
	private final String blueprintName;
	private final int placeX;
	private final int placeY;
	private final int placeZ;
	private final int playerFacing;
	private final int hotbarSlot;

	public BlueprintPlacementConfirmation(String blueprintName, int placeX, int placeY, int placeZ, int playerFacing,
			int hotbarSlot) {
		this.blueprintName = blueprintName;
		this.placeX = placeX;
		this.placeY = placeY;
		this.placeZ = placeZ;
		this.playerFacing = playerFacing;
		this.hotbarSlot = hotbarSlot;
	}

	public static void open(String blueprintName, int placeX, int placeY, int placeZ, int playerFacing, int hotbarSlot) {
		Minecraft minecraft = Minecraft.func_71410_x();

		BlueprintPlacementConfirmation callback = new BlueprintPlacementConfirmation(blueprintName, placeX, placeY,
				placeZ, playerFacing, hotbarSlot);

		minecraft.func_147108_a(new GuiYesNo(callback, "Are you sure you would like to build", "your structure right here?",
				"Yes", "No", 0));
	}

	@Override
	public void func_73878_a(boolean result, int id) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// Runs before either answer is checked, so the prompt is replaced whatever the player
		// picks.
		minecraft.func_147108_a(null);

		if (!result) {
			BlueprintPlacementManager.clear();
			return;
		}

		// When Yes arrives but the manager is no longer locked, nothing is sent and the placement
		// state is left as it is.
		if (!BlueprintPlacementManager.isLocked()) {
			return;
		}

		// Cleared before the packet is sent, so the preview is gone before any server reply.
		BlueprintPlacementManager.clear();

		NetworkHandler.CHANNEL.sendToServer(new PacketPlaceBlueprint(blueprintName, placeX, placeY, placeZ,
				playerFacing, hotbarSlot));
	}
}
