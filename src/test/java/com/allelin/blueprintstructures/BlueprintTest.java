/*
 * Tests placing blueprints from start to finish against a running game. A sketch is scanned or
 * built in code, turned into a held blueprint, and its preview is locked and confirmed from a set
 * standing point and yaw. The tests then read the placed blocks back one cell at a time. They
 * cover the preview boxes, the turning of block metadata and entities for each of the four
 * facings, the occupied-cell mask behind the wireframe, the server's refusals of bad placement
 * packets, the item being used up in survival, and the ways the lock ends. The selection and
 * placement managers are static and are reset before each test.
 */
package com.allelin.blueprintstructures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.allelin.blueprintstructures.client.placement.BlueprintPlacementManager;
import com.allelin.blueprintstructures.client.render.BlueprintWireframeCache;
import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.data.SavedMinecart;
import com.allelin.blueprintstructures.data.SavedPainting;
import com.allelin.blueprintstructures.items.BlueprintItemFactory;
import com.allelin.blueprintstructures.network.NetworkHandler;
import com.allelin.blueprintstructures.network.PacketPlaceBlueprint;
import com.allelin.blueprintstructures.selection.SelectionManager;

import net.minecraft.entity.item.EntityMinecartFurnace;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

class BlueprintTest extends Game {
    /**
     * Both managers keep static state that would otherwise carry a lock or selection over from an
     * earlier test in the same JVM.
     */
    @BeforeEach
    void start() throws Exception {
        SelectionManager.clearSelection();
        BlueprintPlacementManager.clear();
    }

    /** Stands at (x, 64, z) facing yaw, locks the preview four blocks ahead and confirms. */
    private String place(int x, int z, int yaw) {
        // The first use locks the preview and the second opens the confirm screen; the .5 puts the
        // player at the block's centre.
        return Game.play(game, "pos " + x + ".5 64 " + z + ".5", "look " + yaw + " 0", "use", "use", "click Yes");
    }

    /**
     * Queries a one-block region and keeps the text after "minecraft:", so "[block] 0 65 4
     * minecraft:stone 0" becomes "stone 0"; chest contents follow after a " | ".
     */
    private String block(int x, int y, int z) {
        String out = game.act("blocks " + x + " " + y + " " + z + " " + x + " " + y + " " + z);
        return out.isEmpty() ? "air" : out.substring(out.indexOf("minecraft:") + 10).trim();
    }

    private ItemStack hold(SavedBlueprint bp) {
        // The sketch is stored first so that the server's lookup by name finds it when the
        // placement packet arrives.
        BlueprintStorage.get(game.world).addBlueprint(bp);
        ItemStack stack = BlueprintItemFactory.createBlueprintStack(bp);
        game.player.field_71071_by.func_70299_a(0, stack);
        return stack;
    }

