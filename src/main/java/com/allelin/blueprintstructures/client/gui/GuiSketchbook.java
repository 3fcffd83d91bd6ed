/*
 * Shows the player's saved sketches five to a page, with an Erase button on each row and, in
 * creative mode, a Generate Blueprint button as well. The screen keeps its own copy of the
 * entries, and replaceEntries swaps in a new list. Row buttons encode their row in the button id
 * (1000+row for erase, 2000+row for generate), which is turned back into a list index as
 * page*5+row. Erasing goes through a GuiYesNo prompt with this screen as its callback, removes the
 * entry locally, and then sends PacketEraseSketch. Generating sends PacketGenerateBlueprint only
 * after checking creative mode again.
 */
package com.allelin.blueprintstructures.client.gui;

import com.allelin.blueprintstructures.data.SketchbookEntry;
import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.network.PacketEraseSketch;
import com.allelin.blueprintstructures.network.PacketGenerateBlueprint;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;

public class GuiSketchbook extends GuiScreen implements GuiYesNoCallback {
	private static final int ENTRIES_PER_PAGE = 5;

	private static final int BUTTON_DONE = 0;
	private static final int BUTTON_PREVIOUS = 1;
	private static final int BUTTON_NEXT = 2;
	private static final int BUTTON_ERASE_START = 1000;
	private static final int BUTTON_GENERATE_START = 2000;

	/**
	 * Filled with addAll, so local removals change only this list and never the list passed in.
	 */
	private final List<SketchbookEntry> entries = new ArrayList<SketchbookEntry>();
	private int currentPage;
	/**
	 * Set when the erase prompt opens; cleared by the answer handler and by replaceEntries.
	 */
	private String pendingEraseName;

	public GuiSketchbook(List<SketchbookEntry> entries) {
		if (entries != null) {
			this.entries.addAll(entries);
		}

		this.currentPage = 0;
	}

	@Override
	public void func_73866_w_() {
		// func_73866_w_ also runs on each page change and from replaceEntries, so old buttons must
		// be dropped before new ones are added.
		field_146292_n.clear();
		clampCurrentPage();

		int centerX = field_146294_l / 2;
		int right = centerX + 150;
		int navigationY = field_146295_m - 52;
		int doneY = field_146295_m - 27;

		GuiButton previousButton = new GuiButton(BUTTON_PREVIOUS, centerX - 125, navigationY, 80, 20, "Previous");
		GuiButton nextButton = new GuiButton(BUTTON_NEXT, centerX + 45, navigationY, 80, 20, "Next");

		previousButton.field_146124_l = currentPage > 0;
		// With 12 entries there are 3 pages, so Next is disabled on page index 2 and Previous on
		// page index 0.
		nextButton.field_146124_l = currentPage < getPageCount() - 1;

		field_146292_n.add(previousButton);
		field_146292_n.add(nextButton);
		field_146292_n.add(new GuiButton(BUTTON_DONE, centerX - 50, doneY, 100, 20, "Done"));

		boolean creativeMode = field_146297_k.field_71439_g != null
				&& field_146297_k.field_71439_g.field_71075_bZ.field_75098_d;

		int firstEntry = currentPage * ENTRIES_PER_PAGE;
		int lastEntry = Math.min(firstEntry + ENTRIES_PER_PAGE, entries.size());

		for (int index = firstEntry; index < lastEntry; index++) {
			int rowOnPage = index - firstEntry;
			// Uses the same 42 + row*28 layout as func_73863_a, so the buttons line up with the
			// row backgrounds; row 2 sits at y 98.
			int rowY = 42 + rowOnPage * 28;

			if (creativeMode) {
				field_146292_n.add(
						new GuiButton(BUTTON_GENERATE_START + rowOnPage, right - 180, rowY + 2, 110, 20, "Generate Blueprint"));
			}

			field_146292_n.add(
					new GuiButton(BUTTON_ERASE_START + rowOnPage, right - 65, rowY + 2, 60, 20, "Erase"));
		}
	}

	@Override
	protected void func_146284_a(GuiButton button) {
		if (!button.field_146124_l) {
			return;
		}

		switch (button.field_146127_k) {
		case BUTTON_DONE:
			if (field_146297_k.field_71439_g != null) {
				field_146297_k.field_71439_g.func_85030_a("sblue:closebook", 1.0F, 1.0F);
			}

			field_146297_k.func_147108_a(null);
			return;

		case BUTTON_PREVIOUS:
			if (currentPage > 0) {
				currentPage--;
				func_73866_w_();
			}

			return;

		case BUTTON_NEXT:
			if (currentPage < getPageCount() - 1) {
				currentPage++;
				func_73866_w_();
			}

			return;
		}

		// The id ranges 2000-2004 and 1000-1004 never overlap 0-2. On page 1, id 1003 maps to
		// entry index 1*5+3 = 8.
		if (button.field_146127_k >= BUTTON_GENERATE_START
				&& button.field_146127_k < BUTTON_GENERATE_START + ENTRIES_PER_PAGE) {
			int rowOnPage = button.field_146127_k - BUTTON_GENERATE_START;
			int entryIndex = currentPage * ENTRIES_PER_PAGE + rowOnPage;

			generateBlueprint(entryIndex);
			return;
		}

		if (button.field_146127_k >= BUTTON_ERASE_START
				&& button.field_146127_k < BUTTON_ERASE_START + ENTRIES_PER_PAGE) {
			int rowOnPage = button.field_146127_k - BUTTON_ERASE_START;
			int entryIndex = currentPage * ENTRIES_PER_PAGE + rowOnPage;

			openEraseConfirmation(entryIndex);
		}
	}

