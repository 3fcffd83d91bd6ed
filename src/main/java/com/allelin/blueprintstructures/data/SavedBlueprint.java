/*
 * Stores a blueprint as three parallel grids indexed [x][y][z] (block registry name, metadata,
 * optional tile-entity NBT) plus lists of paintings and minecarts, and moves it to and from a
 * compressed NBT file in the world's data folder. placeRotated rebuilds it in the world: placePass
 * runs three times, sorting blocks by getPlacementPass into structure, chests and fragile
 * attachments, then three finalize loops rewrite or refresh selected blocks before paintings and
 * minecarts are spawned. Each of these steps maps a blueprint-local cell through the same
 * origin-relative quarter-turn transform about the Y axis, and rotateMeta turns block metadata to
 * match through per-family helpers. All steps read the shared public fields, so a blueprint built
 * with the no-argument constructor needs readFromNBT, as load does, before it holds anything to
 * place.
 */
package com.allelin.blueprintstructures.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDirectional;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockStairs;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.entity.item.EntityMinecartChest;
import net.minecraft.entity.item.EntityMinecartEmpty;
import net.minecraft.entity.item.EntityMinecartFurnace;
import net.minecraft.entity.item.EntityMinecartHopper;
import net.minecraft.entity.item.EntityMinecartTNT;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

/*
    SavedBlueprint owns the block data, painting and minecart data, the
    90-degree rotation logic, and world placement of a blueprint.
  
    Stored coordinates are relative to the blueprint origin. During
    placement those coordinates are rotated and then translated relative
    to the chosen world position.
*/
public class SavedBlueprint {

    /** Blueprint name and dimensions */
    public String name;
    /**
     * Grid sizes along X, Y and Z; every grid loop here runs from 0 to size minus one, and
     * readFromNBT uses them to allocate the arrays before filling them.
     */
    public int width, height, length;

    /** Facing yaw stored with the blueprint. */
    public int frontYaw;

    /** Blueprint-local coordinates of the placement origin. */
    public int originX;
    /**
     * There is no Y origin: rotation only moves X and Z around this point, and every placed
     * element's world Y is simply baseY plus its stored y.
     */
    public int originZ;

    /** Blueprint cost. */
    public int cost;

    /**
     * Registry name per cell; a null or empty entry is skipped by placement and by the finalize
     * loops, and writeToNBT stores null as an empty string.
     */
    public String[][][] blocks;
    /**
     * Raw block metadata for the same cell; placement rotates a copy of the value through
     * rotateMeta and does not change the stored one.
     */
    public int[][][] metadata;
    /**
     * Optional tile-entity data per cell; null means the block is placed without restoring any
     * tile-entity state.
     */
    public NBTTagCompound[][][] tileEntityNBT;

    /** Paintings stored with the blueprint. */
    public List<SavedPainting> paintings = new ArrayList<SavedPainting>();

    /** Minecarts stored with the blueprint. */
    public List<SavedMinecart> minecarts = new ArrayList<SavedMinecart>();

    /** Pass 0: every block not placed in a later pass. */
    private static final int PASS_STRUCTURAL = 0;

    /** Pass 1: chests. */
    private static final int PASS_CONTAINERS = 1;

    /** Pass 2: fragile attachments that require stable support blocks. */
    private static final int PASS_ATTACHMENTS = 2;

