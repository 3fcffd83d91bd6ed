/*
 * Collects a name for the current selection and asks the server to save it as a sketch.
 * func_73866_w_ builds a text field capped at 15 characters plus Save and Cancel buttons. Each
 * tick, each key press and each save result re-evaluate whether Save is enabled. saveSketch
 * validates the trimmed name locally, sets saveRequested and sends PacketSaveSketch. The server's
 * answer comes back through handleSaveResult, which either clears the selection and closes the
 * screen, or re-enables editing with an error. Drawing reads the selection corners straight from
 * SelectionManager's static fields.
 */
package com.allelin.blueprintstructures.client.gui;

import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.network.PacketSaveSketch;
import com.allelin.blueprintstructures.selection.SelectionManager;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

public class GuiSaveSketch extends GuiScreen {
	private static final int BUTTON_SAVE = 0;
	private static final int BUTTON_CANCEL = 1;

	private GuiTextField nameField;
	private GuiButton saveButton;

	private String errorMessage = "";
	/**
	 * Becomes true when the packet is sent and is reset only by a failed handleSaveResult. While
	 * it is true, updateSaveButton keeps Save disabled, even on every tick.
	 */
	private boolean saveRequested = false;

	@Override
	public void func_73866_w_() {
		Keyboard.enableRepeatEvents(true);
		field_146292_n.clear();

		int centerX = field_146294_l / 2;
		int centerY = field_146295_m / 2;
		// Matches panelTop in func_73863_a, so the field (at +115) and the buttons (at +152) sit
		// inside the drawn panel.
		int panelTop = centerY - 105;

		nameField = new GuiTextField(field_146289_q, centerX - 100, panelTop + 115, 200, 20);
		// The same 15-character cap that saveSketch checks again after trimming.
		nameField.func_146203_f(15);
		nameField.func_146195_b(true);

		saveButton = new GuiButton(BUTTON_SAVE, centerX - 102, panelTop + 152, 100, 20, "Save");

		GuiButton cancelButton = new GuiButton(BUTTON_CANCEL, centerX + 2, panelTop + 152, 100, 20, "Cancel");

		field_146292_n.add(saveButton);
		field_146292_n.add(cancelButton);

		updateSaveButton();
	}

	@Override
	public void func_73876_c() {
		super.func_73876_c();

		if (nameField != null) {
			nameField.func_146178_a();
		}

		updateSaveButton();
	}

	@Override
	protected void func_146284_a(GuiButton button) {
		// Disabled buttons are ignored, so a Save click is dropped while a request is pending.
		if (!button.field_146124_l) {
			return;
		}

		switch (button.field_146127_k) {
		case BUTTON_SAVE:
			saveSketch();
			break;
		case BUTTON_CANCEL:
			cancelSelection();
			break;
		}
	}

	private void saveSketch() {
		if (saveRequested || nameField == null) {
			return;
		}

		// A null field text is treated as empty, so it hits the empty-name error below.
		String sketchName = nameField.func_146179_b() == null ? "" : nameField.func_146179_b().trim();

		if (sketchName.isEmpty()) {
			errorMessage = "Please enter a Sketch name.";
			return;
		}

		if (sketchName.contains("/")) {
			errorMessage = "Sketch names cannot contain '/'.";
			return;
		}

		if (sketchName.length() > 15) {
			errorMessage = "Sketch names cannot exceed 15 characters.";
			return;
		}

		// Set before sending, so a second click or Enter returns at the top guard instead of
		// sending a duplicate packet.
		saveRequested = true;
		errorMessage = "";

		if (saveButton != null) {
			// The label change shows that the request is waiting; handleSaveResult restores it
			// only on failure.
			saveButton.field_146126_j = "Saving...";
			saveButton.field_146124_l = false;
		}

		NetworkHandler.CHANNEL.sendToServer(new PacketSaveSketch(sketchName));
	}

	/**
	 * On success it plays the jot sound if a player exists, clears the selection and closes the
	 * screen. On failure it unlocks saving, shows the message, restores the label, refocuses the
	 * field and recomputes the button.
	 */
	public void handleSaveResult(boolean success, String message) {
		if (success) {
			if (field_146297_k.field_71439_g != null) {
				field_146297_k.field_71439_g.func_85030_a("sblue:jot", 1.0F, 1.0F);
			}

			SelectionManager.clearSelection();
			field_146297_k.func_147108_a(null);
			return;
		}

		saveRequested = false;
		// A null or blank message falls back to a generic error, so the player always sees some
		// text.
		errorMessage = message == null || message.trim().isEmpty() ? "Unable to save Sketch." : message;

		if (saveButton != null) {
			saveButton.field_146126_j = "Save";
		}

		if (nameField != null) {
			nameField.func_146195_b(true);
		}

		updateSaveButton();
	}

