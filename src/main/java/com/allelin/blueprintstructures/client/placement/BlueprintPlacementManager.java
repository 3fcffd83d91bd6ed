/*
 * Holds one static placement lock for a blueprint item, shared by every caller, so only one
 * placement can be locked at a time. lock records the target block, the quarter-turn rotation, the
 * hotbar slot and the dimension, and builds the wireframe from the item's tag.
 * matchesHeldBlueprint then checks that the player still holds that blueprint in the same slot and
 * dimension, and clear resets every field. Until lock succeeds, the getters return zeros, an empty
 * name and a null wireframe.
 */
package com.allelin.blueprintstructures.client.placement;

import com.allelin.blueprintstructures.client.render.BlueprintWireframeCache;
import com.allelin.blueprintstructures.items.ItemBlueprint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public final class BlueprintPlacementManager {
    private static boolean locked;

    private static int baseX;
    private static int baseY;
    private static int baseZ;

    private static int playerFacing;
    private static int rotation;

    private static int hotbarSlot = -1;
    private static int dimensionId;

    private static String blueprintName = "";

    private static BlueprintWireframeCache wireframeCache;

    private BlueprintPlacementManager() {
    }

    /**
     * Returns false and leaves any earlier lock untouched when the stack is missing, is not a
     * blueprint, has no tag or has a blank name. Otherwise it overwrites all state and returns
     * true, even if the wireframe could not be built.
     */
    public static boolean lock(EntityPlayer player,
                               ItemStack stack,
                               int targetX,
                               int targetY,
                               int targetZ,
                               int playerFacing) {
        if (player == null || stack == null) {
            return false;
        }

        if (!(stack.func_77973_b() instanceof ItemBlueprint)) {
            return false;
        }

        if (!stack.func_77942_o()) {
            return false;
        }

        NBTTagCompound tag = stack.func_77978_p();

        String blueprintName = tag.func_74779_i("bpName");
        if (blueprintName == null || blueprintName.trim().isEmpty()) {
            return false;
        }

        // Masked to 0..3, like the facing below, so the rotation formula works within a single
        // turn.
        int frontYaw = tag.func_74762_e("frontYaw") & 3;

        locked = true;

        // The local name and the playerFacing parameter shadow the fields, so the class name is
        // needed to write the statics.
        BlueprintPlacementManager.blueprintName = blueprintName;

        baseX = targetX;
        baseY = targetY;
        baseZ = targetZ;

        BlueprintPlacementManager.playerFacing = playerFacing & 3;

        // Adding 4 keeps the left side non-negative, because Java's % keeps the sign of the
        // dividend; for example, facing 1 with frontYaw 3 gives (4+1-3)%4 = 2.
        rotation = (4 + BlueprintPlacementManager.playerFacing - frontYaw) % 4;

        hotbarSlot = player.field_71071_by.field_70461_c;
        dimensionId = player.field_71093_bK;

        // May be null when the tag lacks occupancy data; the renderer then skips the wireframe but
        // still draws the outline.
        wireframeCache = BlueprintWireframeCache.build(
                stack,
                baseX,
                baseY,
                baseZ,
                rotation
        );

        return true;
    }

    public static boolean matchesHeldBlueprint(EntityPlayer player, ItemStack stack) {
        if (!locked || player == null || stack == null) {
            return false;
        }

        if (!(stack.func_77973_b() instanceof ItemBlueprint)) {
            return false;
        }

        if (!stack.func_77942_o()) {
            return false;
        }

        if (player.field_71093_bK != dimensionId) {
            return false;
        }

        if (player.field_71071_by.field_70461_c != hotbarSlot) {
            return false;
        }

        // Names compare without regard to case, so a copy of the blueprint with different casing
        // still matches.
        String currentName = stack.func_77978_p().func_74779_i("bpName");
        return currentName != null && currentName.equalsIgnoreCase(blueprintName);
    }

    public static void clear() {
        locked = false;

        baseX = 0;
        baseY = 0;
        baseZ = 0;

        playerFacing = 0;
        rotation = 0;

        // -1 matches no hotbar slot.
        hotbarSlot = -1;
        dimensionId = 0;

        blueprintName = "";

        wireframeCache = null;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static int getBaseX() {
        return baseX;
    }

    public static int getBaseY() {
        return baseY;
    }

    public static int getBaseZ() {
        return baseZ;
    }

    public static int getPlayerFacing() {
        return playerFacing;
    }

    public static int getRotation() {
        return rotation;
    }

    public static int getHotbarSlot() {
        return hotbarSlot;
    }

    public static String getBlueprintName() {
        return blueprintName;
    }

    public static BlueprintWireframeCache getWireframeCache() {
        return wireframeCache;
    }
}
