// Stands in for the game's map storage (stubs/): world data by id, kept under <world>/data/<id>.dat.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapStorage {
    private final File dataDir;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<String, WorldSavedData>();

    public MapStorage(File dataDir) { this.dataDir = dataDir; }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> kind, String id) {
        WorldSavedData data = loaded.get(id);
        if (data != null) return data;
        File file = new File(dataDir, id + ".dat");
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            data = kind.getConstructor(String.class).newInstance(id);
            data.func_76184_a(CompressedStreamTools.func_74796_a(in).func_74775_l("data"));
        } catch (IOException | ReflectiveOperationException e) {
            // Failures throw here, whereas the game's storage prints the exception and carries on.
            throw new RuntimeException(e);
        }
        loaded.put(id, data);
        return data;
    }

    /**
     * No null check is made here, whereas the game throws for null data.
     */
    public void func_75745_a(String id, WorldSavedData data) { loaded.put(id, data); }

    /** Writes the data marked dirty. */
    public void func_75744_a() throws IOException {
        // IO errors propagate from here, whereas the game catches and prints them.
        dataDir.mkdirs();
        for (Map.Entry<String, WorldSavedData> e : loaded.entrySet()) {
            if (!e.getValue().func_76188_b()) continue;
            NBTTagCompound data = new NBTTagCompound();
            e.getValue().func_76187_b(data);
            NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("data", data);
            try (OutputStream out = new FileOutputStream(new File(dataDir, e.getKey() + ".dat"))) {
                CompressedStreamTools.func_74799_a(root, out);
            }
            e.getValue().func_76186_a(false);
        }
    }
}
