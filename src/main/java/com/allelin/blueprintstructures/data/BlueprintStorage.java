/*
 * Keeps a world's saved blueprints, keyed by name, plus an integer test counter, as a
 * WorldSavedData that writes both into one NBT compound and rebuilds them from it. Callers reach
 * the instance through get(world), which looks it up in the world's MapStorage under IDENTIFIER
 * and registers a new empty one when the lookup returns null. addBlueprint, removeBlueprint and
 * incrementTest call func_76185_a after changing state, while getAllBlueprints hands out the
 * backing map itself.
 */
package com.allelin.blueprintstructures.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.storage.MapStorage;

public class BlueprintStorage extends WorldSavedData {

    public static final String IDENTIFIER = "BlueprintStorage";


    /**
     * Keys are SavedBlueprint.name, so two blueprints with the same name cannot coexist and the
     * later put replaces the earlier.
     */
    private HashMap<String, SavedBlueprint> blueprints = new HashMap<>();
    /**
     * Only incrementTest and loading change this value; adding or removing blueprints leaves it
     * alone, so it is not the map size.
     */
    private int blueprintCount = 0;

    public BlueprintStorage() {
        super(IDENTIFIER);
    }

    public BlueprintStorage(String name) {
        super(name);
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt) {
        nbt.func_74768_a("BlueprintCount", blueprintCount);
    
        NBTTagList list = new NBTTagList();
        for (SavedBlueprint bp : blueprints.values()) {
            NBTTagCompound tag = bp.writeToNBT();
            list.func_74742_a(tag);
        }
        nbt.func_74782_a("BlueprintList", list);
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {

        blueprintCount = nbt.func_74762_e("BlueprintCount");
        // Clearing first makes a load fully replace the map instead of merging with entries
        // already present.
        blueprints.clear();
    
        NBTTagList list = nbt.func_150295_c("BlueprintList", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            SavedBlueprint bp = new SavedBlueprint();
            bp.readFromNBT(tag);
            // If the list holds two tags with the same name, only the last one read is kept.
            blueprints.put(bp.name, bp);
        }

    }

    // -----------------------------------------------------------
    // Static accessor used by any code that needs storage.
    // -----------------------------------------------------------
    public static BlueprintStorage get(World world) {
        MapStorage storage = world.field_72988_C;

        BlueprintStorage data = (BlueprintStorage)
                storage.func_75742_a(BlueprintStorage.class, IDENTIFIER);

        if (data == null) {
            data = new BlueprintStorage();
            storage.func_75745_a(IDENTIFIER, data);
        }

        return data;
    }

    public void addBlueprint(SavedBlueprint bp) {
        blueprints.put(bp.name, bp);
        func_76185_a();
    }

    public SavedBlueprint getBlueprint(String name) {
        return blueprints.get(name);
    }

    public void removeBlueprint(String name) {
        // func_76185_a is called only when an entry was really removed; an unknown name changes
        // nothing.
        if (blueprints.containsKey(name)) {
            blueprints.remove(name);
            func_76185_a();
        }
    }

    public List<String> getAllBlueprintNames() {
        // Returns a new list of the keys, so changing it leaves storage untouched.
        return new ArrayList<>(blueprints.keySet());
    }

    // -----------------------------------------------------------
    // Simple test method
    // -----------------------------------------------------------
    public void incrementTest() {
        blueprintCount++;
        func_76185_a(); // mark dirty so Minecraft writes on world save
    }

    public int getCount() {
        return blueprintCount;
    }

    public Map<String, SavedBlueprint> getAllBlueprints() {
        return blueprints;
    }
    
}
