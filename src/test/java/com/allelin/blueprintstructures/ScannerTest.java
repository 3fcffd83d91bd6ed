/*
 * Tests the scanner that captures a box of world blocks and entities as a named sketch. A start
 * pin, an end pin and a name on the save screen or in chat store the sketch with its blocks,
 * metadata, tile data, paintings, minecarts and an emerald cost. The tests also cover the name
 * checks on the screen and on the server, the 32-sketch limit, the 32-block size clamp, the cost
 * table and its bounds, and each way of cancelling. The static selection state is cleared and a
 * scanner is given before each test.
 */
package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.network.PacketSaveSketch;
import com.allelin.blueprintstructures.selection.SelectionManager;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

class ScannerTest extends Game {
    @BeforeEach
    void start() throws Exception {
        // The selection is static and would otherwise leak from an earlier test.
        SelectionManager.clearSelection();
        game.act("chat /give Player sblue:scanner");
    }

    /** Pins (0,64,3) looking down the south, then the end pin from (x, 64, z) looking level. */
    private String select(double endX, double endZ) {
        return Game.play(game, "pos 0.5 64 0.5", "look 0 30", "use", "use", "pos " + endX + " 64 " + endZ, "look 0 0", "use");
    }

    private BlueprintStorage storage() {
        return BlueprintStorage.get(game.world);
    }

    @Test
    void threeUsesAndANameSaveTheBoxAsASketch() {
        // Every block lies inside the box from (0,64,3) to (2,65,5), and the painting and cart sit
        // inside it too.
        Game.play(game, "chat /setblock 0 64 3 stone", "chat /setblock 0 64 4 planks",
                "chat /setblock 1 64 4 chest 2 replace {Items:[{Slot:0b,id:\"minecraft:emerald\",Count:5b}]}",
                "chat /setblock 2 64 4 torch 5", "chat /setblock 0 64 5 oak_stairs 2", "chat /setblock 2 65 3 stone",
                "chat /summon Painting 2 65 3 {Direction:0b,Motive:Kebab}",
                "chat /summon MinecartChest 1.5 65 5.5 {Items:[{Slot:0b,id:\"minecraft:emerald\",Count:3b}]}");
        // An end pin at (2,64,2) looking level gives x 0 to 2, y 64 to 65 and z 3 to 5, read as
        // 3x2x3 on the screen.
        String out = select(2.5, 2.5);
        assertTrue(out.contains("[screen] GuiSaveSketch"));
        assertTrue(game.act("screen").contains("Dimensions: 3x2x3"));
        out = Game.play(game, "type Hut", "key RETURN");
        assertTrue(out.contains("Sketch saved as: Hut"));
        assertTrue(out.contains("Emerald cost: 14"));
        assertTrue(out.contains("[screen] closed"));

        SavedBlueprint hut = storage().getBlueprint("Hut");
        // Arrays are indexed [x][y][z] from the corner (0,64,3), so the stairs at (0,64,5) land at
        // [0][0][2].
        assertEquals("minecraft:oak_stairs", hut.blocks[0][0][2]);
        assertEquals(2, hut.metadata[0][0][2]);
        assertEquals("minecraft:torch", hut.blocks[2][0][1]);
        // The chest's five emeralds are kept in its tile NBT at [1][0][1].
        NBTTagCompound chest = hut.tileEntityNBT[1][0][1];
        assertEquals(5, chest.func_150295_c("Items", 10).func_150305_b(0).func_74762_e("Count"));
        assertEquals(1, hut.paintings.size());
        assertEquals("Kebab", hut.paintings.get(0).motive);
        assertEquals(2, hut.paintings.get(0).x);
        assertEquals(1, hut.minecarts.size());
        // Type 1 is the chest cart; its x of 1.5 is measured from the box corner.
        assertEquals(1, hut.minecarts.get(0).type);
        assertEquals(1.5, hut.minecarts.get(0).x, 1e-9);
    }

    @Test
    void theScreenAndTheServerRefuseBadNames() {
        storage().addBlueprint(new SavedBlueprint("Hut", 1, 1, 1));
        select(2.5, 2.5);
        // A name with '/' disables Save on the screen.
        assertTrue(Game.play(game, "type a/b", "screen").contains("<Save> (disabled)"));
        // Three BACK keys delete the three typed characters before the next name is typed.
        Game.play(game, "key BACK", "key BACK", "key BACK", "type   ");
        assertTrue(game.act("screen").contains("<Save> (disabled)"));
        Game.play(game, "key BACK", "key BACK", "key BACK", "type hut");
        // The duplicate check ignores case, so "hut" clashes with "Hut" and leaves Save enabled
        // with an error line.
        String out = Game.play(game, "click Save", "screen");
        assertTrue(out.contains("A Sketch named \"Hut\" already exists."));
        assertTrue(out.contains("<Save>\n"));

        // These raw packets skip the screen's checks; the third name has 16 characters, one over
        // the limit of 15.
        String[][] refused = { { "", "Please enter a Sketch name." }, { "x/y", "Sketch names cannot contain '/'." },
                { "ABCDEFGHIJKLMNOP", "Sketch names cannot exceed 15 characters." } };
        for (String[] name : refused) {
            NetworkHandler.CHANNEL.sendToServer(new PacketSaveSketch(name[0]));
            assertTrue(game.act("screen").contains(name[1]), name[1]);
        }
        // Only the Hut stored at the start is left.
        assertEquals(1, storage().getAllBlueprints().size());
    }