	private void cancelSelection() {
		// The sound plays only when cancelSelection reports true; the screen closes either way.
		if (SelectionManager.cancelSelection(field_146297_k.field_71439_g) && field_146297_k.field_71439_g != null) {
			field_146297_k.field_71439_g.func_85030_a("sblue:closebook", 1.0F, 1.0F);
		}

		field_146297_k.func_147108_a(null);
	}

	private void updateSaveButton() {
		if (saveButton == null || nameField == null) {
			return;
		}

		String text = nameField.func_146179_b();
		// Mirrors the empty-name and '/' checks in saveSketch but not the length check, which is
		// enforced only when saving.
		saveButton.field_146124_l = !saveRequested && text != null && !text.trim().isEmpty() && !text.contains("/");
	}

	@Override
	protected void func_73869_a(char typedCharacter, int keyCode) {
		// Escape goes through cancelSelection rather than only closing, so it also cancels the
		// selection.
		if (keyCode == Keyboard.KEY_ESCAPE) {
			cancelSelection();
			return;
		}

		if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
			// Enter follows the same enabled rule as a click, so it cannot bypass a disabled Save.
			if (saveButton != null && saveButton.field_146124_l) {
				saveSketch();
			}

			return;
		}

		if (nameField != null) {
			nameField.func_146201_a(typedCharacter, keyCode);
		}

		// Any other key clears the previous error, since the name may now be valid.
		errorMessage = "";
		updateSaveButton();
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		super.func_73864_a(mouseX, mouseY, mouseButton);

		if (nameField != null) {
			nameField.func_146192_a(mouseX, mouseY, mouseButton);
		}
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		func_146276_q_();

		int centerX = field_146294_l / 2;
		int centerY = field_146295_m / 2;

		int panelLeft = centerX - 145;
		int panelRight = centerX + 145;
		int panelTop = centerY - 105;
		int panelBottom = centerY + 90;

		// A translucent panel 290 wide, from centerY-105 down to centerY+90, behind all the text
		// and controls.
		func_73734_a(panelLeft, panelTop, panelRight, panelBottom, 0x99000000);

		func_73732_a(field_146289_q, "Save Sketch", centerX, panelTop + 14, 0xFFFFFF);

		String endPosition = "Sketchbook: Selection ended at [" + SelectionManager.endX + ", " + SelectionManager.endY
				+ ", " + SelectionManager.endZ + "]";

		func_73732_a(field_146289_q, endPosition, centerX, panelTop + 38, 0xFFFF55);

		// Corners are inclusive and may be in either order: start 12 and end 10 give |10-12|+1 = 3
		// blocks.
		int selectionWidth = Math.abs(SelectionManager.endX - SelectionManager.startX) + 1;
		int selectionHeight = Math.abs(SelectionManager.endY - SelectionManager.startY) + 1;
		int selectionDepth = Math.abs(SelectionManager.endZ - SelectionManager.startZ) + 1;

		func_73732_a(field_146289_q,
				"Dimensions: " + selectionWidth + "x" + selectionHeight + "x" + selectionDepth,
				centerX,
				panelTop + 55,
				0xFFFF55);

		func_73732_a(field_146289_q, "Please enter a name for your Sketch.", centerX, panelTop + 82, 0x55FFFF);

		func_73732_a(field_146289_q, "15 characters maximum.", centerX, panelTop + 97, 0xAAAAAA);

		if (nameField != null) {
			nameField.func_146194_f();
		}

		if (!errorMessage.isEmpty()) {
			// Drawn at panelTop+178, just below the buttons at +152 to +172.
			func_73732_a(field_146289_q, errorMessage, centerX, panelTop + 178, 0xFF5555);
		}

		super.func_73863_a(mouseX, mouseY, partialTicks);
	}

	@Override
	public void func_146281_b() {
		// Undoes the key repeat turned on in func_73866_w_.
		Keyboard.enableRepeatEvents(false);
		super.func_146281_b();
	}

	@Override
	public boolean func_73868_f() {
		return false;
	}
}
