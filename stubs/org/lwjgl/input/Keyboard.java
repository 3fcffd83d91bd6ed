// Stands in for LWJGL's keyboard (stubs/): the key codes; keys come from the host's actions.
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1, KEY_BACK = 14, KEY_RETURN = 28, KEY_NUMPADENTER = 156;

    public static void enableRepeatEvents(boolean enable) {}
}
