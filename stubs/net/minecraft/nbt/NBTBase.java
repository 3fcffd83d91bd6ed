// Stands in for the game's NBT base tag (stubs/: the game is not served by any registry).
package net.minecraft.nbt;

public abstract class NBTBase {
    /** Deep copy. */
    public abstract NBTBase func_74737_b();

    static Object copyValue(Object value) {
        if (value instanceof NBTBase) return ((NBTBase) value).func_74737_b();
        if (value instanceof byte[]) return ((byte[]) value).clone();
        return value;
    }
}
