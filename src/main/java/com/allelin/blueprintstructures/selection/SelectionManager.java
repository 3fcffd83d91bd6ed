/*
 * Keeps one global box selection as static state, which SelectionRenderer reads and advances every
 * frame. A selection begins with beginStartPreview. updateStartPreview then runs each frame while
 * a one-block marker follows the view. lockStartPin fixes the start corner and facing,
 * updateEndPosition drags the opposite corner each frame, and endSelection moves on to naming.
 * Each axis is capped at 32 blocks, with a single chat warning per axis. cancelSelection and
 * clearSelection reset everything and stop the renderer through selectionFinalized.
 */
package com.allelin.blueprintstructures.selection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

public class SelectionManager {

    // ------------------ FINALIZATION ------------------
    public static boolean selectionFinalized = false; // renderer logic

    // ------------------ STATE FLAGS ------------------
    public static boolean awaitingSaveConfirmation = false;
    public static boolean awaitingBlueprintName = false;
    public static String awaitingPlayerName = null; // whose chat answers the save prompt
    public static boolean selecting = false;
    public static boolean placingStartPreview = false;
    public static boolean startLocked = false;

    // ------------------ PIN DATA ------------------
    public static int startFacing = 0;  // 0=S,1=W,2=N,3=E
    public static int startX = 0, startY = 0, startZ = 0;
    /**
     * These are -1 only after beginStartPreview, and lockStartPin overwrites them before the full
     * box is ever drawn.
     */
    public static int endX = -1, endY = -1, endZ = -1;

    // ------------------ MAX SIZE MESSAGE FLAGS ------------------
    private static boolean maxXShown = false;
    private static boolean maxYShown = false;
    private static boolean maxZShown = false;

    // ------------------ PREVIEW POSITION ------------------
    public static int previewX = 0, previewY = 0, previewZ = 0;

    /**
     * Enters the preview stage from any prior state. The start coordinates stay as they are until
     * lockStartPin overwrites them.
     */
    public static void beginStartPreview() {
        selecting = true;
        placingStartPreview = true;
        startLocked = false;
        selectionFinalized = false;   // ensure renderer is active
        endX = endY = endZ = -1;
        startFacing = 0; // reset
    }

    public static void updateStartPreview() {
        Minecraft mc = Minecraft.func_71410_x();
        EntityClientPlayerMP player = mc.field_71439_g;
        if (player == null) return;

        double reach = 3.0; // small offset in front of player
        Vec3 start = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3 look = player.func_70040_Z();

        // The preview is the block holding the point reach units along look from start. Math.floor
        // before the cast rounds negatives down, so -0.4 becomes -1, where a plain cast would give
        // 0.
        previewX = (int) Math.floor(start.field_72450_a + look.field_72450_a * reach);
        previewY = (int) Math.floor(start.field_72448_b + look.field_72448_b * reach);
        previewZ = (int) Math.floor(start.field_72449_c + look.field_72449_c * reach);
    }

    public static void lockStartPin() {
        placingStartPreview = false;
        startLocked = true;

        // The preview becomes both corners, so the first box drawn after locking is a single
        // block.
        startX = previewX;
        startY = previewY;
        startZ = previewZ;

        endX = startX;
        endY = startY;
        endZ = startZ;

        // ----------------- FACING FROM PLAYER YAW -----------------
        Minecraft mc = Minecraft.func_71410_x();
        EntityClientPlayerMP player = mc.field_71439_g;
        if (player != null) {
            // Yaw times 4/360 counts quarter turns, and +0.5 centres each quarter on its
            // direction; a yaw of 90 gives an inner value of 1.5. The & 3 wraps any resulting int
            // into 0..3, including negative ones, so -1 becomes 3.
            startFacing = MathHelper.func_76128_c((player.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3;
        }

        // Reset messages
        maxXShown = maxYShown = maxZShown = false;
    }

    public static void updateEndPosition() {
        // Does nothing before the start is locked, or after endSelection clears selecting, which
        // freezes the end corner.
        if (!selecting || !startLocked) return;

        Minecraft mc = Minecraft.func_71410_x();
        EntityClientPlayerMP player = mc.field_71439_g;
        if (player == null) return;

        double reach = 3.0;
        Vec3 start = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3 look = player.func_70040_Z();

        int targetX = (int) Math.floor(start.field_72450_a + look.field_72450_a * reach);
        int targetY = (int) Math.floor(start.field_72448_b + look.field_72448_b * reach);
        int targetZ = (int) Math.floor(start.field_72449_c + look.field_72449_c * reach);

        int selXsize = Math.abs(targetX - startX) + 1;
        int selYsize = Math.abs(targetY - startY) + 1;
        int selZsize = Math.abs(targetZ - startZ) + 1;

        int maxSize = 32;

        if (selXsize > maxSize) {
            // Clamping puts the end 31 blocks from the start, on the side it was already on. With
            // start 10 and target 50 the size is 41, so the target becomes 41 and the size is
            // exactly 32.
            targetX = startX + (targetX > startX ? (maxSize - 1) : -(maxSize - 1));
            if (!maxXShown) {
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Maximum X selection size is 32!"));
                maxXShown = true;
            }
        }
        if (selYsize > maxSize) {
            targetY = startY + (targetY > startY ? (maxSize - 1) : -(maxSize - 1));
            if (!maxYShown) {
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Maximum Y selection size is 32!"));
                maxYShown = true;
            }
        }
        if (selZsize > maxSize) {
            targetZ = startZ + (targetZ > startZ ? (maxSize - 1) : -(maxSize - 1));
            if (!maxZShown) {
                player.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Maximum Z selection size is 32!"));
                maxZShown = true;
            }
        }

        endX = targetX;
        endY = targetY;
        endZ = targetZ;
    }

    /**
     * Freezes the end corner but leaves startLocked set, so the renderer keeps drawing the
     * finished box while the naming step waits on this player.
     */
    public static void endSelection(EntityPlayer player) {
        selecting = false;
        maxXShown = maxYShown = maxZShown = false;

        awaitingSaveConfirmation = false;
        awaitingBlueprintName = true;     // next step: book naming
        awaitingPlayerName = player.func_70005_c_();
    }

    public static boolean hasActiveSelectionProcess() {
        // selectionFinalized is not checked; only these five flags decide whether a selection is
        // in progress.
        return selecting
            || placingStartPreview
            || startLocked
            || awaitingSaveConfirmation
            || awaitingBlueprintName;
    }

    /**
     * Returns false and changes nothing when no step is active. Otherwise it resets all state and
     * returns true, and a null player gets the reset without the chat message or sound.
     */
    public static boolean cancelSelection(EntityPlayer player) {
        if (!hasActiveSelectionProcess()) {
            return false;
        }

        clearSelection();
        if (player != null) {
            player.func_145747_a(new ChatComponentText(
                EnumChatFormatting.RED + "Sketchbook selection cancelled."
            ));
            player.field_70170_p.func_72956_a(player, "sblue:closebook", 1.0F, 1.0F);
        }
        return true;
    }

    public static void clearSelection() {
        // reset pin positions
        startX = startY = startZ = 0;
        endX = endY = endZ = 0;
        previewX = previewY = previewZ = 0;
        startFacing = 0;

        // renderer-only flag
        selectionFinalized = true;

        // reset all flags
        placingStartPreview = false;
        startLocked = false;
        selecting = false;
        awaitingSaveConfirmation = false;
        awaitingBlueprintName = false;

        // reset max size message flags
        maxXShown = maxYShown = maxZShown = false;
    }
}
