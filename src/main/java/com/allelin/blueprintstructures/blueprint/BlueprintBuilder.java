/*
 * Turns the region marked in SelectionManager into a SavedBlueprint and stores it in the world's
 * BlueprintStorage. buildAndSave normalizes the two selected corners into an inclusive box and
 * walks every position, recording block name, metadata and tile-entity NBT while adding up a
 * per-block cost. It then captures paintings and minecarts with coordinates relative to the box's
 * minimum corner, scales and clamps the cost, saves the blueprint and returns it. The selection
 * comes from static SelectionManager fields, so they must be set before the call.
 */
package com.allelin.blueprintstructures.blueprint;

import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.data.SavedMinecart;
import com.allelin.blueprintstructures.data.SavedPainting;
import com.allelin.blueprintstructures.selection.SelectionManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class BlueprintBuilder {
    public static SavedBlueprint buildAndSave(EntityPlayer player, String name) {
        World world = player.field_70170_p;

        // Corners may be picked in any order, and min/max turns them into an inclusive box: startX
        // 10 and endX 7 give x1 7, x2 10, width 4.
        int x1 = Math.min(SelectionManager.startX, SelectionManager.endX);
        int y1 = Math.min(SelectionManager.startY, SelectionManager.endY);
        int z1 = Math.min(SelectionManager.startZ, SelectionManager.endZ);
        int x2 = Math.max(SelectionManager.startX, SelectionManager.endX);
        int y2 = Math.max(SelectionManager.startY, SelectionManager.endY);
        int z2 = Math.max(SelectionManager.startZ, SelectionManager.endZ);

        int width = x2 - x1 + 1;
        int height = y2 - y1 + 1;
        int depth = z2 - z1 + 1;

        // Checked before anything is built or saved, so an oversize selection leaves storage
        // untouched and the caller must handle the exception.
        if (width > 32 || height > 32 || depth > 32) {
            throw new IllegalArgumentException("Selection exceeds 32x32x32 limit");
        }

        SavedBlueprint blueprint = new SavedBlueprint(name, width, height, depth);
        blueprint.frontYaw = SelectionManager.startFacing;
        // Where the start corner sits inside the box, e.g. startX 10 with x1 7 gives originX 3; no
        // Y offset is kept.
        blueprint.originX = SelectionManager.startX - x1;
        blueprint.originZ = SelectionManager.startZ - z1;
        int totalCost = 0;

        // Indexed [x][y][z] like blocks and metadata; cells without a tile entity stay null.
        blueprint.tileEntityNBT = new NBTTagCompound[width][height][depth];

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < depth; z++) {
                    int wx = x1 + x;
                    int wy = y1 + y;
                    int wz = z1 + z;

                    Block block = world.func_147439_a(wx, wy, wz);
                    int meta = world.func_72805_g(wx, wy, wz);

                    // A cell counts as air if either test says so; it is then stored as an empty
                    // name with metadata 0 and no tile data, and adds no cost.
                    boolean isAir = world.func_147437_c(wx, wy, wz) || (block == Blocks.field_150350_a);
                    if (!isAir) {
                        String blockName = Block.field_149771_c.func_148750_c(block);
                        blueprint.blocks[x][y][z] = blockName;
                        blueprint.metadata[x][y][z] = meta;

                        TileEntity te = world.func_147438_o(wx, wy, wz);
                        if (te != null) {
                            NBTTagCompound teTag = new NBTTagCompound();
                            // Tile-entity state is written into a fresh tag and kept only for
                            // cells that have a tile entity.
                            te.func_145841_b(teTag);
                            blueprint.tileEntityNBT[x][y][z] = teTag;
                        } else {
                            blueprint.tileEntityNBT[x][y][z] = null;
                        }

                        totalCost += costOfBlock(world, wx, wy, wz, block, meta);
                    } else {
                        // Air block: record as empty
                        blueprint.blocks[x][y][z] = "";
                        blueprint.metadata[x][y][z] = 0;
                        blueprint.tileEntityNBT[x][y][z] = null;
                    }
                }
            }
        }

        capturePaintings(world, blueprint, x1, y1, z1, x2, y2, z2);
        captureMinecarts(world, blueprint, x1, y1, z1, x2, y2, z2);

        // The raw sum is divided by 10 rounding up, then clamped to 1..64: 137 becomes 14, 0
        // becomes 1, and 1000 becomes 64.
        totalCost = (int) Math.ceil(totalCost / 10.0);
        totalCost = Math.max(1, Math.min(totalCost, 64));
        blueprint.cost = totalCost;

        BlueprintStorage storage = BlueprintStorage.get(world);
        storage.addBlueprint(blueprint);
        return blueprint;
    }

    /**
     * Any block with a tile entity is priced before the name checks: 288 if its class's simple
     * name contains "spawner", 134 for an inventory, 72 otherwise. Otherwise the keywords are
     * tried in order and the first match wins, so a name containing both "gold" and "stone" costs
     * 25; unmatched names cost 1.
     */
    private static int costOfBlock(World world, int x, int y, int z, Block block, int meta) {
        boolean isAir = world.func_147437_c(x, y, z) || (block == Blocks.field_150350_a);
        if (isAir) return 0;

        TileEntity te = world.func_147438_o(x, y, z);
        if (te != null) {
            String className = te.getClass().getSimpleName().toLowerCase();
            if (className.contains("spawner")) return 288;
            if (te instanceof IInventory) return 134;
            return 72;
        }

        String name = String.valueOf(Block.field_149771_c.func_148750_c(block)).toLowerCase();

        if (name.contains("diamond")) return 50;
        if (name.contains("emerald")) return 40;
        if (name.contains("gold")) return 25;
        if (name.contains("iron")) return 10;
        if (name.contains("obsidian")) return 12;
        if (name.contains("log")) return 2;
        if (name.contains("plank")) return 1;
        if (name.contains("leaves")) return 0;
        if (name.contains("stone")) return 1;
        return 1;
    }

    /**
     * The search box is padded one block below and two above the selection and only finds
     * candidates; the TileX/TileY/TileZ check then keeps paintings whose stored position lies
     * inside the inclusive box.
     */
    private static void capturePaintings(World world, SavedBlueprint bp, int x1, int y1, int z1, int x2, int y2, int z2) {
        if (world == null || bp == null) return;
        if (bp.paintings == null) bp.paintings = new ArrayList<SavedPainting>();

        AxisAlignedBB bounds = AxisAlignedBB.func_72330_a(x1 - 1, y1 - 1, z1 - 1, x2 + 2, y2 + 2, z2 + 2);
        List<EntityPainting> paints = world.func_72872_a(EntityPainting.class, bounds);

        for (EntityPainting p : paints) {
            // Entries lacking field_70522_e are skipped because the saved painting takes its
            // field_75702_A.
            if (p == null || p.field_70522_e == null) continue;

            NBTTagCompound tag = new NBTTagCompound();
            p.func_70014_b(tag);

            int tx = tag.func_74762_e("TileX");
            int ty = tag.func_74762_e("TileY");
            int tz = tag.func_74762_e("TileZ");

            if (tx < x1 || tx > x2 || ty < y1 || ty > y2 || tz < z1 || tz > z2) {
                continue;
            }

            int dir;
            // The Direction key is preferred, with Dir as the fallback; masking with 3 keeps the
            // value in 0..3.
            if (tag.func_74764_b("Direction")) {
                dir = tag.func_74771_c("Direction") & 3;
            } else {
                dir = tag.func_74771_c("Dir") & 3;
            }

            SavedPainting sp = new SavedPainting(tx - x1, ty - y1, tz - z1, dir, p.field_70522_e.field_75702_A);
            bp.paintings.add(sp);
        }
    }

    private static void captureMinecarts(World world, SavedBlueprint bp, int x1, int y1, int z1, int x2, int y2, int z2) {
        if (world == null || bp == null) return;
        if (bp.minecarts == null) bp.minecarts = new ArrayList<SavedMinecart>();

        // The box covers whole blocks from x1 to x2+1; the half-open checks below drop any cart
        // outside it, e.g. one at exactly x2+1.
        AxisAlignedBB bounds = AxisAlignedBB.func_72330_a(x1, y1, z1, x2 + 1.0D, y2 + 1.0D, z2 + 1.0D);
        List<EntityMinecart> carts = world.func_72872_a(EntityMinecart.class, bounds);

        for (EntityMinecart cart : carts) {
            if (cart == null || cart.field_70128_L) continue;
            if (cart.field_70165_t < x1 || cart.field_70165_t >= x2 + 1.0D) continue;
            if (cart.field_70163_u < y1 || cart.field_70163_u >= y2 + 1.0D) continue;
            if (cart.field_70161_v < z1 || cart.field_70161_v >= z2 + 1.0D) continue;

            int cartType = cart.func_94087_l();
            // Only types 0, 1, 2, 3 and 5 are kept; any other, such as 4, is dropped.
            if (!isSupportedMinecartType(cartType)) continue;

            NBTTagCompound entityTag = new NBTTagCompound();
            cart.func_70109_d(entityTag);
            // UUID keys are removed from the copied tag so the saved entity data carries no
            // identity of the source cart.
            entityTag.func_82580_o("UUIDMost");
            entityTag.func_82580_o("UUIDLeast");
            entityTag.func_82580_o("UUID");

            SavedMinecart saved = new SavedMinecart(
                cartType,
                cart.field_70165_t - x1,
                cart.field_70163_u - y1,
                cart.field_70161_v - z1,
                cart.field_70159_w,
                cart.field_70181_x,
                cart.field_70179_y,
                cart.field_70177_z,
                cart.field_70125_A,
                entityTag
            );
            bp.minecarts.add(saved);
        }
    }

    private static boolean isSupportedMinecartType(int cartType) {
        return cartType == 0
            || cartType == 1
            || cartType == 2
            || cartType == 3
            || cartType == 5;
    }
}