    /**
     * Allocates empty grids of the given size, so every cell starts null or zero and an unfilled
     * blueprint places nothing. A negative size makes the array allocation throw
     * NegativeArraySizeException.
     */
    public SavedBlueprint(String name, int width, int height, int length) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.length = length;
        this.blocks = new String[width][height][length];
        this.metadata = new int[width][height][length];
        this.tileEntityNBT = new NBTTagCompound[width][height][length];
        this.paintings = new ArrayList<SavedPainting>();
        this.minecarts = new ArrayList<SavedMinecart>();
    }

    /**
     * Leaves the grids null and the sizes zero; with zero sizes the grid loops do not run, so the
     * arrays are only touched once readFromNBT has set sizes and allocated them.
     */
    public SavedBlueprint() {
        this.paintings = new ArrayList<SavedPainting>();
        this.minecarts = new ArrayList<SavedMinecart>();
    }

    // -----------------------------------------------------------------------

    /** Saves this blueprint to <world>/data/<name>.nbt using compressed NBT. */
    public void save() throws Exception {
        // The file lives under the current save root; the name field is used directly as the file
        // name, so saving again under the same name replaces the file.
        File worldDir = DimensionManager.getCurrentSaveRootDirectory();
        File dataDir = new File(worldDir, "data");
        // Creates the data folder, and any missing parents, on first save.
        if (!dataDir.exists()) dataDir.mkdirs();
        File outFile = new File(dataDir, name + ".nbt");
        // The whole tag, including every block cell, is built in memory before the file is opened.
        NBTTagCompound tag = writeToNBT();
        FileOutputStream fos = new FileOutputStream(outFile);
        CompressedStreamTools.func_74799_a(tag, fos);
        fos.close();
    }

    /**
     * Loads a saved blueprint from <world>/data/<name>.nbt.
     * @return The loaded blueprint, or null if the file does not exist or cannot be read.
     */
    public static SavedBlueprint load(String name) {
        // Any exception from the file or from readFromNBT is printed and turned into a null
        // result, so callers have one failure case to check.
        try {
            File worldDir = DimensionManager.getCurrentSaveRootDirectory();
            File dataDir = new File(worldDir, "data");
            File inFile = new File(dataDir, name + ".nbt");
            // A missing file returns null without printing anything, unlike a read failure.
            if (!inFile.exists()) return null;
            FileInputStream fis = new FileInputStream(inFile);
            NBTTagCompound tag;
            // The finally block closes the stream even when reading the compressed tag throws.
            try {
                tag = CompressedStreamTools.func_74796_a(fis);
            } finally {
                fis.close();
            }
            SavedBlueprint bp = new SavedBlueprint();
            // readFromNBT throws if an entry's X, Y or Z lies outside the stored W, H and L; the
            // catch below turns that into null as well.
            bp.readFromNBT(tag);
            return bp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // -----------------------------------------------------------------------
    // Placement
    // -----------------------------------------------------------------------

    /*
        Places the blueprint using three passes rather than one raw loop:
  
        1. Structure and decorative blocks.
        2. Chests.
        3. Fragile attachments, after every solid block exists.
  
        Afterwards facings of containers, rails and signs are written again,
        fragile blocks are refreshed, and paintings and minecarts are spawned.
  
        Rotation is taken modulo 4, in 90-degree steps around the Y axis.
    */
    public void placeRotated(World world, int baseX, int baseY, int baseZ, int rotation) {
        // Order matters: chests go in after the structure they sit in, and fragile attachments
        // come last so the blocks that support them already exist.
        placePass(world, baseX, baseY, baseZ, rotation, PASS_STRUCTURAL);
        placePass(world, baseX, baseY, baseZ, rotation, PASS_CONTAINERS);
        placePass(world, baseX, baseY, baseZ, rotation, PASS_ATTACHMENTS);
        // The three finalize loops run only after all block passes, because placing later blocks
        // can update neighbours and change metadata set earlier.
        finalizeDirectionalContainers(world, baseX, baseY, baseZ, rotation);
        finalizeRailsAndSigns(world, baseX, baseY, baseZ, rotation);
        finalizeAttachments(world, baseX, baseY, baseZ, rotation);
        // Entities are spawned only after every block pass and finalize loop has run.
        placePaintings(world, baseX, baseY, baseZ, rotation);
        placeMinecarts(world, baseX, baseY, baseZ, rotation);
    }

    /** Places every block whose placement pass matches the requested pass. */
    private void placePass(World world, int baseX, int baseY, int baseZ,
                           int rotation, int pass) {
        // Each call scans the whole grid and places only the cells whose block belongs to the
        // requested pass, so one placement costs three full scans.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < length; z++) {
                    String blockName = blocks[x][y][z];
                    // Empty cells leave whatever the world already has at that spot untouched.
                    if (blockName == null || blockName.isEmpty()) continue;
                    Block block = Block.func_149684_b(blockName);
                    // Names that resolve to no block, and the one block compared here, are not
                    // placed in any pass.
                    if (block == null || block == Blocks.field_150350_a) continue;
                    // getPlacementPass decides which of the three calls places this cell.
                    if (getPlacementPass(block) != pass) continue;
                    int meta = metadata[x][y][z];
                    NBTTagCompound tileEntityNBT = this.tileEntityNBT[x][y][z];
                    // Blueprint-local -> origin-relative -> rotated -> translated -> world.
                    int deltaX = x - originX;
                    int deltaZ = z - originZ;
                    int worldX;
                    int worldZ;
                    // Masking with 3 leaves four cases for any int, including negatives: -1 & 3 is
                    // 3, so rotation -1 acts as three quarter turns.
                    switch (rotation & 3) {
                        case 1: worldX = baseX - deltaZ; worldZ = baseZ + deltaX; break;
                        case 2: worldX = baseX - deltaX; worldZ = baseZ - deltaZ; break;
                        case 3: worldX = baseX + deltaZ; worldZ = baseZ - deltaX; break;
                        default: worldX = baseX + deltaX; worldZ = baseZ + deltaZ; break;
                    }
                    // Y is only translated, not rotated.
                    int worldY = baseY + y;
                    // The unmasked rotation is passed on; rotateMeta masks it itself.
                    int rotatedMeta = rotateMeta(block, meta, rotation);
                    placeBlock(world, worldX, worldY, worldZ, block, rotatedMeta, tileEntityNBT);
                }
            }
        }
    }

    /**
     * Rotates metadata around the Y axis to match the structure rotation.
     * Handles common directional blocks; passes unrecognized blocks through
     * unchanged.
     */
    private int rotateMeta(Block block, int meta, int rotation) {
        // Masked here so every helper below sees 1, 2 or 3 quarter turns; the helpers that loop
        // rotation times rely on the value being non-negative.
        rotation &= 3;
        // Zero rotation returns the stored metadata untouched for every block type.
        if (rotation == 0) return meta;
        // --- Directional containers ---
        if (block == Blocks.field_150486_ae
                || block == Blocks.field_150447_bR
                || block == Blocks.field_150477_bB
                || block == Blocks.field_150460_al
                || block == Blocks.field_150470_am
                || block == Blocks.field_150367_z
                || block == Blocks.field_150409_cd
                || block == Blocks.field_150438_bZ) {
            // These blocks use a three-bit side facing whose values 2 to 5 cycle through
            // rotateSideFacing.
            return rotateSideFacing(meta, rotation);
        }
        // --- Torches ---
        if (block == Blocks.field_150478_aa
                || block == Blocks.field_150429_aA
                || block == Blocks.field_150437_az) {
            // Torches keep the floor value 0 unchanged and cycle their wall values 1 to 4.
            return rotateTorch(meta, rotation);
        }
        // --- Buttons ---
        if (block == Blocks.field_150430_aB
                || block == Blocks.field_150471_bO) {
            // Buttons keep their bit 8 and cycle the wall side held in the low three bits.
            return rotateButton(meta, rotation);
        }
        // --- Levers and trapdoors ---
        if (block == Blocks.field_150442_at) {
            // Levers and trapdoors each have their own table because their orientation values do
            // not follow the plain two-bit step.
            return rotateLever(meta, rotation);
        }
        if (block == Blocks.field_150415_aT) {
            return rotateTrapdoor(meta, rotation);
        }
        // --- Two-bit cardinal facings ---
        if (block == Blocks.field_150413_aR
                || block == Blocks.field_150416_aS
                || block == Blocks.field_150441_bU
                || block == Blocks.field_150455_bV) {
            // These blocks keep their facing in the low two bits, which step by one per quarter
            // turn while the higher bits are kept.
            return rotateLowTwoBits(meta, rotation);
        }
        if (block == Blocks.field_150396_be
                || block == Blocks.field_150423_aK
                || block == Blocks.field_150428_aP
                || block == Blocks.field_150324_C
                || block == Blocks.field_150479_bC) {
            // A second group handled by the same two-bit rule.
            return rotateLowTwoBits(meta, rotation);
        }
        // --- Wall-mounted blocks ---
        if (block == Blocks.field_150468_ap
                || block == Blocks.field_150444_as) {
            // These wall-mounted blocks share the three-bit side facing used for the containers.
            return rotateWallFacing(meta, rotation);
        }
        // --- Pistons ---
        if (block == Blocks.field_150331_J
                || block == Blocks.field_150320_F
                || block == Blocks.field_150332_K) {
            // Pistons rotate the side facing in the low three bits and keep bit 8.
            return rotatePiston(meta, rotation);
        }
        // --- Stair blocks (all subclasses of BlockStairs) ---
        if (block instanceof BlockStairs) {
            // Matched by class, so every BlockStairs subclass is covered without listing each
            // block.
            return rotateStairs(meta, rotation);
        }
        // --- Doors (upper halves are intentionally preserved) ---
        if (block instanceof BlockDoor) {
            // Doors are also matched by class; rotateDoor leaves upper halves alone.
            return rotateDoor(meta, rotation);
        }
        // --- Rails ---
        if (block == Blocks.field_150448_aq) {
            // Plain rails have shapes 6 to 9 besides the six shared with the rails below, so they
            // use a ten-entry table.
            return rotateNormalRail(meta, rotation);
        }
        if (block == Blocks.field_150318_D
                || block == Blocks.field_150319_E
                || block == Blocks.field_150408_cc) {
            return rotatePoweredRail(meta, rotation);
        }
        // --- Standing signs ---
        if (block == Blocks.field_150472_an) {
            // Standing signs have sixteen directions, so one quarter turn is four steps.
            return rotateStandingSign(meta, rotation);
        }
        // --- General directional blocks ---
        if (block instanceof BlockDirectional) {
            // Fallback for any other BlockDirectional; a block matched by an earlier branch never
            // reaches it, so its specific rule wins even if it is also a BlockDirectional.
            return rotateLowTwoBits(meta, rotation);
        }
        // --- Pass through everything else ---
        return meta;
    }

    /** Rotates the low two metadata bits while preserving upper block-specific state. */
    private int rotateLowTwoBits(int meta, int rotation) {
        // Example: meta 6 (facing 2, bit 4 set) with rotation 3 gives facing (2 + 3) & 3 = 1, so
        // the result is 5.
        int facing = meta & 0x3;
        int otherBits = meta & ~0x3;
        facing = (facing + rotation) & 0x3;
        return otherBits | facing;
    }

    private int rotateCardinal(int meta, int rotation) {
        // Keeps only the two low bits of the sum, so any higher bits are lost; rotateDoor passes
        // only the facing bits and adds the rest back itself.
        return (meta + rotation) & 0x3;
    }

    /** Torch facing: 0 = floor, 1-4 = wall sides. */
    private int rotateTorch(int meta, int rotation) {
        // Metadata: 1=E, 2=W, 3=S, 4=N
        int result = meta;
        // One loop turn per quarter turn, cycling 1 → 3 → 2 → 4 → 1, so meta 1 with rotation 2
        // becomes 2; 0 and any value above 4 come back unchanged.
        for (int i = 0; i < rotation; i++) {
            switch (result) {
                case 1: result = 3; break; // E -> S
                case 2: result = 4; break; // W -> N
                case 3: result = 2; break; // S -> W
                case 4: result = 1; break; // N -> E
                default: break;             // 0 = floor, unchanged
            }
        }
        return result;
    }

    /** Rotates buttons while preserving the powered bit. */
    private int rotateButton(int meta, int rotation) {
        // Example: meta 9 (bit 8 set, side 1) with rotation 1 turns side 1 into 3 and returns 11.
        int powered = meta & 0x8;
        int facing = meta & 0x7;
        facing = rotateWallAttachmentFacing(facing, rotation);
        return powered | facing;
    }

    /** Rotates levers while preserving the powered bit. */
    private int rotateLever(int meta, int rotation) {
        int powered = meta & 0x8;
        int orientation = meta & 0x7;
        // Values 1 to 4 cycle like torch sides, while the pairs 0 and 7, and 5 and 6, swap on each
        // quarter turn, so two turns restore them.
        for (int i = 0; i < rotation; i++) {
            switch (orientation) {
                case 0: orientation = 7; break;
                case 1: orientation = 3; break;
                case 2: orientation = 4; break;
                case 3: orientation = 2; break;
                case 4: orientation = 1; break;
                case 5: orientation = 6; break;
                case 6: orientation = 5; break;
                case 7: orientation = 0; break;
                default: break;
            }
        }
        return powered | orientation;
    }

    private int rotateWallAttachmentFacing(int facing, int rotation) {
        // Same side cycle as rotateTorch, 1 → 3 → 2 → 4 → 1; 0 and values 5 to 7 are left
        // unchanged, and rotateButton has already removed bit 8.
        for (int i = 0; i < rotation; i++) {
            switch (facing) {
                case 1: facing = 3; break;
                case 2: facing = 4; break;
                case 3: facing = 2; break;
                case 4: facing = 1; break;
                default: break;
            }
        }
        return facing;
    }

    /** Rotates hinged trapdoors while preserving the upper state bits. */
    private int rotateTrapdoor(int meta, int rotation) {
        // Only the two low bits are treated as facing; bits 4 and 8 are carried through unchanged.
        int facing = meta & 0x3;
        int otherBits = meta & ~0x3;
        // Per quarter turn the facing cycles 0 → 3 → 1 → 2 → 0; for example meta 4 (facing 0) with
        // rotation 2 steps 0 → 3 → 1 and returns 5.
        for (int i = 0; i < rotation; i++) {
            switch (facing) {
                case 0: facing = 3; break;
                case 1: facing = 2; break;
                case 2: facing = 0; break;
                case 3: facing = 1; break;
                default: break;
            }
        }
        return otherBits | facing;
    }

    /** Three-bit side facing used by directional containers, pistons and wall-mounted blocks. */
    private int rotateSideFacing(int meta, int rotation) {
        // Example: meta 10 (facing 2, bit 8 set) with rotation 1 turns 2 into 5 and returns 13;
        // facings 0, 1, 6 and 7 match no case and do not move.
        int facing = meta & 0x7;
        int otherBits = meta & ~0x7;
        // Masking again here lets a caller pass an unmasked rotation, though rotateMeta has
        // already masked it.
        for (int i = 0; i < (rotation & 3); i++) {
            switch (facing) {
                case 2: facing = 5; break; // N -> E
                case 3: facing = 4; break; // S -> W
                case 4: facing = 2; break; // W -> N
                case 5: facing = 3; break; // E -> S
                default: break;
            }
        }
        return otherBits | facing;
    }

    /**
     * A separate name for the wall-mounted branch; it adds nothing to rotateSideFacing.
     */
    private int rotateWallFacing(int meta, int rotation) {
        return rotateSideFacing(meta, rotation);
    }

    private int rotatePiston(int meta, int rotation) {
        // Example: meta 12 (facing 4, bit 8 set) with rotation 1 turns 4 into 2 and returns 10.
        int facing = meta & 0x7;
        int extended = meta & 0x8;
        facing = rotateSideFacing(facing, rotation);
        return facing | extended;
    }

    /** Rotates stair metadata: bits 0-1 = facing, bit 2 = upside-down. */
    private int rotateStairs(int meta, int rotation) {
        int facing = meta & 0x3;
        // Only bit 4 is kept besides the facing, so bit 8 of a stored value is dropped.
        int half = meta & 0x4;
        // Per quarter turn 0 → 2 → 1 → 3 → 0; meta 5 (bit 4, facing 1) with rotation 1 gives 4 | 3
        // = 7.
        for (int i = 0; i < rotation; i++) {
            // 0=E, 1=W, 2=S, 3=N
            switch (facing) {
                case 0: facing = 2; break; // E -> S
                case 1: facing = 3; break; // W -> N
                case 2: facing = 1; break; // S -> W
                case 3: facing = 0; break;  // N -> E
            }
        }
        return half | facing;
    }

    /**
     * Rotates door metadata. Only the lower half carries facing. Upper-half
     * metadata is preserved as-is because the lower half's state determines
     * the pair, and the lower half will be rotated when reached in the loop.
     */
    private int rotateDoor(int meta, int rotation) {
        // Bit 8 marks the upper half, which is returned unchanged.
        if ((meta & 0x8) != 0) {
            return meta;
        }
        int facing = meta & 0x3;
        int rest = meta & ~0x3;
        // Lower-half example: meta 6 (bit 4, facing 2) with rotation 1 gives 4 | 3 = 7.
        facing = rotateCardinal(facing, rotation);
        return rest | facing;
    }

    /** Standing signs use 0-15: 16 directions. */
    private int rotateStandingSign(int meta, int rotation) {
        // Example: meta 14 with rotation 1 gives 18 & 15 = 2, wrapping past the last direction.
        return (meta + (rotation & 3) * 4) & 0xF;
    }

    /** Normal rails (metadata 0-9). */
    private int rotateNormalRail(int meta, int rotation) {
        // All four low bits form the shape, so values 10 to 15 match no case and pass through.
        int shape = meta & 0xF;
        // Per quarter turn 0 and 1 swap, 2 → 5 → 3 → 4 → 2 and 6 → 7 → 8 → 9 → 6; meta 2 with
        // rotation 2 steps 2 → 5 → 3.
        for (int i = 0; i < (rotation & 3); i++) {
            switch (shape) {
                case 0: shape = 1; break;
                case 1: shape = 0; break;
                case 2: shape = 5; break;
                case 3: shape = 4; break;
                case 4: shape = 2; break;
                case 5: shape = 3; break;
                case 6: shape = 7; break;
                case 7: shape = 8; break;
                case 8: shape = 9; break;
                case 9: shape = 6; break;
            }
        }
        return shape;
    }

    /** Powered / detector / activator rails (metadata 0-5 shape, bit 3 = powered). */
    private int rotatePoweredRail(int meta, int rotation) {
        // Shapes 6 and 7 match no case and stay put; bit 8 and above are kept.
        int shape = meta & 0x7;
        int stateBits = meta & ~0x7;
        // Same table as the first six plain-rail shapes; meta 10 (bit 8, shape 2) with rotation 1
        // gives 8 | 5 = 13.
        for (int i = 0; i < (rotation & 3); i++) {
            switch (shape) {
                case 0: shape = 1; break;
                case 1: shape = 0; break;
                case 2: shape = 5; break;
                case 3: shape = 4; break;
                case 4: shape = 2; break;
                case 5: shape = 3; break;
            }
        }
        return stateBits | shape;
    }

    /**
     * Signs and rails can be changed by neighbour updates during placement.
     * This pass writes their rotated metadata again for every placed block
     * that still matches the saved one, refreshes any tile entity, and marks
     * the block for update.
     */
    private void finalizeRailsAndSigns(World world, int baseX, int baseY, int baseZ,
                                      int rotation) {
        // Runs after finalizeDirectionalContainers and before finalizeAttachments, scanning the
        // whole grid again.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < length; z++) {
                    String blockName = blocks[x][y][z];
                    if (blockName == null || blockName.isEmpty()) continue;
                    Block savedBlock = Block.func_149684_b(blockName);
                    if (savedBlock == null) continue;

                    // Rails and the two listed blocks are the only cells rewritten here; every
                    // other cell keeps whatever placement left.
                    boolean needsFinalRotation = isRail(savedBlock)
                        || savedBlock == Blocks.field_150472_an
                        || savedBlock == Blocks.field_150444_as;
                    if (!needsFinalRotation) continue;

                    // Same world mapping as placePass, so both refer to the same cell.
                    int deltaX = x - originX;
                    int deltaZ = z - originZ;
                    int worldX, worldZ;
                    switch (rotation & 3) {
                        case 1: worldX = baseX - deltaZ; worldZ = baseZ + deltaX; break;
                        case 2: worldX = baseX - deltaX; worldZ = baseZ - deltaZ; break;
                        case 3: worldX = baseX + deltaZ; worldZ = baseZ - deltaX; break;
                        default: worldX = baseX + deltaX; worldZ = baseZ + deltaZ; break;
                    }
                    int worldY = baseY + y;

                    Block placedBlock = world.func_147439_a(worldX, worldY, worldZ);
                    // If the world block differs, for example because placeBlock skipped the spot,
                    // the spot is left alone rather than recreated.
                    if (placedBlock != savedBlock) continue;

                    int savedMeta = metadata[x][y][z];
                    // Metadata is rotated again from the stored value rather than read from the
                    // world, so neighbour changes made since placement are overwritten.
                    int rotatedMeta = rotateMeta(savedBlock, savedMeta, rotation);
                    // Flag 2 is the same flag placeBlock uses.
                    world.func_72921_c(worldX, worldY, worldZ, rotatedMeta, 2);

                    // Any tile entity found gets two calls before the block is marked for update.
                    TileEntity tileEntity = world.func_147438_o(worldX, worldY, worldZ);
                    if (tileEntity != null) {
                        tileEntity.func_145836_u();
                        tileEntity.func_70296_d();
                    }

                    world.func_147471_g(worldX, worldY, worldZ);
                }
            }
        }
    }

    /**
     * Writes the rotated facing of directional containers again after
     * placement, for every placed block that still matches the saved one.
     */
    private void finalizeDirectionalContainers(World world, int baseX, int baseY,
                                               int baseZ, int rotation) {
        // Runs first of the three finalize loops, over the whole grid.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < length; z++) {
                    String blockName = blocks[x][y][z];
                    if (blockName == null || blockName.isEmpty()) continue;
                    Block savedBlock = Block.func_149684_b(blockName);
                    // A null savedBlock fails every comparison in needsFinalFacingPass, so
                    // unresolved names are skipped.
                    if (!needsFinalFacingPass(savedBlock)) continue;

                    int deltaX = x - originX;
                    int deltaZ = z - originZ;
                    int worldX, worldZ;
                    switch (rotation & 3) {
                        case 1: worldX = baseX - deltaZ; worldZ = baseZ + deltaX; break;
                        case 2: worldX = baseX - deltaX; worldZ = baseZ - deltaZ; break;
                        case 3: worldX = baseX + deltaZ; worldZ = baseZ - deltaX; break;
                        default: worldX = baseX + deltaX; worldZ = baseZ + deltaZ; break;
                    }
                    int worldY = baseY + y;

                    Block placedBlock = world.func_147439_a(worldX, worldY, worldZ);
                    // Only spots that still hold the saved block get their facing rewritten.
                    if (placedBlock != savedBlock) continue;

                    int savedMeta = metadata[x][y][z];
                    int rotatedMeta = rotateMeta(savedBlock, savedMeta, rotation);
                    world.func_72921_c(worldX, worldY, worldZ, rotatedMeta, 2);
                    // Unlike finalizeRailsAndSigns, no tile entity is touched here; the block is
                    // only marked for update.
                    world.func_147471_g(worldX, worldY, worldZ);
                }
            }
        }
    }

    /**
     * Same block list as the container branch of rotateMeta; a block added to one list and not the
     * other gets rotated at placement but not rewritten here, or the reverse.
     */
    private boolean needsFinalFacingPass(Block block) {
        return block == Blocks.field_150486_ae
            || block == Blocks.field_150447_bR
            || block == Blocks.field_150477_bB
            || block == Blocks.field_150460_al
            || block == Blocks.field_150470_am
            || block == Blocks.field_150367_z
            || block == Blocks.field_150409_cd
            || block == Blocks.field_150438_bZ;
    }

    /**
     * The attachment pass occurs after every solid block exists; this marks
     * each placed fragile block for update once more.
     */
    private void finalizeAttachments(World world, int baseX, int baseY, int baseZ,
                                     int rotation) {
        // Runs after the other two finalize loops and changes no block or metadata.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < length; z++) {
                    String blockName = blocks[x][y][z];
                    if (blockName == null || blockName.isEmpty()) continue;
                    Block expectedBlock = Block.func_149684_b(blockName);
                    // Only blocks listed in isFragile are considered.
                    if (expectedBlock == null || !isFragile(expectedBlock)) continue;

                    int deltaX = x - originX;
                    int deltaZ = z - originZ;
                    int worldX, worldZ;
                    switch (rotation & 3) {
                        case 1: worldX = baseX - deltaZ; worldZ = baseZ + deltaX; break;
                        case 2: worldX = baseX - deltaX; worldZ = baseZ - deltaZ; break;
                        case 3: worldX = baseX + deltaZ; worldZ = baseZ - deltaX; break;
                        default: worldX = baseX + deltaX; worldZ = baseZ + deltaZ; break;
                    }
                    int worldY = baseY + y;

                    Block placedBlock = world.func_147439_a(worldX, worldY, worldZ);
                    // Marked for update only when the fragile block is still in place; a missing
                    // one is not placed again.
                    if (placedBlock == expectedBlock) {
                        world.func_147471_g(worldX, worldY, worldZ);
                    }
                }
            }
        }
    }

    /** Blocks that can be dropped by neighbouring updates if restored too early. */
    private boolean isFragile(Block block) {
        // This list also selects PASS_ATTACHMENTS in getPlacementPass, so adding a block here both
        // delays its placement to the last pass and includes it in finalizeAttachments.
        return block == Blocks.field_150478_aa
            || block == Blocks.field_150429_aA
            || block == Blocks.field_150437_az
            || block == Blocks.field_150472_an
            || block == Blocks.field_150448_aq
            || block == Blocks.field_150318_D
            || block == Blocks.field_150319_E
            || block == Blocks.field_150408_cc
            || block == Blocks.field_150444_as
            || block == Blocks.field_150468_ap
            || block == Blocks.field_150442_at
            || block == Blocks.field_150430_aB
            || block == Blocks.field_150471_bO
            || block == Blocks.field_150415_aT
            || block == Blocks.field_150466_ao
            || block == Blocks.field_150454_av
            || block == Blocks.field_150488_af
            || block == Blocks.field_150413_aR
            || block == Blocks.field_150416_aS
            || block == Blocks.field_150441_bU
            || block == Blocks.field_150455_bV
            || block == Blocks.field_150473_bD
            || block == Blocks.field_150479_bC
            || block == Blocks.field_150456_au
            || block == Blocks.field_150452_aw
            || block == Blocks.field_150445_bS
            || block == Blocks.field_150443_bT;
    }

    /**
     * Selects the four rail blocks that finalizeRailsAndSigns rewrites; each of them also appears
     * in isFragile.
     */
    private boolean isRail(Block block) {
        return block == Blocks.field_150448_aq
            || block == Blocks.field_150318_D
            || block == Blocks.field_150319_E
            || block == Blocks.field_150408_cc;
    }

    /** Chooses the placement pass for a saved block. */
    private int getPlacementPass(Block block) {
        // Chests are tested first, so a block in both lists would go in the container pass; blocks
        // in neither list go in the structural pass.
        if (isChest(block)) return PASS_CONTAINERS;
        if (isFragile(block)) return PASS_ATTACHMENTS;
        return PASS_STRUCTURAL;
    }

    /** Chests are placed in their own pass, after the structure. */
    private boolean isChest(Block block) {
        // All three chest blocks also appear in needsFinalFacingPass, so chests get their facing
        // rewritten after placement.
        return block == Blocks.field_150486_ae
            || block == Blocks.field_150447_bR
            || block == Blocks.field_150477_bB;
    }

    /**
     * Places stored paintings after the block pass so their support walls exist.
     * Blueprint-local coordinates and facings are rotated exactly like blocks.
     */
    private void placePaintings(World world, int baseX, int baseY, int baseZ,
                                int rotation) {
        // A null or empty list spawns nothing.
        if (paintings == null || paintings.isEmpty()) return;
        rotation &= 3;

        for (SavedPainting saved : paintings) {
            if (saved == null) continue;
            // Paintings use the same integer transform as blocks, so each keeps its position
            // relative to the surrounding cells.
            int deltaX = saved.x - originX;
            int deltaZ = saved.z - originZ;
            int worldX, worldZ;
            switch (rotation) {
                case 1: worldX = baseX - deltaZ; worldZ = baseZ + deltaX; break;
                case 2: worldX = baseX - deltaX; worldZ = baseZ - deltaZ; break;
                case 3: worldX = baseX + deltaZ; worldZ = baseZ - deltaX; break;
                default: worldX = baseX + deltaX; worldZ = baseZ + deltaZ; break;
            }
            int worldY = baseY + saved.y;
            // Direction is a two-bit value stepped once per quarter turn: direction 3 with
            // rotation 2 gives (3 + 2) & 3 = 1.
            int direction = (saved.direction + rotation) & 3;

            EntityPainting painting = new EntityPainting(
                world, worldX, worldY, worldZ, direction);
            // An unknown or empty motive leaves the art the entity was built with.
            EntityPainting.EnumArt art = findPaintingArt(saved.motive);
            if (art != null) {
                painting.field_70522_e = art;
                painting.func_82328_a(direction);
            }

            // The painting is spawned only when this check on it passes; otherwise it is dropped
            // without a message.
            if (painting.func_70518_d()) {
                world.func_72838_d(painting);
            }
        }
    }

    /** Resolves a painting art by its title, ignoring case. */
    private EntityPainting.EnumArt findPaintingArt(String motive) {
        // Titles are compared case-insensitively against every art value; the first match wins and
        // no match returns null.
        if (motive == null || motive.isEmpty()) return null;
        for (EntityPainting.EnumArt art : EntityPainting.EnumArt.values()) {
            if (art.field_75702_A.equalsIgnoreCase(motive)) {
                return art;
            }
        }
        return null;
    }

    /**
     * Creates native minecarts from saved state. Position and velocity are
     * rotated around the blueprint origin, then saved NBT restores the
     * entity-specific data. Only runs on the server side.
     */
    private void placeMinecarts(World world, int baseX, int baseY, int baseZ,
                                int rotation) {
        // Returns without spawning when the world is null or its field_72995_K flag is set.
        if (world == null || world.field_72995_K) return;
        if (minecarts == null || minecarts.isEmpty()) return;
        rotation &= 3;

        // The pivot is the centre of the origin cell, matching the block transform: originX 2 and
        // saved x 5.5 give deltaX 3.0, and with baseX 100 and rotation 2 the cart lands at 100.5 -
        // 3.0 = 97.5, the centre of the block that cell 5 maps to.
        double localPivotX = originX + 0.5D;
        double localPivotZ = originZ + 0.5D;
        double worldPivotX = baseX + 0.5D;
        double worldPivotZ = baseZ + 0.5D;

        for (SavedMinecart saved : minecarts) {
            if (saved == null) continue;

            double deltaX = saved.x - localPivotX;
            double deltaZ = saved.z - localPivotZ;
            double worldX, worldZ;
            switch (rotation) {
                case 1: worldX = worldPivotX - deltaZ; worldZ = worldPivotZ + deltaX; break;
                case 2: worldX = worldPivotX - deltaX; worldZ = worldPivotZ - deltaZ; break;
                case 3: worldX = worldPivotX + deltaZ; worldZ = worldPivotZ - deltaX; break;
                default: worldX = worldPivotX + deltaX; worldZ = worldPivotZ + deltaZ; break;
            }
            // Y is translated only, as for blocks.
            double worldY = baseY + saved.y;
            EntityMinecart minecart = createMinecart(world, saved.type, worldX, worldY, worldZ);
            // Unknown type ids give null and the cart is skipped.
            if (minecart == null) continue;

            // Missing entity data starts from an empty compound; otherwise the stored compound
            // goes through func_74737_b and only the returned object is edited below.
            NBTTagCompound entityData = saved.entityData == null
                ? new NBTTagCompound()
                : (NBTTagCompound) saved.entityData.func_74737_b();
            // Drop stored UUIDs so every placed cart is a new entity.
            entityData.func_82580_o("UUIDMost");
            entityData.func_82580_o("UUIDLeast");
            entityData.func_82580_o("UUID");
            // Saved data is applied first, so the rotated position, angles and motion set after it
            // are the values the cart ends up with.
            minecart.func_70020_e(entityData);

            double rotatedMotionX;
            double rotatedMotionZ;
            // Motion is rotated with the same quarter-turn matrix as position, and Y motion is
            // kept.
            switch (rotation) {
                case 1: rotatedMotionX = -saved.motionZ; rotatedMotionZ = saved.motionX; break;
                case 2: rotatedMotionX = -saved.motionX; rotatedMotionZ = -saved.motionZ; break;
                case 3: rotatedMotionX = saved.motionZ; rotatedMotionZ = -saved.motionX; break;
                default: rotatedMotionX = saved.motionX; rotatedMotionZ = saved.motionZ; break;
            }
            // Yaw turns 90 degrees per quarter turn: yaw 150 with rotation 1 gives 240, normalised
            // to -120.
            float rotatedYaw = normalizeYaw(saved.yaw + rotation * 90.0F);

            minecart.func_70080_a(worldX, worldY, worldZ, rotatedYaw, saved.pitch);
            minecart.field_70159_w = rotatedMotionX;
            minecart.field_70181_x = saved.motionY;
            minecart.field_70179_y = rotatedMotionZ;
            // These six fields get the same new coordinates as the position call, and the next two
            // the new yaw and saved pitch, so none of them keep values from the saved data.
            minecart.field_70169_q = worldX;
            minecart.field_70167_r = worldY;
            minecart.field_70166_s = worldZ;
            minecart.field_70142_S = worldX;
            minecart.field_70137_T = worldY;
            minecart.field_70136_U = worldZ;
            minecart.field_70126_B = rotatedYaw;
            minecart.field_70127_C = saved.pitch;

            if (minecart instanceof EntityMinecartFurnace) {
                EntityMinecartFurnace furnaceMinecart = (EntityMinecartFurnace) minecart;
                // Push values are read from the saved entity data rather than the cart, and are
                // rotated with the same matrix as motion.
                double originalPushX = entityData.func_74769_h("PushX");
                double originalPushZ = entityData.func_74769_h("PushZ");
                switch (rotation) {
                    case 1: furnaceMinecart.field_94111_a = -originalPushZ; furnaceMinecart.field_94109_b = originalPushX; break;
                    case 2: furnaceMinecart.field_94111_a = -originalPushX; furnaceMinecart.field_94109_b = -originalPushZ; break;
                    case 3: furnaceMinecart.field_94111_a = originalPushZ; furnaceMinecart.field_94109_b = -originalPushX; break;
                    default: furnaceMinecart.field_94111_a = originalPushX; furnaceMinecart.field_94109_b = originalPushZ; break;
                }
            }

            // Each cart is spawned only after its data, position and motion are all set.
            world.func_72838_d(minecart);
        }
    }

    /** Creates a vanilla minecart for the saved type id; unknown ids yield null. */
    private EntityMinecart createMinecart(World world, int type, double x, double y, double z) {
        // Ids 0, 1, 2, 3 and 5 map to the five cart classes; 4 and any other id return null.
        switch (type) {
            case 0: return new EntityMinecartEmpty(world, x, y, z);
            case 1: return new EntityMinecartChest(world, x, y, z);
            case 2: return new EntityMinecartFurnace(world, x, y, z);
            case 3: return new EntityMinecartTNT(world, x, y, z);
            case 5: return new EntityMinecartHopper(world, x, y, z);
            default: return null;
        }
    }

    /**
     * Brings yaw into the range from -180 inclusive to 180 exclusive by whole turns; 540 becomes
     * 180, then -180.
     */
    private float normalizeYaw(float yaw) {
        while (yaw >= 180.0F) yaw -= 360.0F;
        while (yaw < -180.0F) yaw += 360.0F;
        return yaw;
    }

    /**
     * Places one block and then restores its tile-entity state at the
     * new position.
     */
    private void placeBlock(World world, int x, int y, int z,
                            Block block, int meta, NBTTagCompound tileEntityNBT) {
        // Never overwrite bedrock.
        if (world.func_147439_a(x, y, z) == Blocks.field_150357_h) return;
        // Flag 2 is used for every placement; if the world reports failure, no tile-entity data is
        // applied.
        boolean placed = world.func_147465_d(x, y, z, block, meta, 2);
        if (!placed) return;
        // Cells without stored tile data stop here once the block is set.
        if (tileEntityNBT == null) return;
        NBTTagCompound placedNBT =
            (NBTTagCompound) tileEntityNBT.func_74737_b();
        // Stored NBT keeps the coordinates where it was saved, so x, y and z are replaced with the
        // new world position before loading; the edits go to the object returned by func_74737_b.
        placedNBT.func_74768_a("x", x);
        placedNBT.func_74768_a("y", y);
        placedNBT.func_74768_a("z", z);
        TileEntity tileEntity = world.func_147438_o(x, y, z);
        // If the world holds no tile entity but the block says it has one, one is created and
        // registered at this position before the data is loaded.
        if (tileEntity == null && block.hasTileEntity(meta)) {
            tileEntity = block.createTileEntity(world, meta);
            if (tileEntity != null) world.func_147455_a(x, y, z, tileEntity);
        }
        if (tileEntity != null) {
            // Loads the adjusted data, makes two further calls on the tile entity, then marks the
            // block for update.
            tileEntity.func_145839_a(placedNBT);
            tileEntity.func_145829_t();
            tileEntity.func_70296_d();
            world.func_147471_g(x, y, z);
        }
    }

    // -----------------------------------------------------------------------
    // NBT serialisation
    // -----------------------------------------------------------------------

    public NBTTagCompound writeToNBT() {
        // Writes a fixed set of header keys, then one list entry per grid cell, then the painting
        // and minecart lists.
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("Name", name);
        tag.func_74768_a("W", width);
        tag.func_74768_a("H", height);
        tag.func_74768_a("L", length);
        tag.func_74768_a("Cost", cost);
        tag.func_74768_a("FrontYaw", frontYaw);
        tag.func_74768_a("OriginX", originX);
        tag.func_74768_a("OriginZ", originZ);
        NBTTagList blockList = new NBTTagList();
        // Every cell is written, empty or not, so a 4 x 3 x 5 blueprint stores 60 entries, each
        // carrying its own X, Y and Z.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < length; z++) {
                    NBTTagCompound entry = new NBTTagCompound();
                    entry.func_74768_a("X", x);
                    entry.func_74768_a("Y", y);
                    entry.func_74768_a("Z", z);
                    String b = (blocks[x][y][z] != null) ? blocks[x][y][z] : "";
                    entry.func_74778_a("Block", b);
                    entry.func_74768_a("Meta", metadata[x][y][z]);
                    // TileEntity is written only for cells that have data; readFromNBT treats a
                    // missing key as null.
                    if (tileEntityNBT[x][y][z] != null) {
                        entry.func_74782_a("TileEntity",
                            tileEntityNBT[x][y][z]);
                    }
                    blockList.func_74742_a(entry);
                }
            }
        }
        tag.func_74782_a("Blocks", blockList);

        NBTTagList paintingList = new NBTTagList();
        if (paintings != null) {
            for (SavedPainting painting : paintings) {
                // Null list members are skipped rather than written.
                if (painting != null) paintingList.func_74742_a(painting.writeToNBT());
            }
        }
        tag.func_74782_a("Paintings", paintingList);

        NBTTagList minecartList = new NBTTagList();
        if (minecarts != null) {
            for (SavedMinecart minecart : minecarts) {
                if (minecart != null) minecartList.func_74742_a(minecart.writeToNBT());
            }
        }
        tag.func_74782_a("Minecarts", minecartList);
        return tag;
    }

    /**
     * Replaces all state from the tag; the header sizes are read first because they size the
     * arrays.
     */
    public void readFromNBT(NBTTagCompound tag) {
        name = tag.func_74779_i("Name");
        width = tag.func_74762_e("W");
        height = tag.func_74762_e("H");
        length = tag.func_74762_e("L");
        cost = tag.func_74762_e("Cost");
        frontYaw = tag.func_74762_e("FrontYaw");
        originX = tag.func_74762_e("OriginX");
        originZ = tag.func_74762_e("OriginZ");
        // Fresh arrays mean cells with no list entry stay null and zero, and a W, H or L of zero
        // gives empty grids.
        blocks = new String[width][height][length];
        metadata = new int[width][height][length];
        tileEntityNBT = new NBTTagCompound[width][height][length];
        // 10 is the NBT compound type id, so only compound entries are returned.
        NBTTagList blockList = tag.func_150295_c("Blocks", 10);
        for (int i = 0; i < blockList.func_74745_c(); i++) {
            NBTTagCompound entry = blockList.func_150305_b(i);
            int x = entry.func_74762_e("X");
            int y = entry.func_74762_e("Y");
            int z = entry.func_74762_e("Z");
            // Cell positions come from each entry, so list order does not matter; a later entry
            // for the same cell overwrites an earlier one.
            blocks[x][y][z] = entry.func_74779_i("Block");
            metadata[x][y][z] = entry.func_74762_e("Meta");
            if (entry.func_74764_b("TileEntity")) {
                tileEntityNBT[x][y][z] =
                    entry.func_74775_l("TileEntity");
            } else {
                tileEntityNBT[x][y][z] = null;
            }
        }

        paintings = new ArrayList<SavedPainting>();
        // Tags without a Paintings or Minecarts list load with empty lists instead of failing.
        if (tag.func_74764_b("Paintings")) {
            NBTTagList paintingList = tag.func_150295_c("Paintings", 10);
            for (int index = 0; index < paintingList.func_74745_c(); index++) {
                SavedPainting painting = SavedPainting.readFromNBT(
                    paintingList.func_150305_b(index));
                // A null result from SavedPainting.readFromNBT is dropped.
                if (painting != null) paintings.add(painting);
            }
        }

        minecarts = new ArrayList<SavedMinecart>();
        if (tag.func_74764_b("Minecarts")) {
            NBTTagList minecartList = tag.func_150295_c("Minecarts", 10);
            for (int index = 0; index < minecartList.func_74745_c(); index++) {
                SavedMinecart minecart = SavedMinecart.readFromNBT(
                    minecartList.func_150305_b(index));
                // A null result from SavedMinecart.readFromNBT is dropped.
                if (minecart != null) minecarts.add(minecart);
            }
        }
    }
}
