/*
 * Turns a blueprint's occupancy data into the unit edges that outline the exposed faces of its
 * occupied cells, then draws them as GL lines. build reads the size, origin and a one-bit-per-cell
 * mask from the item tag and rotates each occupied cell about the origin by quarter-turns. For
 * each face whose neighbour is empty or outside the grid, it adds that face's four edges through
 * addFaceEdges and addEdge. Each edge is packed into one int, gathered in a set so that edges
 * shared by adjacent faces are kept once, and stored sorted together with the base block. draw
 * unpacks the keys and emits one segment per key.
 */
package com.allelin.blueprintstructures.client.render;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import org.lwjgl.opengl.GL11;

public final class BlueprintWireframeCache {
    private static final int AXIS_X = 0;
    private static final int AXIS_Y = 1;
    private static final int AXIS_Z = 2;

    /**
     * Face indices by outward direction, as build's neighbour checks use them: west and east are
     * -x and +x, down and up are -y and +y, north and south are -z and +z.
     */
    private static final int FACE_WEST = 0;
    private static final int FACE_EAST = 1;
    private static final int FACE_DOWN = 2;
    private static final int FACE_UP = 3;
    private static final int FACE_NORTH = 4;
    private static final int FACE_SOUTH = 5;

    private final int baseX;
    private final int baseY;
    private final int baseZ;
    /**
     * Sorted packed keys in addEdge's layout, relative to the base block.
     */
    private final int[] edgeKeys;

