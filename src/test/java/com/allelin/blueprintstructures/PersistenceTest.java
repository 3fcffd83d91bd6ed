/*
 * Tests that sketches and structure data survive a quit and a fresh start over the same game
 * folder. One test reads a scanned hut back through the command list, the sketchbook screen,
 * architect offers, blueprint generation and placement. Another writes a sketch with save() and
 * reads it back whole with load() after the restart. The last checks that SavedStructures keeps
 * entries by id and that reading NBT replaces the held entries.
 */
package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.world.SavedStructures;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.NBTTagCompound;

class PersistenceTest extends Game {

    /**
     * Builds stone, a chest with a book in slot 2 and a painting, then pins the scanner box and
     * names it Hut; the name and layout are reused by two tests.
     */
    private static final String[] HUT = { "chat /give Player sblue:scanner", "chat /setblock 0 64 3 stone",
            "chat /setblock 1 64 4 chest 0 replace {Items:[{Slot:2b,id:\"minecraft:book\",Count:1b}]}",
            "chat /summon Painting 0 64 3 {Direction:0b,Motive:Alban}",
            "pos 0.5 64 0.5", "look 0 30", "use", "use", "pos 1.5 64 1.5", "use", "type Hut", "key RETURN" };

    @Test
    void sketchesSavedBeforeQuitServeEveryJobAfterANewStart() throws Exception {
        Game.play(game, HUT);
        // Quitting writes the world before a new game starts over the same folder.
        game.act("quit");
        game = Game.start(dir);

        assertTrue(game.act("chat /sketchbook_list").contains("Hut - Cost: 14 emeralds"));
        assertTrue(Game.play(game, "chat /sketchbook", "screen").contains("  Hut\n  Cost: 14 emeralds"));
        Game.play(game, "click Done", "chat /summon Villager 3 64 3", "chat /give Player sblue:architectToken", "slot 1");
        String out = game.act("entities");
        // Reads the villager's id in the same way as the architect test's summon helper.
        String id = out.substring(out.lastIndexOf("[entity ") + 8, out.lastIndexOf("] Villager"));
        assertTrue(game.act("interact " + id).contains("14 item.emerald.name -> Hut Blueprint"));
        Game.play(game, "chat /gamemode creative", "chat /sketchbook", "click Generate Blueprint", "click Done", "tick 2", "slot 1");
        assertTrue(Game.play(game, "pos 20.5 64 0.5", "look 0 0", "use", "use", "click Yes").contains("Placed blueprint: Hut"));
        // The chest sat at (1,64,4) in the scan and now sits one block east and one south of the
        // placement base at (20,65,4), book intact.
        assertTrue(game.act("blocks 20 65 4 21 65 5").contains("[block] 21 65 5 minecraft:chest 0 | item.book.name x1"));
    }

    @Test
    void aSketchWrittenWithSaveIsReadWholeByLoadAfterARestart() throws Exception {
        Game.play(game, HUT);
        // save() writes the sketch on its own, apart from the world storage, and load() reads it
        // back by name.
        BlueprintStorage.get(game.world).getBlueprint("Hut").save();
        game.act("quit");
        game = Game.start(dir);

        // load() gives null for a name that was never saved.
        assertNull(SavedBlueprint.load("Nothing"));
        SavedBlueprint hut = SavedBlueprint.load("Hut");
        assertEquals(1, hut.paintings.size());
        hut.placeRotated(game.world, 40, 64, 3, 0);
        // Placing at x 40 with rotation 0 must copy the source region cell for cell, so the x
        // values are shifted by 40 before comparing.
        assertEquals(game.act("blocks 0 64 3 1 65 5").replace("[block] 0 ", "[block] 40 ").replace("[block] 1 ", "[block] 41 "),
                game.act("blocks 40 64 3 41 65 5"));
        assertTrue(game.act("entities").contains("Painting 40.50 64.50 4.06 motive Alban facing 0"));
    }

    @Test
    void savedStructuresAreKeptByIdAcrossARestartAndReadingReplaces() throws Exception {
        SavedStructures structures = SavedStructures.get(game.world);
        NBTTagCompound house = new NBTTagCompound();
        house.func_74768_a("rooms", 3);
        structures.saveStructure("house", house);
        structures.saveStructure("shed", new NBTTagCompound());
        // The first removal reports true and the second false, since the id is gone by then.
        assertTrue(structures.removeStructure("shed"));
        assertEquals(false, structures.removeStructure("shed"));
        game.save();

        SavedStructures read = SavedStructures.get(Game.start(dir).world);
        assertEquals(Collections.singleton("house"), read.listStructureIds());
        assertEquals(3, read.getStructure("house").func_74762_e("rooms"));
        NBTTagCompound other = new NBTTagCompound();
        // A fresh, empty instance writes its state into other; reading that into the loaded
        // instance must clear "house" rather than merge with it.
        new SavedStructures().func_76187_b(other);
        read.func_76184_a(other);
        assertTrue(read.listStructureIds().isEmpty());
    }
}
