// Stands in for the game's chat colours (stubs/).
package net.minecraft.util;

public enum EnumChatFormatting {
    GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), GOLD('6');

    private final char code;

    EnumChatFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
