// Stands in for the game's world renderer (stubs/): no device; records the boxes outlined for the host.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.AxisAlignedBB;

public class RenderGlobal {
    /** Boxes outlined since the host last cleared this, each with its colour. */
    public static final List<Object[]> boxes = new ArrayList<Object[]>();

    /**
     * Records only; the game draws the outline.
     */
    public static void func_147590_a(AxisAlignedBB box, int color) { boxes.add(new Object[] { box, color }); }
}
