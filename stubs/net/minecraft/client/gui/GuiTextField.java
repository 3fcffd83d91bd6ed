// Stands in for the game's text field (stubs/).
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

public class GuiTextField extends Gui {
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.x = x; this.y = y; this.width = width; this.height = height;
    }

    public void func_146203_f(int length) { maxLength = length; }

    public void func_146195_b(boolean focused) { this.focused = focused; }

    public void func_146178_a() {}

    public String func_146179_b() { return text; }

    /**
     * Only appends at the end and deletes the last character; the game's field also has a cursor,
     * selection, arrow keys and copy and paste.
     */
    public boolean func_146201_a(char typed, int key) {
        if (!focused) return false;
        if (key == Keyboard.KEY_BACK) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        } else if (typed >= ' ' && typed != 127 && typed != '\u00a7' && text.length() < maxLength) {
            text += typed;
        } else {
            return false;
        }
        return true;
    }

    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void func_146194_f() { drawn.add("[" + text + "]"); }
}
