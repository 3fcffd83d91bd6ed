// Stands in for the game's chat line (stubs/).
package net.minecraft.util;

public class ChatComponentText {
    private final String text;

    public ChatComponentText(String text) { this.text = text; }

    /** The text as a player reads it, with formatting codes left out. */
    public String func_150260_c() { return text.replaceAll("\u00a7.", ""); }
}
