/*
 * Draws the selection held in SelectionManager as blue wireframe boxes after the world has
 * rendered each frame. While the start pin is being placed, it first updates and then outlines the
 * one-block preview. Once the start is locked, it updates the end corner while selecting and
 * outlines the whole box. Nothing is drawn while selectionFinalized is set, or before the start is
 * locked outside preview.
 */
package com.allelin.blueprintstructures.selection;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

public class SelectionRenderer {

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        if (SelectionManager.selectionFinalized) return;

        Minecraft mc = Minecraft.func_71410_x();
        double partialTicks = event.partialTicks;
        // Each axis takes the first stored coordinate plus the difference to the second times
        // partialTicks, so at 0.5 the result lies halfway; this keeps the box steady between
        // ticks.
        double playerX = mc.field_71439_g.field_70142_S + (mc.field_71439_g.field_70165_t - mc.field_71439_g.field_70142_S) * partialTicks;
        double playerY = mc.field_71439_g.field_70137_T + (mc.field_71439_g.field_70163_u - mc.field_71439_g.field_70137_T) * partialTicks;
        double playerZ = mc.field_71439_g.field_70136_U + (mc.field_71439_g.field_70161_v - mc.field_71439_g.field_70136_U) * partialTicks;

        // ------------------ PLACING START PIN PREVIEW ------------------
        if (SelectionManager.placingStartPreview) {
            // Rendering also drives the preview update, so the marker follows the view only while
            // frames are drawn.
            SelectionManager.updateStartPreview();

            int x = SelectionManager.previewX;
            int y = SelectionManager.previewY;
            int z = SelectionManager.previewZ;

            GL11.glPushMatrix();
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS); // restores colour, line width and blend function
            // Shifting by the negative player position lets block coordinates be passed straight
            // in as vertices.
            GL11.glTranslated(-playerX, -playerY, -playerZ);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            // With depth testing off, the outline stays visible through blocks that stand in front
            // of it.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glLineWidth(5.0F);

            GL11.glColor4f(0.3F, 0.7F, 1.0F, 0.6F); // light blue

            // Draw small preview cube
            drawOutlinedBoundingBox(x, y, z, x + 1, y + 1, z + 1);

            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glPopAttrib();
            GL11.glPopMatrix();
            // Returning here keeps the full box from being drawn in the same frame as the preview.
            return;
        }

        // ------------------ SHOW FULL SELECTION ONLY AFTER LOCK ------------------
        if (!SelectionManager.startLocked) return;

        if (SelectionManager.selecting) {
            SelectionManager.updateEndPosition();
        }

        int minX = Math.min(SelectionManager.startX, SelectionManager.endX);
        int minY = Math.min(SelectionManager.startY, SelectionManager.endY);
        int minZ = Math.min(SelectionManager.startZ, SelectionManager.endZ);
        // Adding 1 to the maximum makes the box enclose the far block: start 5 and end 2 give 2 to
        // 6, which covers blocks 2 through 5.
        int maxX = Math.max(SelectionManager.startX, SelectionManager.endX) + 1;
        int maxY = Math.max(SelectionManager.startY, SelectionManager.endY) + 1;
        int maxZ = Math.max(SelectionManager.startZ, SelectionManager.endZ) + 1;

        GL11.glPushMatrix();
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS); // restores colour, line width and blend function
        GL11.glTranslated(-playerX, -playerY, -playerZ);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glLineWidth(5.0F);

        GL11.glColor4f(0.3F, 0.7F, 1.0F, 0.6F); // light blue for full selection

        drawOutlinedBoundingBox(minX, minY, minZ, maxX, maxY, maxZ);

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }

    private void drawOutlinedBoundingBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        Tessellator tess = Tessellator.field_78398_a;
        // Twenty-four vertices follow as twelve edges: four on the bottom face, four on the top
        // and four uprights.
        tess.func_78371_b(GL11.GL_LINES); // each vertex pair is one edge

        tess.func_78377_a(minX, minY, minZ);
        tess.func_78377_a(maxX, minY, minZ);
        tess.func_78377_a(maxX, minY, minZ);
        tess.func_78377_a(maxX, minY, maxZ);
        tess.func_78377_a(maxX, minY, maxZ);
        tess.func_78377_a(minX, minY, maxZ);
        tess.func_78377_a(minX, minY, maxZ);
        tess.func_78377_a(minX, minY, minZ);

        tess.func_78377_a(minX, maxY, minZ);
        tess.func_78377_a(maxX, maxY, minZ);
        tess.func_78377_a(maxX, maxY, minZ);
        tess.func_78377_a(maxX, maxY, maxZ);
        tess.func_78377_a(maxX, maxY, maxZ);
        tess.func_78377_a(minX, maxY, maxZ);
        tess.func_78377_a(minX, maxY, maxZ);
        tess.func_78377_a(minX, maxY, minZ);

        tess.func_78377_a(minX, minY, minZ);
        tess.func_78377_a(minX, maxY, minZ);
        tess.func_78377_a(maxX, minY, minZ);
        tess.func_78377_a(maxX, maxY, minZ);
        tess.func_78377_a(maxX, minY, maxZ);
        tess.func_78377_a(maxX, maxY, maxZ);
        tess.func_78377_a(minX, minY, maxZ);
        tess.func_78377_a(minX, maxY, maxZ);

        tess.func_78381_a();
    }
}
