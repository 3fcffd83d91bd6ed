/*
 * Saves two blueprints into a world's blueprint storage, saves the game, then starts a second game
 * from the same directory and reads them back. It checks that cost, size, the one set block and
 * its metadata survive, that an unset cell reads as an empty string, and that a name lookup with
 * different letter case finds nothing.
 */
package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;

import net.minecraft.client.main.Main;

class StorageTest extends Game {

    /**
     * Sets only the cell [1][0][2] of a 2 by 1 by 3 blueprint, so the read-back check on [0][0][0]
     * sees a cell that was never filled.
     */
    private static SavedBlueprint sketch(String name, int cost, String block) {
        SavedBlueprint bp = new SavedBlueprint(name, 2, 1, 3);
        bp.cost = cost;
        bp.blocks[1][0][2] = block;
        bp.metadata[1][0][2] = 3;
        return bp;
    }

    @Test
    void twoSketchesSavedThroughMapStorageAreReadBackByANewWorld() throws Exception {
        BlueprintStorage storage = BlueprintStorage.get(game.world);
        storage.addBlueprint(sketch("Hut", 4, "minecraft:planks"));
        storage.addBlueprint(sketch("Tower", 9, "minecraft:stone"));
        game.save();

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
