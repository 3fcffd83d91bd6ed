// Stands in for the game's 2D drawing (stubs/): no device; the texts drawn are recorded for the host.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Gui {
    /** The texts drawn since the host last cleared this. */
    public static final List<String> drawn = new ArrayList<String>();

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {}

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) { drawn.add(text); }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) { drawn.add(text); }
}
