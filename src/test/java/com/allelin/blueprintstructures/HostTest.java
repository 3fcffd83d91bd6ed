/*
 * Checks that starting the game with the mod logs the /sketchbook registration, registers the
 * scanner, blueprint and token items under their sblue names, adds the five commands and answers
 * /sketchbook_list while storage is empty.
 */
package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.item.Item;

class HostTest extends Game {

    @Test
    void theModLoadsItsItemsAndCommandsAndAnswersInChat() throws Exception {
        assertTrue(game.printed().contains("[sblue] Registering /sketchbook"));
        assertEquals(StructureBlueprints.scannerItem, Item.byName("sblue:scanner"));
        assertEquals(StructureBlueprints.blueprintItem, Item.byName("sblue:blueprintItem"));
        assertEquals(StructureBlueprints.architectToken, Item.byName("sblue:architectToken"));
        List<String> commands = new ArrayList<String>();
        // The command names are copied into a list so that containsAll can check all five at once.
        for (String name : game.server.func_71187_D().names()) commands.add(name);
        assertTrue(commands.containsAll(java.util.Arrays.asList(
                "sketchbook", "sketchbook_list", "sketchbook_erase", "testblueprintsave", "summon_architect")));
        assertTrue(game.act("chat /sketchbook_list").contains("No Sketches Saved."));
    }
}
