// Stands in for the game's yes/no screen (stubs/).
package net.minecraft.client.gui;

@SuppressWarnings("unchecked")
public class GuiYesNo extends GuiScreen {
    private final GuiYesNoCallback callback;
    private final String line1, line2, yes, no;
    private final int id;

    public GuiYesNo(GuiYesNoCallback callback, String line1, String line2, String yes, String no, int id) {
        this.callback = callback;
        this.line1 = line1; this.line2 = line2; this.yes = yes; this.no = no;
        this.id = id;
    }

    @Override
    public void func_73866_w_() {
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 155, field_146295_m / 6 + 96, 150, 20, yes));
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 + 5, field_146295_m / 6 + 96, 150, 20, no));
    }

    @Override
    protected void func_146284_a(GuiButton button) { callback.func_73878_a(button.field_146127_k == 0, id); }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73732_a(field_146289_q, line1, field_146294_l / 2, 70, 0xFFFFFF);
        func_73732_a(field_146289_q, line2, field_146294_l / 2, 90, 0xFFFFFF);
    }
}
