/*
 * Tests the sketchbook screen and its commands against a running game. Sketches are stored with
 * costs 1, 2, 3 and so on in the order given, then paged, generated, erased and listed through the
 * screen or through chat. Erasing also removes blueprints of that name, in any letter case, from
 * the inventory, chests and dropped items. Further tests check command permissions for a console
 * sender and for a world without cheats, and the byte round trip of the sketchbook data packet.
 */
package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.data.SketchbookEntry;
import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.network.PacketGenerateBlueprint;
import com.allelin.blueprintstructures.network.PacketSketchbookData;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.main.Main;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

class SketchbookTest extends Game {
    /**
     * Each sketch's cost is its position plus one, so the first name costs 1 emerald.
     */
    private void sketches(String... names) {
        for (int i = 0; i < names.length; i++) {
            SavedBlueprint bp = new SavedBlueprint(names[i], 1, 1, 1);
            bp.cost = i + 1;
            BlueprintStorage.get(game.world).addBlueprint(bp);
        }
    }

    /**
     * Builds chest item NBT for a blueprint in slot 3 that carries only a bpName tag.
     */
    private String blueprintTag(String name) {
        return "{Slot:3b,id:\"sblue:blueprintItem\",Count:1b,tag:{bpName:\"" + name + "\"}}";
    }

    @Test
    void theSketchbookPagesErasesEverywhereAndGeneratesInCreative() {
        // Golf is added first but listed last, so the pages are sorted by name and show five per
        // page.
        sketches("Golf", "Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot");
        Game.play(game, "chat /gamemode creative", "chat /setblock 5 64 5 chest 0 replace {Items:[" + blueprintTag("golf") + "]}");
        String out = Game.play(game, "chat /sketchbook", "screen");
        assertTrue(out.contains("[sound] sblue:open"));
        assertTrue(out.contains("  Alpha\n  Cost: 2 emeralds\n  Bravo"));
        assertTrue(out.contains("Page 1 of 2"));
        out = Game.play(game, "click Next", "screen");
        assertTrue(out.contains("  Foxtrot\n  Cost: 7 emeralds\n  Golf\n  Cost: 1 emerald\n  Page 2 of 2"));

        // "Generate Blueprint 2" clicks the second such button on page 2, which belongs to Golf;
        // two ticks let the item reach slot 0.
        Game.play(game, "click Generate Blueprint 2", "tick 2");
        assertEquals("Golf", game.player.field_71071_by.func_70301_a(0).func_77978_p().func_74779_i("bpName"));
        // The first Erase opens the confirm step and the second confirms it.
        out = Game.play(game, "click Erase 2", "click Erase", "screen");
        assertTrue(out.contains("[sound] sblue:erase"));
        assertTrue(out.contains("Sketch Golf and any Blueprints erased."));
        assertFalse(out.contains("  Golf\n"));
        assertNull(game.player.field_71071_by.func_70301_a(0));
        // A bare "chest 0" line carries no contents suffix, so the chest's lower-case "golf"
        // blueprint was removed.
        assertTrue(game.act("blocks 5 64 5 5 64 5").endsWith("chest 0\n"));
        assertFalse(game.act("chat /sketchbook_list").contains("Golf"));

        out = Game.play(game, "click Done", "chat /sketchbook_list");
        assertTrue(out.contains("Foxtrot - Cost: 7 emeralds"));
    }

    @Test
    void anEraseOnTheLastPageClampsThePageAndCancelKeepsTheList() {
        sketches("A", "B", "C", "D", "E", "F");
        // With six sketches page 2 holds only F; Cancel on the confirm step keeps it.
        Game.play(game, "chat /sketchbook", "click Next", "click Erase", "click Cancel");
        assertTrue(game.act("screen").contains("  F\n  Cost: 6 emeralds\n  Page 2 of 2"));
        String out = Game.play(game, "click Erase", "click Erase", "screen");
        // Erasing the only entry on page 2 moves the view back to page 1 of 1.
        assertTrue(out.contains("Page 1 of 1"));
        assertTrue(out.contains("  E\n"));
        assertNull(BlueprintStorage.get(game.world).getBlueprint("F"));
    }

