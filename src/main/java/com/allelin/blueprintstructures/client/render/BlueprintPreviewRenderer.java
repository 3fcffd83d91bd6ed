/*
 * Each frame after the world renders, reads the held blueprint's size, origin and front yaw from
 * its tag, picks a base block and a rotation, and draws camera-relative outlines. When
 * BlueprintPlacementManager holds a lock, its stored base and rotation are used, and nothing is
 * drawn unless the held item still matches. Otherwise BlueprintPlacementTarget supplies the base
 * and the player's yaw sets the rotation. calculateBounds turns size, origin and rotation into an
 * inclusive block box, and drawPreview draws the locked wireframe, that box and the anchor cube.
 */
package com.allelin.blueprintstructures.client.render;

import com.allelin.blueprintstructures.client.placement.BlueprintPlacementManager;
import com.allelin.blueprintstructures.client.placement.BlueprintPlacementTarget;
import com.allelin.blueprintstructures.items.ItemBlueprint;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

/**
 * Draws the placement preview for the player's held blueprint item.
 *
 * Draws:
 *   - The blueprint outline.
 *   - The placement anchor cube.
 *   - The block wireframe, while a placement is locked.
 */
public class BlueprintPreviewRenderer {
    /**
     * One colour per element, passed to the wireframe and box drawing calls so the three can be
     * told apart.
     */
    private static final int OUTLINE_COLOR = 0x3399FF;
    private static final int WIREFRAME_COLOR = 0xFFD24A;
    private static final int ANCHOR_COLOR = 0xAA2222;

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;

        if (player == null || mc.field_71441_e == null) {
            return;
        }

        ItemStack held = player.func_71045_bC();
        if (held == null || !(held.func_77973_b() instanceof ItemBlueprint)) {
            return;
        }

        if (!held.func_77942_o()) {
            return;
        }

        NBTTagCompound tag = held.func_77978_p();

        if (!hasPreviewData(tag)) {
            return;
        }

        String blueprintName = tag.func_74779_i("bpName");
        if (blueprintName == null || blueprintName.trim().isEmpty()) {
            return;
        }

        int width = tag.func_74762_e("width");
        int height = tag.func_74762_e("height");
        int length = tag.func_74762_e("length");

        int frontYaw = tag.func_74762_e("frontYaw") & 3;

        int originX = tag.func_74762_e("originX");
        int originZ = tag.func_74762_e("originZ");

        // A zero or negative dimension would give an empty or inverted box, so nothing is drawn.
        if (width <= 0 || height <= 0 || length <= 0) {
            return;
        }

        int baseX;
        int baseY;
        int baseZ;
        int rotation;

        if (BlueprintPlacementManager.isLocked()) {
            // While a lock is held, a different blueprint, slot or dimension hides the preview
            // entirely rather than falling back to the crosshair target.
            if (!BlueprintPlacementManager.matchesHeldBlueprint(player, held)) {
                return;
            }

            baseX = BlueprintPlacementManager.getBaseX();
            baseY = BlueprintPlacementManager.getBaseY();
            baseZ = BlueprintPlacementManager.getBaseZ();

            rotation = BlueprintPlacementManager.getRotation();
        } else {
            BlueprintPlacementTarget.Target target =
                    BlueprintPlacementTarget.calculate(player, mc.field_71476_x);

            if (target == null) {
                return;
            }

            baseX = target.x;
            baseY = target.y;
            baseZ = target.z;

            // Converts yaw to a quarter-turn index, rounded to the nearest 90 degrees; for
            // example, yaw 100 gives floor(1.61) = 1, and yaw -90 gives floor(-0.5) = -1, which &
            // 3 turns into 3.
            int playerFacing = MathHelper.func_76128_c(
                    (player.field_70177_z * 4.0F / 360.0F) + 0.5D
            ) & 3;

            // Same formula as BlueprintPlacementManager.lock, so the unlocked preview shows the
            // rotation a lock would store.
            rotation = (4 + playerFacing - frontYaw) % 4;
        }

        PreviewBounds bounds = calculateBounds(
                baseX,
                baseY,
                baseZ,
                width,
                height,
                length,
                originX,
                originZ,
                rotation
        );

