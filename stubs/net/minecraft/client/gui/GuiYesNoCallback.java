// Stands in for the game's yes/no answer (stubs/).
package net.minecraft.client.gui;

public interface GuiYesNoCallback {
    void func_73878_a(boolean yes, int id);
}
