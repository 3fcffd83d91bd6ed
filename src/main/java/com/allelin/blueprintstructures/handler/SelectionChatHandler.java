/*
 * Runs a two-step chat dialogue on the server after a selection. The player named in
 * SelectionManager.awaitingPlayerName first answers yes or no, then types a name, and the
 * blueprint is built and saved under it. The step is kept in SelectionManager's static flags,
 * awaitingSaveConfirmation and then awaitingBlueprintName. Every reply in either step is cancelled
 * so it never reaches public chat. The naming step ends the process whether the save succeeds or
 * fails.
 */
package com.allelin.blueprintstructures.handler;

import com.allelin.blueprintstructures.blueprint.BlueprintBuilder;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.items.BlueprintItemFactory;
import com.allelin.blueprintstructures.selection.SelectionManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.event.ServerChatEvent;

public class SelectionChatHandler {

    @SubscribeEvent
    public void onPlayerChat(ServerChatEvent event) {

        EntityPlayer player = event.player;
        // Only the player whose selection awaits an answer gives it; others chat as usual.
        if (!player.func_70005_c_().equals(SelectionManager.awaitingPlayerName)) return;
        // Trimmed so that " yes " counts as yes and saved names carry no edge spaces.
        String message = event.message.trim();

        // Step 1: Awaiting "yes" or "no"
        if (SelectionManager.awaitingSaveConfirmation) {

            // Cancelled before the answer is checked, so no reply is broadcast, whatever it says.
            event.setCanceled(true);

            if (message.equalsIgnoreCase("yes")) {
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.AQUA + "Please enter a name for your Sketch."));
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.AQUA + "15 Characters Max, Do not use '/'."));
                // The flags switch only after the prompts are sent; this player's next message is
                // then read as the name.
                SelectionManager.awaitingSaveConfirmation = false;
                SelectionManager.awaitingBlueprintName = true;
			} else {
				// Anything other than a case-insensitive yes, including an empty message or a
				// typo, ends the selection instead of asking again.
				SelectionManager.cancelSelection(player);
            }

            return;
        }

        // Step 2: Awaiting name input
        if (SelectionManager.awaitingBlueprintName) {

            event.setCanceled(true);

            // Disallow slash in name
            if (message.contains("/")) {
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.RED + "Sketch name cannot contain '/'. Try again:"));
                // Returns without clearing awaitingBlueprintName, so the player stays in the
                // naming step and the next message is tried as the name.
                return;
            }

            // Enforce character limit
            String blueprintName = (message.length() > 15)
                    ? message.substring(0, 15)
                    : message;

            // Names longer than 15 characters are cut, not rejected: a 20-character name keeps
            // only its first 15.
            try {
                SavedBlueprint saved =
                        BlueprintBuilder.buildAndSave(player, blueprintName);

                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.GREEN + "Sketch saved as: "
                                + EnumChatFormatting.YELLOW + blueprintName));

                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.GREEN + "Emerald cost: "
                                + EnumChatFormatting.YELLOW + saved.cost));

                BlueprintItemFactory.createBlueprintStack(saved);
                
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.GOLD + "What a rough sketch, I'm sure an architect could turn it into"));
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.GOLD + "a refined Blueprint... for a price that is."));

            } catch (Exception e) {
                // Any exception from building or saving is reported with its message, and the
                // flags below still reset.
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.RED + "Failed to save Sketch: "
                                + e.getMessage()));
            }

            // Reached after both success and failure, so either outcome ends the naming step.
            SelectionManager.awaitingBlueprintName = false;
            SelectionManager.clearSelection();
            return;
        }
    }
}