        drawPreview(mc, bounds, baseX, baseY, baseZ, event.partialTicks);
    }

    /**
     * Checks only that the keys exist; a size that is present but zero or negative is rejected
     * later in onRenderWorldLast.
     */
    private boolean hasPreviewData(NBTTagCompound tag) {
        return tag.func_74764_b("width")
                && tag.func_74764_b("height")
                && tag.func_74764_b("length")
                && tag.func_74764_b("frontYaw")
                && tag.func_74764_b("originX")
                && tag.func_74764_b("originZ");
    }

    /**
     * Rotates only the four footprint corners about the origin cell and takes their min and max,
     * which is enough because a quarter-turn maps the rectangle onto another axis-aligned one.
     * Example: width 3, length 2, origin (0,0), rotation 1, base (10,64,20) maps the corners to
     * (10,20), (10,22), (9,20) and (9,22), giving X 9..10 and Z 20..22. Y is not rotated and runs
     * from baseY to baseY+height-1.
     */
    private PreviewBounds calculateBounds(int baseX,
                                          int baseY,
                                          int baseZ,
                                          int width,
                                          int height,
                                          int length,
                                          int originX,
                                          int originZ,
                                          int rotation) {
        int[] cornerX = new int[] { 0, width - 1, 0, width - 1 };
        int[] cornerZ = new int[] { 0, 0, length - 1, length - 1 };

        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (int i = 0; i < cornerX.length; i++) {
            int x = cornerX[i];
            int z = cornerZ[i];

            int rx = x - originX;
            int rz = z - originZ;

            int worldX;
            int worldZ;

            // Uses the same mapping as BlueprintWireframeCache.build; changing only one of them
            // would misalign the outline and the wireframe.
            switch (rotation) {
                case 1:
                    worldX = baseX - rz;
                    worldZ = baseZ + rx;
                    break;

                case 2:
                    worldX = baseX - rx;
                    worldZ = baseZ - rz;
                    break;

                case 3:
                    worldX = baseX + rz;
                    worldZ = baseZ - rx;
                    break;

                default:
                    worldX = baseX + rx;
                    worldZ = baseZ + rz;
                    break;
            }

            minX = Math.min(minX, worldX);
            maxX = Math.max(maxX, worldX);
            minZ = Math.min(minZ, worldZ);
            maxZ = Math.max(maxZ, worldZ);
        }

        return new PreviewBounds(
                minX,
                baseY,
                minZ,
                maxX,
                baseY + height - 1,
                maxZ
        );
    }

    /**
     * Interpolates the view entity's position by partialTicks so the lines stay fixed to the world
     * between ticks. Every box is then offset by minus that position, because drawing happens
     * relative to the camera.
     */
    private void drawPreview(Minecraft mc,
                             PreviewBounds bounds,
                             int baseX,
                             int baseY,
                             int baseZ,
                             float partialTicks) {
        Entity view = mc.field_71451_h;
        // When no separate view entity is set, the player's position is used.
        if (view == null) {
            view = mc.field_71439_g;
        }

        double camX = view.field_70142_S + (view.field_70165_t - view.field_70142_S) * partialTicks;
        double camY = view.field_70137_T + (view.field_70163_u - view.field_70137_T) * partialTicks;
        double camZ = view.field_70136_U + (view.field_70161_v - view.field_70136_U) * partialTicks;

        // Bounds are inclusive block indices, so +1 reaches the far faces; the slight growth puts
        // the lines just outside the block surfaces.
        AxisAlignedBB shapeBox = AxisAlignedBB.func_72330_a(
                bounds.minX,
                bounds.minY,
                bounds.minZ,
                bounds.maxX + 1.0D,
                bounds.maxY + 1.0D,
                bounds.maxZ + 1.0D
        ).func_72314_b(0.002D, 0.002D, 0.002D)
                .func_72325_c(
                        -camX,
                        -camY,
                        -camZ
                );

        // Grown more than the outline so its edges stay apart from the outline's where the anchor
        // lies on the box boundary.
        AxisAlignedBB anchorBox = AxisAlignedBB.func_72330_a(
                baseX,
                baseY,
                baseZ,
                baseX + 1.0D,
                baseY + 1.0D,
                baseZ + 1.0D
        ).func_72314_b(0.008D, 0.008D, 0.008D)
                .func_72325_c(
                        -camX,
                        -camY,
                        -camZ
                );

        GL11.glPushMatrix();
        // Saving all attributes lets the pops at the end restore texture, lighting, blending,
        // depth and line width for the rest of the frame.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);

        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // With depth testing and depth writes off, the lines show through blocks and leave the
        // depth buffer unchanged, so each element drawn later appears over the earlier ones.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);

        if (BlueprintPlacementManager.isLocked()) {
            BlueprintWireframeCache wireframe = BlueprintPlacementManager.getWireframeCache();

            if (wireframe != null) {
                GL11.glLineWidth(1.0F);
                wireframe.draw(camX, camY, camZ, WIREFRAME_COLOR);
            }
        }

        // Drawn after the wireframe and with wider lines, so the outline, and then the anchor,
        // stay visible on top.
        GL11.glLineWidth(2.5F);
        RenderGlobal.func_147590_a(shapeBox, OUTLINE_COLOR);

        GL11.glLineWidth(4.0F);
        RenderGlobal.func_147590_a(anchorBox, ANCHOR_COLOR);

        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }

    /**
     * Inclusive block coordinates; maxY equals minY + height - 1.
     */
    private static class PreviewBounds {
        private final int minX;
        private final int minY;
        private final int minZ;
        private final int maxX;
        private final int maxY;
        private final int maxZ;

        private PreviewBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
        }
    }
}