    @Test
    void aGeneratedBlueprintShowsItsCostAndPlacesTurnedToEachFacing() {
        // Builds an ell of stone, stairs and an emerald chest from (0,64,3), pins it with the
        // scanner from that corner to the end at (1,64,2), and names it Ell.
        Game.play(game, "chat /give Player sblue:scanner", "chat /setblock 0 64 3 stone", "chat /setblock 1 64 3 oak_stairs 0",
                "chat /setblock 0 64 4 stone", "chat /setblock 0 64 5 chest 2 replace {Items:[{Slot:0b,id:\"minecraft:emerald\",Count:5b}]}",
                "pos 0.5 64 0.5", "look 0 30", "use", "use", "pos 1.5 64 2.5", "use", "type Ell", "key RETURN");
        String out = Game.play(game, "chat /gamemode creative", "creative");
        assertTrue(out.contains("[tab] Sketches & Blueprints\n  Sketchbook\n  Blueprint\n  Ell Blueprint\n  Architect Token\n"));
        Game.play(game, "chat /sketchbook", "click Generate Blueprint", "click Done", "tick 2", "slot 1");
        // The tooltip size 2x1x3 matches the ell's footprint along x, y and z.
        assertTrue(game.act("inv").contains("[slot 1] Ell Blueprint x1 | Cost: 14 emeralds | Size: 2x1x3"));

        // Facing yaw 0 from (20,64,0), the blue box spans the 2x1x3 footprint four blocks ahead
        // and one block up, from (20,65,4); the red box is the base cell grown by 0.01 on each
        // side.
        out = Game.play(game, "pos 20.5 64 0.5", "look 0 0", "frame");
        assertTrue(out.contains("[box] 20.00 65.00 4.00 to 22.00 66.00 7.00 #3399FF"));
        assertTrue(out.contains("[box] 19.99 64.99 3.99 to 21.01 66.01 5.01 #AA2222"));
        assertTrue(game.act("use").contains("Blueprint preview locked."));
        // 72 vertices are 36 two-point edges, the same count the wireframe test expects for this
        // shape.
        assertTrue(game.act("frame").contains("[frame] 72 line vertices"));
        out = Game.play(game, "use", "screen", "click Yes");
        assertTrue(out.contains("Are you sure you would like to build"));
        assertTrue(out.contains("[sound] sblue:bell\nPlaced blueprint: Ell"));

        // Stone at the base, the second stone and the chest along the facing, the stairs to the left.
        int[][] expect = { { 20, 4, 0, 1, 21, 4 }, { 40, 0, -1, 0, 40, 1 }, { 60, -4, 0, -1, 59, -4 }, { 80, 0, 1, 0, 80, -1 } };
        // The stairs and chest metadata expected after each quarter turn; the unturned values 0
        // and 2 come first.
        int[] stairs = { 0, 2, 1, 3 }, chest = { 2, 5, 3, 4 }, standX = { 20, 44, 60, 76 };
        for (int r = 0; r < 4; r++) {
            int[] e = expect[r];
            // Rotation 0 was already placed from x 20 above, so only the other three are placed
            // here.
            if (r > 0) place(standX[r], 0, r * 90);
            assertEquals("stone 0", block(e[0], 65, e[1]), "rotation " + r);
            assertEquals("stone 0", block(e[0] + e[2], 65, e[1] + e[3]), "rotation " + r);
            assertEquals("chest " + chest[r] + " | item.emerald.name x5", block(e[0] + 2 * e[2], 65, e[1] + 2 * e[3]));
            assertEquals("oak_stairs " + stairs[r], block(e[4], 65, e[5]));
        }
        // The player was switched to creative above, so the blueprint stays held after four
        // placements.
        assertSame(StructureBlueprints.blueprintItem, game.player.func_71045_bC().func_77973_b());
    }

