// Stands in for the game's translation table (stubs/): the loaded mod's en_US.lang, else the key.
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StatCollector {
    private static final Map<String, String> table = new HashMap<String, String>();

    /**
     * Only the named mod's en_US file is read, without the game's own strings or other languages.
     */
    public static void load(String modid) {
        InputStream in = StatCollector.class.getResourceAsStream("/assets/" + modid + "/lang/en_US.lang");
        if (in == null) return;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#")) table.put(line.substring(0, eq), line.substring(eq + 1));
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String func_74838_a(String key) {
        String value = table.get(key);
        return value != null ? value : key;
    }
}