	private void generateBlueprint(int entryIndex) {
		// The bounds check drops ids that no longer match an entry, for example after the list has
		// shrunk.
		if (entryIndex < 0 || entryIndex >= entries.size()) {
			return;
		}

		// Creative mode is checked again at click time, not only when the button was created.
		if (field_146297_k.field_71439_g == null || !field_146297_k.field_71439_g.field_71075_bZ.field_75098_d) {
			return;
		}

		SketchbookEntry entry = entries.get(entryIndex);

		if (entry == null || entry.name == null || entry.name.trim().isEmpty()) {
			return;
		}

		NetworkHandler.CHANNEL.sendToServer(new PacketGenerateBlueprint(entry.name));
	}

	private void openEraseConfirmation(int entryIndex) {
		if (entryIndex < 0 || entryIndex >= entries.size()) {
			return;
		}

		SketchbookEntry entry = entries.get(entryIndex);
		pendingEraseName = entry.name;

		// The entry index is passed as the prompt id, but the answer handler works from
		// pendingEraseName instead.
		field_146297_k.func_147108_a(new GuiYesNo(this, "Erase sketch \"" + entry.name + "\"?",
				"This cannot be undone.", "Erase", "Cancel", entryIndex));
	}

	@Override
	public void func_73878_a(boolean result, int id) {
		// Read and then cleared, so a repeated answer cannot erase the same sketch twice.
		String nameToErase = pendingEraseName;
		pendingEraseName = null;

		if (!result || nameToErase == null || nameToErase.trim().isEmpty()) {
			// The prompt replaced this screen, so it is shown again on every path.
			field_146297_k.func_147108_a(this);
			return;
		}

		// Removed locally before the packet is sent, so the list updates at once; a later
		// replaceEntries call overwrites it anyway.
		removeEntryByName(nameToErase);

		field_146297_k.func_147108_a(this);

		if (field_146297_k.field_71439_g != null) {
			field_146297_k.field_71439_g.func_85030_a("sblue:erase", 1.0F, 1.0F);
		}

		NetworkHandler.CHANNEL.sendToServer(new PacketEraseSketch(nameToErase));
	}

	private void removeEntryByName(String sketchName) {
		// Walks backwards so that removing an item does not skip the next one. Every
		// case-insensitive name match is removed, not only the first.
		for (int index = entries.size() - 1; index >= 0; index--) {
			SketchbookEntry entry = entries.get(index);

			if (entry != null && entry.name != null && entry.name.equalsIgnoreCase(sketchName)) {
				entries.remove(index);
			}
		}

		clampCurrentPage();
	}

	/**
	 * Replaces the shown list, drops any pending erase, clamps the page and rebuilds the buttons
	 * for the new contents.
	 */
	public void replaceEntries(List<SketchbookEntry> updatedEntries) {
		entries.clear();

		if (updatedEntries != null) {
			entries.addAll(updatedEntries);
		}

		pendingEraseName = null;
		clampCurrentPage();
		func_73866_w_();
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		func_146276_q_();

		int centerX = field_146294_l / 2;
		int left = centerX - 150;
		int right = centerX + 150;
		boolean creativeMode = field_146297_k.field_71439_g != null
				&& field_146297_k.field_71439_g.field_71075_bZ.field_75098_d;

		func_73732_a(field_146289_q, "Saved Sketches", centerX, 16, 0xFFFFFF);

		if (entries.isEmpty()) {
			func_73732_a(field_146289_q, "No Sketches Saved.", centerX, 70, 0xFFFF55);
		} else {
			int firstEntry = currentPage * ENTRIES_PER_PAGE;
			int lastEntry = Math.min(firstEntry + ENTRIES_PER_PAGE, entries.size());

			for (int index = firstEntry; index < lastEntry; index++) {
				SketchbookEntry entry = entries.get(index);
				int rowOnPage = index - firstEntry;
				int rowY = 42 + rowOnPage * 28;

				func_73734_a(left, rowY, right, rowY + 24, 0x55000000);

				// With left = centerX-150, the Generate button starts at right-180 = left+120, and
				// a 115 name width from left+5 ends exactly there. Without that button, 220 ends
				// at left+225, before Erase at left+235.
				int availableNameWidth = creativeMode ? 115 : 220;
				String displayName = field_146289_q.func_78269_a(entry.name, availableNameWidth);

				func_73731_b(field_146289_q, displayName, left + 5, rowY + 3, 0x55FFFF);

				// Uses the singular only for a cost of exactly 1.
				String emeraldText = entry.cost == 1 ? " emerald" : " emeralds";
				func_73731_b(field_146289_q, "Cost: " + entry.cost + emeraldText, left + 5, rowY + 14, 0xFFFF55);
			}
		}

		func_73732_a(field_146289_q, "Page " + (currentPage + 1) + " of " + getPageCount(), centerX, field_146295_m - 46,
				0xFFFFFF);

		super.func_73863_a(mouseX, mouseY, partialTicks);
	}

	private int getPageCount() {
		// Rounds up, with at least one page: 0 entries give 1 page, 5 give 1 and 6 give 2.
		return Math.max(1, (entries.size() + ENTRIES_PER_PAGE - 1) / ENTRIES_PER_PAGE);
	}

	private void clampCurrentPage() {
		// After an erase, the current page may be past the end: with 11 entries on page index 2,
		// erasing one leaves 2 pages and moves the view to page index 1.
		int maximumPage = getPageCount() - 1;

		if (currentPage < 0) {
			currentPage = 0;
		}

		if (currentPage > maximumPage) {
			currentPage = maximumPage;
		}
	}

	@Override
	public boolean func_73868_f() {
		return false;
	}
}
