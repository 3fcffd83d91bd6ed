/*
 * Chooses the block where a blueprint preview is anchored: the block above the one under the
 * crosshair, or, when no block is hit, the block four units along the player's view from eye
 * height. Target is an immutable triple of block coordinates.
 */
package com.allelin.blueprintstructures.client.placement;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

public final class BlueprintPlacementTarget {
    private static final double AIR_TARGET_DISTANCE = 4.0D;

    private BlueprintPlacementTarget() {
    }

    public static Target calculate(EntityPlayer player,
                                   MovingObjectPosition mouseOver) {
        if (player == null) {
            return null;
        }

        // Takes the cell directly above the hit block whichever face was struck, so the structure
        // sits on top of it.
        if (mouseOver != null && mouseOver.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK) {
            return new Target(
                    mouseOver.field_72311_b,
                    mouseOver.field_72312_c + 1,
                    mouseOver.field_72309_d
            );
        }

        Vec3 eye = Vec3.func_72443_a(
                player.field_70165_t,
                player.field_70163_u + player.func_70047_e(),
                player.field_70161_v
        );

        Vec3 look = player.func_70040_Z();
        if (look == null) {
            return null;
        }

        // Flooring maps the point to the block that contains it; for example, eye (10.5, 65.62,
        // 3.5) looking along +Z gives (10, 65, 7).
        int x = MathHelper.func_76128_c(eye.field_72450_a + look.field_72450_a * AIR_TARGET_DISTANCE);
        int y = MathHelper.func_76128_c(eye.field_72448_b + look.field_72448_b * AIR_TARGET_DISTANCE);
        int z = MathHelper.func_76128_c(eye.field_72449_c + look.field_72449_c * AIR_TARGET_DISTANCE);

        return new Target(x, y, z);
    }

    public static class Target {
        public final int x;
        public final int y;
        public final int z;

        private Target(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
