// Stands in for the game's button (stubs/).
package net.minecraft.client.gui;

public class GuiButton extends Gui {
    public int field_146127_k;
    public String field_146126_j;
    public boolean field_146124_l = true;
    public final int x, y, width, height;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        field_146127_k = id;
        field_146126_j = text;
        this.x = x; this.y = y; this.width = width; this.height = height;
    }

    /**
     * Unlike the game's mousePressed, this ignores whether the button is enabled or visible.
     */
    public boolean contains(int mouseX, int mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
