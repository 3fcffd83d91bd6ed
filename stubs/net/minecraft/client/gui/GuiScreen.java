// Stands in for the game's screen (stubs/).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.lwjgl.input.Keyboard;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public List field_146292_n = new ArrayList();
    public int field_146294_l, field_146295_m;
    public FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {}

    public void func_73876_c() {}

    // Draws nothing, not even the buttons, which the game's drawScreen renders.
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {}

    // Escape only clears the screen; the game also returns input focus to the world.
    protected void func_73869_a(char typed, int key) {
        if (key == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
    }

    /** Clicks the first enabled button under the mouse. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) return;
        for (Object o : new ArrayList(field_146292_n)) {
            GuiButton button = (GuiButton) o;
            if (button.field_146124_l && button.contains(mouseX, mouseY)) {
                func_146284_a(button);
                return;
            }
        }
    }

    protected void func_146284_a(GuiButton button) {}

    public void func_146281_b() {}

    public boolean func_73868_f() { return true; }

    // Draws nothing here; the game's version draws the dimmed background.
    public void func_146276_q_() {}

    /** The host's way in for a key press. */
    public void keyTyped(char typed, int key) { func_73869_a(typed, key); }

    /** The host's way in for a left click. */
    public void mouseClicked(int mouseX, int mouseY) { func_73864_a(mouseX, mouseY, 0); }
}
