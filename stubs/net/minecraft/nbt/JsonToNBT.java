// Stands in for the game's data-tag parser (stubs/): reads {Key:value,...} as typed at /summon and /setblock.
package net.minecraft.nbt;

/**
 * Values come back as plain Java objects such as Integer or String, rather than the game's tag
 * objects.
 */
public class JsonToNBT {
    private final String text;
    private int pos;

    private JsonToNBT(String text) { this.text = text; }

    public static NBTTagCompound parse(String text) {
        JsonToNBT parser = new JsonToNBT(text.trim());
        Object value = parser.value();
        // Input that is not a compound throws IllegalArgumentException here, where the game's
        // parser throws NBTException.
        if (!(value instanceof NBTTagCompound)) throw new IllegalArgumentException("Data tag must be {...}");
        return (NBTTagCompound) value;
    }

    private void skip() { while (pos < text.length() && text.charAt(pos) == ' ') pos++; }

    private boolean take(char c) {
        skip();
        if (pos < text.length() && text.charAt(pos) == c) { pos++; return true; }
        return false;
    }

    private Object value() {
        skip();
        if (take('{')) {
            NBTTagCompound tag = new NBTTagCompound();
            while (!take('}')) {
                String key = word();
                if (!take(':')) throw new IllegalArgumentException("Expected ':' after " + key);
                tag.values.put(key, value());
                take(',');
            }
            return tag;
        }
        if (take('[')) {
            NBTTagList list = new NBTTagList();
            while (!take(']')) {
                list.tags.add((NBTBase) value());
                take(',');
            }
            return list;
        }
        if (take('"')) {
            int end = text.indexOf('"', pos);
            String s = text.substring(pos, end);
            pos = end + 1;
            return s;
        }
        return number(word());
    }

    private String word() {
        skip();
        int start = pos;
        while (pos < text.length() && ",:{}[]".indexOf(text.charAt(pos)) < 0) pos++;
        return text.substring(start, pos).trim();
    }

    private static Object number(String s) {
        try {
            char last = Character.toLowerCase(s.charAt(s.length() - 1));
            String digits = s.substring(0, s.length() - 1);
            switch (last) {
                case 'b': return Byte.parseByte(digits);
                case 's': return Short.parseShort(digits);
                case 'l': return Long.parseLong(digits);
                case 'f': return Float.parseFloat(digits);
                case 'd': return Double.parseDouble(digits);
                default: return s.contains(".") ? (Object) Double.parseDouble(s) : (Object) Integer.parseInt(s);
            }
        } catch (RuntimeException e) {
            return s;
        }
    }
}
