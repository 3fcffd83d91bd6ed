/*
 * Tests the villager side of the mod by driving a running game through text actions. One path
 * crafts the token and sketchbook, then turns a villager into an architect whose offers list the
 * stored sketches. Another checks that the profession and skin outlast a save and restart. A third
 * checks that the offers change with the sketch storage. The two helpers summon a villager and
 * read back its entity id, or store a bare sketch with a set cost directly in the world's storage.
 */
package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;

import cpw.mods.fml.common.registry.VillagerRegistry;
import net.minecraft.client.main.Main;
import net.minecraft.entity.passive.EntityVillager;

class ArchitectTest extends Game {
    /**
     * Takes the id from the last "[entity N] Villager" entry in the listing; the 8 skips the
     * length of "[entity ", so "[entity 7] Villager ..." gives 7.
     */
    private int summonVillager() {
        game.act("chat /summon Villager 3 64 3");
        String out = game.act("entities");
        return Integer.parseInt(out.substring(out.lastIndexOf("[entity ") + 8, out.lastIndexOf("] Villager")));
    }

    /**
     * A 1x1x1 sketch holds no blocks, so only its name and the given cost show in the offers.
     */
    private void sketch(String name, int cost) {
        SavedBlueprint bp = new SavedBlueprint(name, 1, 1, 1);
        bp.cost = cost;
        BlueprintStorage.get(game.world).addBlueprint(bp);
    }

    @Test
    void aCraftedTokenTurnsAVillagerIntoAnArchitectWhoOffersTheSketches() {
        sketch("Hut", 3);
        sketch("Tower", 12);
        // Each /give argument is item, count and damage, so "dye 1 12" is one dye of damage 12,
        // used by the sketchbook recipe.
        for (String item : new String[] { "gold_nugget", "feather", "dye 1 0", "dye 1 12", "book" }) game.act("chat /give Player " + item);
        // The craft grid is nine cells read row by row, with "-" for an empty cell; the token
        // takes the nugget, feather and dye:0 down the middle column.
        assertTrue(game.act("craft - gold_nugget - - feather - - dye:0 -").contains("[craft] Architect Token x1"));
        assertTrue(game.act("craft - dye:12 - - book - - - -").contains("[craft] Sketchbook x1"));
        String inv = game.act("inv");
        assertTrue(inv.contains("[slot 0] Architect Token x1\n[slot 1] Sketchbook x1\n"), inv);

        int id = summonVillager();
        String out = game.act("interact " + id);
        assertTrue(out.contains("Villager transformed into an Architect!"));
        assertTrue(out.contains("  3 item.emerald.name -> Hut Blueprint"));
        assertTrue(out.contains("  12 item.emerald.name -> Tower Blueprint"));
        // The same profession id is the one the restart check below reads back and the one whose
        // registered skin it tests.
        assertTrue(game.act("entities").contains("profession 18659473"));
        // Slot 0 held the token, so an empty slot shows that the interaction used it up.
        assertEquals(null, game.player.field_71071_by.func_70301_a(0));
    }

    @Test
    void otherGridsMakeNeitherItem() {
        for (String item : new String[] { "gold_nugget", "feather", "dye 2 0", "dye 1 12", "book" }) game.act("chat /give Player " + item);
        // Each grid has the right items in the wrong cells or with the wrong dye, and each must
        // craft nothing.
        String[] grids = { "- gold_nugget - - feather - - dye:12 -", "gold_nugget - - feather - - dye:0 - -",
                "- dye:0 - - book - - - -", "- book - - dye:12 - - - -" };
        for (String grid : grids) assertTrue(game.act("craft " + grid).contains("[craft] nothing"), grid);
    }

    @Test
    void anArchitectKeepsItsProfessionAndASecondTokenIsNotUsed() throws Exception {
        int id = summonVillager();
        game.act("chat /give Player sblue:architectToken");
        game.act("interact " + id);
        game.act("chat /give Player sblue:architectToken");
        String out = game.act("interact " + id);
        assertFalse(out.contains("transformed"));
        // The second token is still held, which shows that an existing architect does not take it.
        assertNotNull(game.player.func_71045_bC());

        int plain = summonVillager();
        // Slot 1 holds nothing, so the second villager is met without a token and must stay at
        // profession 0.
        game.act("slot 1");
        assertFalse(game.act("interact " + plain).contains("transformed"));
        game.save();
        // The restart reads the same game folder, so both villagers come back from the saved
        // world.
        Main again = Game.start(dir);
        String entities = again.act("entities");
        assertTrue(entities.contains("Villager 3.00 64.00 3.00 profession 18659473"));
        assertTrue(entities.contains("Villager 3.00 64.00 3.00 profession 0"));
        assertEquals("sblue:textures/entity/villager/architect.png", VillagerRegistry.instance().getSkin(18659473).toString());
    }

    @Test
    void theOffersFollowSketchesSavedAndErased() {
        sketch("Hut", 3);
        int id = summonVillager();
        game.act("chat /give Player sblue:architectToken");
        game.act("interact " + id);
        sketch("Tower", 12);
        String out = game.act("interact " + id);
        assertTrue(out.contains("Tower Blueprint") && out.contains("Hut Blueprint"));
        game.act("chat /sketchbook_erase Hut");
        out = game.act("interact " + id);
        assertTrue(out.contains("Tower Blueprint"));
        assertFalse(out.contains("Hut Blueprint"));
        // The only villager here is the first loaded entity; its offer list for the server player
        // must match the single sketch left after the erase.
        EntityVillager villager = (EntityVillager) game.world.field_72996_f.get(0);
        assertEquals(1, villager.func_70934_b(game.serverPlayer).size());
    }
}