    private BlueprintWireframeCache(int baseX, int baseY, int baseZ, int[] edgeKeys) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.baseZ = baseZ;
        this.edgeKeys = edgeKeys;
    }

    public static BlueprintWireframeCache build(ItemStack stack,
                                                int baseX,
                                                int baseY,
                                                int baseZ,
                                                int rotation) {
        // Returns null when the stack, tag, mask or size is missing; BlueprintPlacementManager
        // stores that null, and the renderer then skips the wireframe.
        if (stack == null || !stack.func_77942_o()) {
            return null;
        }

        NBTTagCompound tag = stack.func_77978_p();

        if (!tag.func_74764_b("occupiedMask")) {
            System.out.println("[Sketches & Blueprints] Blueprint item has no occupiedMask.");
            return null;
        }

        int width = tag.func_74762_e("width");
        int height = tag.func_74762_e("height");
        int length = tag.func_74762_e("length");

        int originX = tag.func_74762_e("originX");
        int originZ = tag.func_74762_e("originZ");

        byte[] mask = tag.func_74770_j("occupiedMask");

        if (width <= 0 || height <= 0 || length <= 0 || mask == null || mask.length == 0) {
            System.out.println("[Sketches & Blueprints] Blueprint occupancy data is empty.");
            return null;
        }

        // Normalises any int to 0..3, so the switches need only four cases; for example, -1
        // becomes 3.
        rotation &= 3;

        Set<Integer> edges = new HashSet<Integer>();

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < length; z++) {
                    if (!isOccupied(mask, width, height, length, x, y, z)) {
                        continue;
                    }

                    // Coordinates are taken relative to the origin cell before rotating, so the
                    // origin lands on the base block; y is not rotated.
                    int rx = x - originX;
                    int rz = z - originZ;

                    int px;
                    int pz;

                    switch (rotation) {
                        case 1:
                            px = -rz;
                            pz = rx;
                            break;

                        case 2:
                            px = -rx;
                            pz = -rz;
                            break;

                        case 3:
                            px = rz;
                            pz = -rx;
                            break;

                        default:
                            px = rx;
                            pz = rz;
                            break;
                    }

                    // A face counts as exposed when its neighbour is empty or outside the grid,
                    // since isOccupied returns false out of range; interior faces add no edges.
                    if (!isOccupied(mask, width, height, length, x - 1, y, z)) {
                        // Side faces are named in blueprint space but placed in rotated space, so
                        // each face turns with its cell; up and down stay the same under a turn
                        // about the vertical axis.
                        addFaceEdges(edges, px, y, pz, rotateFace(FACE_WEST, rotation));
                    }

                    if (!isOccupied(mask, width, height, length, x + 1, y, z)) {
                        addFaceEdges(edges, px, y, pz, rotateFace(FACE_EAST, rotation));
                    }

                    if (!isOccupied(mask, width, height, length, x, y - 1, z)) {
                        addFaceEdges(edges, px, y, pz, FACE_DOWN);
                    }

                    if (!isOccupied(mask, width, height, length, x, y + 1, z)) {
                        addFaceEdges(edges, px, y, pz, FACE_UP);
                    }

                    if (!isOccupied(mask, width, height, length, x, y, z - 1)) {
                        addFaceEdges(edges, px, y, pz, rotateFace(FACE_NORTH, rotation));
                    }

                    if (!isOccupied(mask, width, height, length, x, y, z + 1)) {
                        addFaceEdges(edges, px, y, pz, rotateFace(FACE_SOUTH, rotation));
                    }
                }
            }
        }

        // Set iteration order is unspecified, so the keys are copied out and sorted to fix their
        // order.
        int[] arr = new int[edges.size()];

        int i = 0;
        for (Integer edge : edges) {
            arr[i++] = edge.intValue();
        }

        Arrays.sort(arr);

        System.out.println("[Sketches & Blueprints] Created wireframe with " + arr.length + " edges.");

        return new BlueprintWireframeCache(baseX, baseY, baseZ, arr);
    }

    /**
     * Draws everything in one GL_LINES batch with a single colour. Line width and blending come
     * from the caller, and the camera position must be the same interpolated one used for the
     * other preview boxes.
     */
    public void draw(double camX, double camY, double camZ, int color) {
        if (edgeKeys == null || edgeKeys.length == 0) {
            return;
        }

        Tessellator tess = Tessellator.field_78398_a;

        tess.func_78371_b(GL11.GL_LINES);
        tess.func_78378_d(color);

        for (int key : edgeKeys) {
            // Unpack: 7 bits x, 7 bits z (both offset by 32), 6 bits y, 2 bits axis
            int relX = (key & 0x7F) - 32;
            int relZ = ((key >>> 7) & 0x7F) - 32;
            int relY = (key >>> 14) & 0x3F;
            int axis = (key >>> 20) & 0x3;

            // Each key names the edge's lowest corner, and the segment runs one block along its
            // axis from there.
            double x0 = baseX + relX - camX;
            double y0 = baseY + relY - camY;
            double z0 = baseZ + relZ - camZ;

            double x1 = x0;
            double y1 = y0;
            double z1 = z0;

            // addFaceEdges passes only axes 0 to 2, so the default case only guards against a key
            // that no edge produces.
            switch (axis) {
                case AXIS_X:
                    x1 += 1.0D;
                    break;

                case AXIS_Y:
                    y1 += 1.0D;
                    break;

                case AXIS_Z:
                    z1 += 1.0D;
                    break;

                default:
                    continue;
            }

            tess.func_78377_a(x0, y0, z0);
            tess.func_78377_a(x1, y1, z1);
        }

        tess.func_78381_a();
    }

    public int getEdgeCount() {
        return edgeKeys == null ? 0 : edgeKeys.length;
    }

    /**
     * Layout is x-major, then y, then z, with eight cells per byte and the lowest bit first; for
     * example, width 2, height 3, length 4 puts cell (1,2,3) at index 1*12+2*4+3 = 23, which is
     * byte 2, bit 7. Cells beyond the end of a short mask read as empty.
     */
    private static boolean isOccupied(byte[] mask,
                                      int width,
                                      int height,
                                      int length,
                                      int x,
                                      int y,
                                      int z) {
        if (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= length) {
            return false;
        }

        int index = x * height * length + y * length + z;

        int byteIndex = index >> 3;
        int bitIndex = index & 7;

        if (byteIndex < 0 || byteIndex >= mask.length) {
            return false;
        }

        int value = mask[byteIndex] & 0xFF;

        return (value & (1 << bitIndex)) != 0;
    }

    /**
     * Turn 1 sends west to north, east to south, north to east and south to west, matching build's
     * case 1, where (px, pz) = (-rz, rx): the west direction (-1, 0) becomes (0, -1), which is
     * north. Turn 2 swaps opposite sides and turn 3 reverses turn 1; up, down and unknown faces
     * pass through unchanged.
     */
    private static int rotateFace(int face, int rotation) {
        rotation &= 3;

        if (rotation == 0) {
            return face;
        }

        switch (rotation) {
            case 1:
                switch (face) {
                    case FACE_WEST:
                        return FACE_NORTH;

                    case FACE_EAST:
                        return FACE_SOUTH;

                    case FACE_NORTH:
                        return FACE_EAST;

                    case FACE_SOUTH:
                        return FACE_WEST;

                    default:
                        return face;
                }

            case 2:
                switch (face) {
                    case FACE_WEST:
                        return FACE_EAST;

                    case FACE_EAST:
                        return FACE_WEST;

                    case FACE_NORTH:
                        return FACE_SOUTH;

                    case FACE_SOUTH:
                        return FACE_NORTH;

                    default:
                        return face;
                }

            case 3:
                switch (face) {
                    case FACE_WEST:
                        return FACE_SOUTH;

                    case FACE_EAST:
                        return FACE_NORTH;

                    case FACE_NORTH:
                        return FACE_WEST;

                    case FACE_SOUTH:
                        return FACE_EAST;

                    default:
                        return face;
                }

            default:
                return face;
        }
    }

    /**
     * Adds the face's four unit edges, each named by its lowest corner and its axis; for example,
     * the up face of cell (x, y, z) lies at y + 1 and adds X edges at z and z + 1 and Z edges at x
     * and x + 1. Neighbouring cells produce the same key for a shared edge, so the set keeps it
     * once, while edges between coplanar exposed faces remain and draw a per-block grid.
     */
    private static void addFaceEdges(Set<Integer> edges,
                                     int x,
                                     int y,
                                     int z,
                                     int face) {
        switch (face) {
            case FACE_WEST:
                addEdge(edges, x, y, z, AXIS_Z);
                addEdge(edges, x, y + 1, z, AXIS_Z);
                addEdge(edges, x, y, z, AXIS_Y);
                addEdge(edges, x, y, z + 1, AXIS_Y);
                break;

            case FACE_EAST:
                addEdge(edges, x + 1, y, z, AXIS_Z);
                addEdge(edges, x + 1, y + 1, z, AXIS_Z);
                addEdge(edges, x + 1, y, z, AXIS_Y);
                addEdge(edges, x + 1, y, z + 1, AXIS_Y);
                break;

            case FACE_DOWN:
                addEdge(edges, x, y, z, AXIS_X);
                addEdge(edges, x, y, z + 1, AXIS_X);
                addEdge(edges, x, y, z, AXIS_Z);
                addEdge(edges, x + 1, y, z, AXIS_Z);
                break;

            case FACE_UP:
                addEdge(edges, x, y + 1, z, AXIS_X);
                addEdge(edges, x, y + 1, z + 1, AXIS_X);
                addEdge(edges, x, y + 1, z, AXIS_Z);
                addEdge(edges, x + 1, y + 1, z, AXIS_Z);
                break;

            case FACE_NORTH:
                addEdge(edges, x, y, z, AXIS_X);
                addEdge(edges, x, y + 1, z, AXIS_X);
                addEdge(edges, x, y, z, AXIS_Y);
                addEdge(edges, x + 1, y, z, AXIS_Y);
                break;

            case FACE_SOUTH:
                addEdge(edges, x, y, z + 1, AXIS_X);
                addEdge(edges, x, y + 1, z + 1, AXIS_X);
                addEdge(edges, x, y, z + 1, AXIS_Y);
                addEdge(edges, x + 1, y, z + 1, AXIS_Y);
                break;
        }
    }

    /**
     * Offsets x and z by 32 so that relative positions from -32 to 95 pack unsigned; y gets no
     * offset, so only 0..63 fits. For example, (-1, 2, 5) on AXIS_Z packs as 31 | 37<<7 | 2<<14 |
     * 2<<20 = 2134687.
     */
    private static void addEdge(Set<Integer> edges,
                                int x,
                                int y,
                                int z,
                                int axis) {
        int px = x + 32;
        int pz = z + 32;

        // Edges outside the packable range are dropped
        if (px < 0 || px > 127 || pz < 0 || pz > 127 || y < 0 || y > 63) {
            return;
        }

        int key = (px & 0x7F)
                | ((pz & 0x7F) << 7)
                | ((y & 0x3F) << 14)
                | ((axis & 0x3) << 20);

        edges.add(key);
    }
}