    @Test
    void theServerKeepsThirtyTwoSketchesAtMost() {
        // Fills the storage to the limit before the 33rd save is tried.
        for (int i = 0; i < 32; i++) storage().addBlueprint(new SavedBlueprint("S" + i, 1, 1, 1));
        select(2.5, 2.5);
        String out = Game.play(game, "type Extra", "key RETURN", "screen");
        assertTrue(out.contains("You have reached the maximum of 32 saved Sketches."));
        assertTrue(out.contains("Maximum of 32 saved Sketches reached."));
        assertNull(storage().getBlueprint("Extra"));
    }

    @Test
    void theEndPinIsClampedTo32WithOneWarningAndALargerBoxIsRefused() {
        // Both frames are past z 35, yet the clamp warning is printed only once.
        String out = Game.play(game, "pos 0.5 64 0.5", "look 0 30", "use", "use", "pos 0.5 64 40.5", "look 0 0", "frame", "pos 0.5 64 45.5", "frame", "use");
        assertEquals(1, out.split("Maximum Z selection size is 32!", -1).length - 1);
        // The start pin is at z 3 and the clamped end at z 34, so the depth is 32.
        assertTrue(game.act("screen").contains("Dimensions: 1x2x32"));

        // Setting the end directly skips the client clamp and makes a 33-deep box, which the
        // server must refuse.
        SelectionManager.endZ = SelectionManager.startZ + 32;
        NetworkHandler.CHANNEL.sendToServer(new PacketSaveSketch("Big"));
        assertTrue(game.act("screen").contains("Failed to save Sketch: Selection exceeds 32x32x32 limit"));
        assertNull(storage().getBlueprint("Big"));
    }

    @Test
    void theCostFollowsTheBlockTableAndStaysWithin1And64() {
        String[] blocks = { "diamond_block", "emerald_block", "gold_block", "iron_block", "obsidian", "log", "planks", "leaves", "glass" };
        // Spreads the nine blocks over x by i % 3, y by i / 3 % 2 and z by i / 6; for example i =
        // 4, obsidian, lands at (1,65,3).
        for (int i = 0; i < blocks.length; i++) game.act("chat /setblock " + (i % 3) + " " + (64 + i / 3 % 2) + " " + (3 + i / 6) + " " + blocks[i]);
        Game.play(game, "chat /setblock 1 65 4 mob_spawner", "chat /setblock 2 65 4 chest");
        select(2.5, 1.5);
        assertTrue(Game.play(game, "type Costly", "key RETURN").contains("Emerald cost: 57"));

        // Three uses without moving pin a box that holds only air, and its cost is raised to the
        // floor of 1.
        Game.play(game, "pos 20.5 64 0.5", "look 0 30", "use", "use", "use", "type Empty", "key RETURN");
        assertEquals(1, storage().getBlueprint("Empty").cost);
        // Three spawners would cost more than the top of the range, so the stored cost is capped
        // at 64.
        for (int z = 3; z < 6; z++) game.act("chat /setblock 40 64 " + z + " mob_spawner");
        Game.play(game, "pos 40.5 64 0.5", "look 0 30", "use", "use", "pos 40.5 64 2.5", "look 0 0", "use", "type Spawners", "key RETURN");
        assertEquals(64, storage().getBlueprint("Spawners").cost);
    }

    @Test
    void eachCancelEndsTheSelectionWithItsMessageAndSound() {
        // The four cancels are an attack, a slot change seen on the next tick, Cancel on the save
        // screen, and Escape.
        String[][] cancels = { { "attack" }, { "slot 1", "tick" }, { "use", "click Cancel" }, { "use", "key ESCAPE" } };
        for (String[] cancel : cancels) {
            // Each round reselects the scanner and pins a new start, since the cancel ends the
            // selection.
            Game.play(game, "slot 0", "pos 0.5 64 0.5", "look 0 30", "use", "use");
            String out = Game.play(game, cancel);
            assertTrue(out.contains("Sketchbook selection cancelled."), cancel[0]);
            assertTrue(out.contains("[sound] sblue:closebook"), cancel[0]);
            assertFalse(SelectionManager.hasActiveSelectionProcess());
            // No screen may stay open after a cancel.
            assertNull(game.mc.field_71462_r);
        }
    }

    @Test
    void aNameTypedInChatWhileTheSelectionAwaitsOneSavesIt() {
        select(2.5, 2.5);
        // A chat event from another player must not be cancelled and must not save a sketch.
        EntityPlayerMP other = new EntityPlayerMP(game.world, "Other", new InventoryPlayer(), new PlayerCapabilities());
        assertFalse(MinecraftForge.EVENT_BUS.post(new ServerChatEvent(other, "Theirs")));
        assertNull(storage().getBlueprint("Theirs"));
        assertTrue(game.act("chat a/b").contains("Sketch name cannot contain '/'. Try again:"));
        // A 17-character name sent through chat is cut to its first 15 characters, not refused.
        assertTrue(game.act("chat ABCDEFGHIJKLMNOPQ").contains("Sketch saved as: ABCDEFGHIJKLMNO"));
        assertEquals(1, storage().getAllBlueprints().size());
        // Once a name is saved, later chat is no longer taken as a sketch name.
        assertFalse(game.act("chat hello").contains("Sketch saved"));
    }
}
