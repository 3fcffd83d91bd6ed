/*
 * Builds a blueprint item stack from a SavedBlueprint. It copies the name, dimensions, cost,
 * facing and origin into the stack's tag, plus occupiedMask, a packed byte array marking which
 * cells hold a block.
 */
package com.allelin.blueprintstructures.items;

import com.allelin.blueprintstructures.StructureBlueprints;
import com.allelin.blueprintstructures.data.SavedBlueprint;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class BlueprintItemFactory {

    public static ItemStack createBlueprintStack(SavedBlueprint bp) {

        ItemStack stack = new ItemStack(StructureBlueprints.blueprintItem);

        NBTTagCompound tag = new NBTTagCompound();

        tag.func_74778_a("bpName", bp.name);
        tag.func_74768_a("width", bp.width);
        tag.func_74768_a("height", bp.height);
        tag.func_74768_a("length", bp.length);
        tag.func_74768_a("cost", bp.cost);
        tag.func_74768_a("frontYaw", bp.frontYaw);
        tag.func_74768_a("originX", bp.originX);
        tag.func_74768_a("originZ", bp.originZ);

        tag.func_74773_a("occupiedMask", createOccupiedMask(bp));

        stack.func_77982_d(tag);
        return stack;
    }

    // One bit per position, set where the blueprint has a block.
    private static byte[] createOccupiedMask(SavedBlueprint bp) {
        // A null blueprint, missing blocks or any non-positive dimension gives an empty array, so
        // no mask is sized from bad dimensions.
        if (bp == null || bp.blocks == null || bp.width <= 0 || bp.height <= 0 || bp.length <= 0) {
            return new byte[0];
        }

        int positionCount = bp.width * bp.height * bp.length;
        // Rounds up to whole bytes: a 3x2x2 blueprint has 12 positions and needs (12 + 7) / 8 = 2
        // bytes.
        byte[] mask = new byte[(positionCount + 7) / 8];

        for (int x = 0; x < bp.width; x++) {
            for (int y = 0; y < bp.height; y++) {
                for (int z = 0; z < bp.length; z++) {
                    String blockName = bp.blocks[x][y][z];

                    // Null or empty names count as no block, and their bit stays 0.
                    if (blockName == null || blockName.isEmpty()) {
                        continue;
                    }

                    int positionIndex = getPositionIndex(x, y, z, bp.height, bp.length);
                    int byteIndex = positionIndex >> 3;
                    // The low three bits pick the bit and the rest pick the byte: index 11 goes to
                    // byte 1, bit 3.
                    int bitIndex = positionIndex & 7;

                    mask[byteIndex] |= (byte) (1 << bitIndex);
                }
            }
        }

        return mask;
    }

    private static int getPositionIndex(int x, int y, int z, int height, int length) {
        // Row-major with z fastest, matching the loop order: with height 2 and length 2, cell
        // (1,1,1) maps to 1*4 + 1*2 + 1 = 7.
        return x * height * length + y * length + z;
    }
}