    @Test
    void anEraseRemovesBlueprintsOfTheNameInAnyCaseFromEveryPlaceItReaches() {
        sketches("Tower", "Hut");
        World world = game.world;
        Game.play(game, "chat /setblock 5 64 5 chest 0 replace {Items:[" + blueprintTag("TOWER") + "]}",
                "chat /setblock 6 64 5 chest 0 replace {Items:[" + blueprintTag("Hut") + "]}");
        // One "tower" stack goes into hotbar slot 4 and another is dropped as an item entity, so
        // erasing must reach both.
        for (int i = 0; i < 2; i++) {
            ItemStack stack = new ItemStack(StructureBlueprints.blueprintItem);
            stack.func_77982_d(new NBTTagCompound());
            stack.func_77978_p().func_74778_a("bpName", "tower");
            if (i == 0) game.player.field_71071_by.func_70299_a(4, stack);
            else world.func_72838_d(new EntityItem(world, 50, 64, 50, stack));
        }

        assertTrue(game.act("chat /sketchbook_erase Tower").contains("[sound] sblue:erase"));
        assertNull(game.player.field_71071_by.func_70301_a(4));
        assertTrue(game.act("blocks 5 64 5 5 64 5").endsWith("chest 0\n"));
        // The Hut blueprint in the next chest must survive the Tower erase.
        assertTrue(game.act("blocks 6 64 5 6 64 5").contains("Hut Blueprint"));
        assertFalse(game.act("entities").contains("Item"));
        assertTrue(game.act("chat /sketchbook_erase Hut").contains("and any Blueprints erased."));
        // A second erase of the same name finds nothing.
        assertTrue(game.act("chat /sketchbook_erase Hut").contains("No Sketch found with the name: Hut"));
        assertTrue(game.act("chat /sketchbook_erase").contains("Usage: /sketchbook_erase <name>"));
    }

    @Test
    void aLeftClickWithTheScannerOpensTheSketchbookAndGeneratingIsRefusedInSurvival() {
        sketches("Hut");
        game.act("chat /give Player sblue:scanner");
        // An attack while holding the scanner opens the sketchbook, and in survival it has no
        // Generate button.
        assertTrue(game.act("attack").contains("[screen] GuiSketchbook"));
        assertFalse(game.act("screen").contains("Generate Blueprint"));
        // Slot 0 is emptied so that any stack a wrongly accepted generate packet gives would show
        // there after two ticks.
        game.player.field_71071_by.func_70299_a(0, null);
        int before = game.printed().length();
        NetworkHandler.CHANNEL.sendToServer(new PacketGenerateBlueprint("Hut"));
        assertTrue(game.printed().substring(before).contains("Blueprint generation is only available in Creative Mode."));
        game.act("tick 2");
        assertNull(game.player.field_71071_by.func_70301_a(0));
    }

    @Test
    void commandsAnswerPlayersAndRefuseOthers() throws Exception {
        final StringBuilder console = new StringBuilder();
        final World world = game.world;
        // A console sender that passes every permission check is still refused /sketchbook, while
        // /sketchbook_list answers it.
        ICommandSender server = new ICommandSender() {
            public String func_70005_c_() { return "Server"; }
            public void func_145747_a(ChatComponentText message) { console.append(message.func_150260_c()).append('\n'); }
            public boolean func_70003_b(int level, String command) { return true; }
            public World func_130014_f_() { return world; }
        };
        game.server.func_71187_D().func_71556_a(server, "/sketchbook");
        game.server.func_71187_D().func_71556_a(server, "/sketchbook_list");
        assertEquals("You do not have permission to use this command.\nNo Sketches Saved.\n", console.toString());

        assertTrue(game.act("chat /testblueprintsave").contains("BlueprintStorage Count = 1"));
        game.save();
        // The world saved above is reopened without cheats, where both commands are refused.
        Main again = Game.start(dir, "--no-cheats");
        assertTrue(again.act("chat /summon_architect").contains("You do not have permission to use this command."));
        assertTrue(again.act("chat /testblueprintsave").contains("You do not have permission"));
        Main cheats = Game.start(dir);
        // The count reaches 2 because the sketch added before the save was kept and the reopened
        // world adds one more.
        assertTrue(cheats.act("chat /testblueprintsave").contains("BlueprintStorage Count = 2"));
        String out = cheats.act("chat /summon_architect");
        assertTrue(out.contains("Architect villager summoned!"));
        assertTrue(cheats.act("entities").contains("Villager 0.50 65.00 0.50 profession 18659473"));

        Locale locale = Locale.getDefault();
        // The summon is repeated under a German default locale and must still work; the locale is
        // restored even if the call throws.
        Locale.setDefault(Locale.GERMANY);
        try {
            cheats.act("chat /summon_architect");
        } finally {
            Locale.setDefault(locale);
        }
        // Three split pieces mean the profession id appears twice, once for each summon.
        assertEquals(3, cheats.act("entities").split("profession 18659473").length);
    }

    @Test
    void sketchbookDataCrossesAsBytesAndRefusesABadCount() {
        // The round trip carries a non-ASCII name, a cost of 64 and the refresh flag.
        PacketSketchbookData sent = new PacketSketchbookData(Arrays.asList(new SketchbookEntry("Türm", 3), new SketchbookEntry("Hut", 64)), true);
        ByteBuf buf = Unpooled.buffer();
        sent.toBytes(buf);
        PacketSketchbookData read = new PacketSketchbookData();
        read.fromBytes(buf);
        assertTrue(read.shouldRefreshExisting());
        assertEquals("Türm", read.getEntries().get(0).name);
        assertEquals(64, read.getEntries().get(1).cost);
        ByteBuf bad = Unpooled.buffer();
        // A flag followed by a count of -1 must make the read throw rather than build a list.
        bad.writeBoolean(false);
        bad.writeInt(-1);
        assertThrows(IllegalArgumentException.class, () -> new PacketSketchbookData().fromBytes(bad));
    }
}
