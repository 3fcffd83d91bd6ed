package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;

import net.minecraft.client.main.Main;

class StorageTest {
    @TempDir
    File dir;

    private static SavedBlueprint sketch(String name, int cost, String block) {
        SavedBlueprint bp = new SavedBlueprint(name, 2, 1, 3);
        bp.cost = cost;
        bp.blocks[1][0][2] = block;
        bp.metadata[1][0][2] = 3;
        return bp;
    }

    @Test
    void twoSketchesSavedThroughMapStorageAreReadBackByANewWorld() throws Exception {
        Main first = Game.start(dir);
        BlueprintStorage storage = BlueprintStorage.get(first.world);
        storage.addBlueprint(sketch("Hut", 4, "minecraft:planks"));
        storage.addBlueprint(sketch("Tower", 9, "minecraft:stone"));
        first.save();

        Main second = Game.start(dir);
        BlueprintStorage read = BlueprintStorage.get(second.world);
        assertEquals(2, read.getAllBlueprints().size());
        SavedBlueprint tower = read.getBlueprint("Tower");
        assertEquals(9, tower.cost);
        assertEquals(2, tower.width);
        assertEquals(3, tower.length);
        assertEquals("minecraft:stone", tower.blocks[1][0][2]);
        assertEquals(3, tower.metadata[1][0][2]);
        assertEquals("", tower.blocks[0][0][0]);
        assertEquals(4, read.getBlueprint("Hut").cost);
        assertNull(read.getBlueprint("hut"));
    }
}
