/*
 * Keeps a world-wide archive of structure data, keyed by string id, that is saved and reloaded
 * with the world. Callers obtain the single instance through get, which either loads it from the
 * world's map storage or creates and registers it. saveStructure and removeStructure mark the
 * archive dirty so the write method runs on the next save. The read method rebuilds the map from
 * the same list layout that the write method produces.
 */
package com.allelin.blueprintstructures.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.storage.MapStorage;

/**
 * Persistent world-attached archive of saved structures.
 */
public class SavedStructures extends WorldSavedData {

    public static final String DATA_NAME = "sblue_SavedStructures";

    private Map<String, NBTTagCompound> structures = new HashMap<>();

    public SavedStructures() {
        super(DATA_NAME);
    }

    /**
     * Map storage uses this name-taking constructor reflectively when it loads the data from disk.
     */
    public SavedStructures(String name) {
        super(name);
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {

        // Clearing first makes a reload replace the map instead of merging into it; an id repeated
        // in the list keeps its last entry.
        structures.clear();

        // list of compound tags (type 10)
        NBTTagList list = nbt.func_150295_c("structures", 10);

        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            String id = entry.func_74779_i("id");
            NBTTagCompound data = entry.func_74775_l("data");
            structures.put(id, data);
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt) {

        NBTTagList list = new NBTTagList();

        for (Map.Entry<String, NBTTagCompound> e : structures.entrySet()) {

            NBTTagCompound entry = new NBTTagCompound();

            entry.func_74778_a("id", e.getKey());
            entry.func_74782_a("data", e.getValue());

            list.func_74742_a(entry);
        }

        nbt.func_74782_a("structures", list);
    }

    public void saveStructure(String id, NBTTagCompound structureNBT) {
        structures.put(id, structureNBT);
        func_76185_a();
    }

    public NBTTagCompound getStructure(String id) {
        return structures.get(id);
    }

    public boolean removeStructure(String id) {
        if (structures.remove(id) != null) {
            func_76185_a();
            return true;
        }
        return false;
    }

    /**
     * Returns the map's live key view, so it reflects later saves and removals.
     */
    public Set<String> listStructureIds() {
        return structures.keySet();
    }

    public static SavedStructures get(World world) {

        MapStorage storage = world.field_72988_C;
        SavedStructures data = (SavedStructures) storage.func_75742_a(SavedStructures.class, DATA_NAME);

        // Registering the new instance under DATA_NAME lets later calls find it instead of
        // creating another.
        if (data == null) {
            data = new SavedStructures();
            storage.func_75745_a(DATA_NAME, data);
        }

        return data;
    }
}