    @Test
    void placedBlocksTurnTheirFacingsWithTheSketch() {
        // A 7x2x1 sketch with one facing block per x column on the lower row, each with its own
        // metadata.
        SavedBlueprint bp = new SavedBlueprint("Facings", 7, 2, 1);
        String[] names = { "oak_stairs", "chest", "torch", "rail", "wooden_door", "standing_sign", "wall_sign" };
        int[] metas = { 0, 2, 1, 2, 0, 0, 2 };
        for (int i = 0; i < names.length; i++) {
            bp.blocks[i][0][0] = "minecraft:" + names[i];
            bp.metadata[i][0][0] = metas[i];
        }
        // The door's upper half uses metadata 8, which must come out as 8 in every turn.
        bp.blocks[4][1][0] = "minecraft:wooden_door";
        bp.metadata[4][1][0] = 8;
        bp.paintings.add(new SavedPainting(4, 1, 0, 0, "Bomb"));
        NBTTagCompound push = new NBTTagCompound();
        push.func_74780_a("PushX", 1.0);
        bp.minecarts.add(new SavedMinecart(2, 2.5, 1.0, 0.5, 0, 0, 0, 0, 0, push));
        hold(bp);
        game.act("chat /gamemode creative");
        // One row per rotation, giving the expected metadata of each of the seven blocks in the
        // order of names.
        int[][] want = { { 0, 2, 1, 2, 0, 0, 2 }, { 2, 5, 3, 5, 1, 4, 5 }, { 1, 3, 2, 3, 2, 8, 3 }, { 3, 4, 4, 4, 3, 12, 4 } };
        // The world direction that the sketch's x axis takes after r quarter turns.
        int[][] step = { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 } };
        for (int r = 0; r < 4; r++) {
            int baseX = 100 * r;
            place(baseX, 0, r * 90);
            // The base cell is four blocks ahead of the stand point: +z for r 0, -x for r 1, -z
            // for r 2 and +x for r 3.
            int bx = r == 1 ? baseX - 4 : r == 3 ? baseX + 4 : baseX, bz = r == 0 ? 4 : r == 2 ? -4 : 0;
            for (int i = 0; i < names.length; i++) {
                // The split drops any " | contents" suffix so that only the name and metadata are
                // compared.
                assertEquals(names[i] + " " + want[r][i], block(bx + step[r][0] * i, 65, bz + step[r][1] * i).split(" \\|")[0], "rotation " + r);
            }
            assertEquals("wooden_door 8", block(bx + step[r][0] * 4, 66, bz + step[r][1] * 4));
        }
        String entities = game.act("entities");
        // The painting's facing must turn with the sketch, giving facings 0 to 3 across the four
        // placements.
        for (int r = 0; r < 4; r++) assertTrue(entities.contains("motive Bomb facing " + r), entities);
        java.util.List<double[]> pushes = new java.util.ArrayList<double[]>();
        for (Object o : game.world.field_72996_f) {
            // Collects each furnace cart's two push values and its x position, in the world's
            // entity order.
            if (o instanceof EntityMinecartFurnace) pushes.add(new double[] { ((EntityMinecartFurnace) o).field_94111_a, ((EntityMinecartFurnace) o).field_94109_b, ((EntityMinecartFurnace) o).field_70165_t });
        }
        assertEquals(4, pushes.size());
        assertArrayEquals(new double[] { 1, 0, 2.5 }, pushes.get(0), 1e-9);
        // At r 1 the push (1,0) turns to (0,1) and the cart sits at x 100.5 - 4 = 96.5, a half
        // block past the base x of 96.
        assertArrayEquals(new double[] { 0, 1, 100.5 - 4 }, pushes.get(1), 1e-9);
        assertArrayEquals(new double[] { -1, 0, 200.5 - 2 }, pushes.get(2), 1e-9);
    }

    @Test
    void theMaskMarksOccupiedCellsAndTheWireframeHasTheSameEdgesInEveryTurn() {
        // The empty string at [1][0][2] must count as unoccupied, just like the null at [1][0][1].
        SavedBlueprint bp = new SavedBlueprint("Ell", 2, 1, 3);
        bp.blocks[0][0][0] = bp.blocks[1][0][0] = bp.blocks[0][0][1] = bp.blocks[0][0][2] = "minecraft:stone";
        bp.blocks[1][0][2] = "";
        ItemStack stack = BlueprintItemFactory.createBlueprintStack(bp);
        // Four stone cells give one mask byte with four bits set.
        assertArrayEquals(new byte[] { 0x0F }, stack.func_77978_p().func_74770_j("occupiedMask"));
        // The edge count stays at 36 for each of the four rotations.
        for (int r = 0; r < 4; r++) assertEquals(36, BlueprintWireframeCache.build(stack, 0, 64, 0, r).getEdgeCount());
        // With an empty mask the wireframe build gives null.
        stack.func_77978_p().func_74773_a("occupiedMask", new byte[0]);
        assertNull(BlueprintWireframeCache.build(stack, 0, 64, 0, 0));
    }

    @Test
    void theServerRefusesEachBadPlacement() {
        SavedBlueprint bp = new SavedBlueprint("Hut", 1, 1, 1);
        bp.blocks[0][0][0] = "minecraft:stone";
        hold(bp);
        // Slot 9 lies past hotbar slots 0 to 8, slot 1 is empty, "Tower" does not match the held
        // Hut, and z 40 is too far from the player.
        Object[][] cases = {
            { new PacketPlaceBlueprint(" ", 0, 65, 4, 0, 0), "Invalid Blueprint name." },
            { new PacketPlaceBlueprint("Hut", 0, 65, 4, 0, 9), "The Blueprint is no longer in your hotbar." },
            { new PacketPlaceBlueprint("Hut", 0, 65, 4, 0, 1), "You are no longer holding that Blueprint." },
            { new PacketPlaceBlueprint("Tower", 0, 65, 4, 0, 0), "The held Blueprint no longer matches." },
            { new PacketPlaceBlueprint("Hut", 0, 65, 40, 0, 0), "That placement location is too far away." },
        };
        for (Object[] c : cases) {
            // printed() is cumulative, so only the text written after this point is searched for
            // the refusal.
            int before = game.printed().length();
            NetworkHandler.CHANNEL.sendToServer((PacketPlaceBlueprint) c[0]);
            assertTrue(game.printed().substring(before).contains((String) c[1]), (String) c[1]);
        }
        // The stack is still held while the sketch itself is gone; the refusal echoes the name
        // from the request, here in lower case.
        BlueprintStorage.get(game.world).removeBlueprint("Hut");
        int before = game.printed().length();
        NetworkHandler.CHANNEL.sendToServer(new PacketPlaceBlueprint("hut", 0, 65, 4, 0, 0));
        assertTrue(game.printed().substring(before).contains("Blueprint not found: hut"));
        // A scanner in the slot is refused the same way as an empty slot.
        game.player.field_71071_by.func_70299_a(0, new ItemStack(StructureBlueprints.scannerItem));
        before = game.printed().length();
        NetworkHandler.CHANNEL.sendToServer(new PacketPlaceBlueprint("Hut", 0, 65, 4, 0, 0));
        assertTrue(game.printed().substring(before).contains("You are no longer holding that Blueprint."));
        // No refused packet placed anything at the target cell.
        assertEquals("air", block(0, 65, 4));
    }

    @Test
    void inSurvivalThePlacedBlueprintIsUsedUpAndBedrockStays() {
        SavedBlueprint bp = new SavedBlueprint("Pair", 2, 1, 1);
        bp.blocks[0][0][0] = bp.blocks[1][0][0] = "minecraft:planks";
        hold(bp);
        // Bedrock sits where the second plank would go; the placement keeps it and still reports
        // success.
        game.act("chat /setblock 1 65 4 bedrock");
        assertTrue(place(0, 0, 0).contains("Placed blueprint: Pair"));
        assertEquals("planks 0", block(0, 65, 4));
        assertEquals("bedrock 0", block(1, 65, 4));
        // In survival the placed blueprint is removed from the hand.
        assertNull(game.player.func_71045_bC());
    }

    @Test
    void theLockFollowsClicksSlotsAndTheAnswer() {
        SavedBlueprint bp = new SavedBlueprint("Hut", 1, 1, 1);
        bp.blocks[0][0][0] = "minecraft:stone";
        hold(bp);
        assertEquals("Hut Blueprint", game.player.func_71045_bC().func_77973_b().func_77653_i(game.player.func_71045_bC()));
        ItemStack blank = new ItemStack(StructureBlueprints.blueprintItem);
        assertEquals("Blueprint", blank.func_77973_b().func_77653_i(blank));

        // Use locks the preview and attack releases the lock.
        assertTrue(Game.play(game, "use", "attack").contains("Blueprint preview unlocked."));
        assertFalse(BlueprintPlacementManager.isLocked());
        // A slot change while the preview is locked ends the placement on the next tick.
        assertTrue(Game.play(game, "use", "slot 1", "tick").contains("Blueprint placement cancelled."));
        // Answering No closes the confirm screen, leaves the preview unlocked and places nothing.
        String out = Game.play(game, "slot 0", "use", "use", "click No");
        assertTrue(out.contains("[screen] closed"));
        assertFalse(BlueprintPlacementManager.isLocked());
        assertEquals("air", block(0, 65, 4));
    }
}
