// Stands in for the game's block table (stubs/): the blocks the mod names, and plain building blocks.
package net.minecraft.init;

import java.util.concurrent.Callable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDirectional;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockStairs;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityInventory;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.tileentity.TileEntitySign;

public class Blocks {
    private static Block plain(String name) { return new Block(name, null); }

    private static Block inventory(String name, final int size) {
        return new Block(name, new Callable<TileEntity>() {
            public TileEntity call() { return new TileEntityInventory(size); }
        });
    }

    private static Block sign(String name) {
        return new Block(name, new Callable<TileEntity>() {
            public TileEntity call() { return new TileEntitySign(); }
        });
    }

    public static final Block field_150350_a = plain("air");
    public static final Block field_150357_h = plain("bedrock");
    public static final Block field_150486_ae = inventory("chest", 27);
    public static final Block field_150447_bR = inventory("trapped_chest", 27);
    /**
     * The ender chest has no tile entity in this stub, while the game's ender chest makes one.
     */
    public static final Block field_150477_bB = plain("ender_chest");
    public static final Block field_150460_al = inventory("furnace", 3);
    public static final Block field_150470_am = inventory("lit_furnace", 3);
    public static final Block field_150367_z = inventory("dispenser", 9);
    public static final Block field_150409_cd = inventory("dropper", 9);
    public static final Block field_150438_bZ = inventory("hopper", 5);
    public static final Block field_150478_aa = plain("torch");
    public static final Block field_150429_aA = plain("redstone_torch");
    public static final Block field_150437_az = plain("unlit_redstone_torch");
    public static final Block field_150430_aB = plain("stone_button");
    public static final Block field_150471_bO = plain("wooden_button");
    public static final Block field_150442_at = plain("lever");
    public static final Block field_150415_aT = plain("trapdoor");
    public static final Block field_150413_aR = new BlockDirectional("unpowered_repeater");
    public static final Block field_150416_aS = new BlockDirectional("powered_repeater");
    public static final Block field_150441_bU = new BlockDirectional("unpowered_comparator");
    public static final Block field_150455_bV = new BlockDirectional("powered_comparator");
    public static final Block field_150396_be = new BlockDirectional("fence_gate");
    public static final Block field_150423_aK = new BlockDirectional("pumpkin");
    public static final Block field_150428_aP = new BlockDirectional("lit_pumpkin");
    public static final Block field_150324_C = new BlockDirectional("bed");
    public static final Block field_150479_bC = new BlockDirectional("tripwire_hook");
    public static final Block field_150473_bD = plain("tripwire");
    public static final Block field_150468_ap = plain("ladder");
    public static final Block field_150444_as = sign("wall_sign");
    public static final Block field_150472_an = sign("standing_sign");
    public static final Block field_150331_J = plain("piston");
    public static final Block field_150320_F = plain("sticky_piston");
    public static final Block field_150332_K = plain("piston_head");
    public static final Block field_150448_aq = plain("rail");
    public static final Block field_150318_D = plain("golden_rail");
    public static final Block field_150319_E = plain("detector_rail");
    public static final Block field_150408_cc = plain("activator_rail");
    public static final Block field_150466_ao = new BlockDoor("wooden_door");
    public static final Block field_150454_av = new BlockDoor("iron_door");
    public static final Block field_150488_af = plain("redstone_wire");
    public static final Block field_150456_au = plain("stone_pressure_plate");
    public static final Block field_150452_aw = plain("wooden_pressure_plate");
    public static final Block field_150445_bS = plain("light_weighted_pressure_plate");
    public static final Block field_150443_bT = plain("heavy_weighted_pressure_plate");

    static {
        // These blocks, and the stairs and spawner below, are known only by name here, with no
        // fields; the game's table holds a field for each of them and for many more blocks.
        for (String name : new String[] { "stone", "cobblestone", "planks", "log", "leaves", "glass", "obsidian",
                "iron_block", "gold_block", "diamond_block", "emerald_block" }) {
            plain(name);
        }
        new BlockStairs("oak_stairs");
        new Block("mob_spawner", new Callable<TileEntity>() {
            public TileEntity call() { return new TileEntityMobSpawner(); }
        });
    }

    /** Loads this table, so every block is known by name. */
    public static void init() {}
}
