// Stands in for the game's compound tag (stubs/): named values; missing keys read as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Values are held as plain Java objects such as Integer, String or byte[], not as the game's tag
 * objects.
 */
public class NBTTagCompound extends NBTBase {
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Set<String> keys() { return values.keySet(); }
    public Object get(String key) { return values.get(key); }
    public void set(String key, Object value) { values.put(key, value); }

    public void func_74768_a(String key, int value) { values.put(key, value); }
    public void func_74778_a(String key, String value) { values.put(key, value); }
    public void func_74780_a(String key, double value) { values.put(key, value); }
    public void func_74776_a(String key, float value) { values.put(key, value); }
    public void func_74774_a(String key, byte value) { values.put(key, value); }
    public void func_74773_a(String key, byte[] value) { values.put(key, value); }
    public void func_74782_a(String key, NBTBase value) { values.put(key, value); }

    private Number number(String key) {
        Object value = values.get(key);
        return value instanceof Number ? (Number) value : 0;
    }

    public int func_74762_e(String key) { return number(key).intValue(); }
    public double func_74769_h(String key) { return number(key).doubleValue(); }
    public float func_74760_g(String key) { return number(key).floatValue(); }
    public byte func_74771_c(String key) { return number(key).byteValue(); }

    public String func_74779_i(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public byte[] func_74770_j(String key) {
        Object value = values.get(key);
        return value instanceof byte[] ? (byte[]) value : new byte[0];
    }

    public NBTTagCompound func_74775_l(String key) {
        Object value = values.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    /**
     * The type argument is ignored here, whereas the game gives an empty list when the stored
     * list's element type differs.
     */
    public NBTTagList func_150295_c(String key, int type) {
        Object value = values.get(key);
        return value instanceof NBTTagList ? (NBTTagList) value : new NBTTagList();
    }

    public boolean func_74764_b(String key) { return values.containsKey(key); }
    public void func_82580_o(String key) { values.remove(key); }

    @Override
    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, Object> e : values.entrySet()) copy.values.put(e.getKey(), copyValue(e.getValue()));
        return copy;
    }
}
