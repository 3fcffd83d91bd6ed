// Stands in for the game's font (stubs/): every character 6 pixels wide.
package net.minecraft.client.gui;

public class FontRenderer {
    public String func_78269_a(String text, int width) {
        return text.length() * 6 <= width ? text : text.substring(0, Math.max(0, width / 6));
    }
}
