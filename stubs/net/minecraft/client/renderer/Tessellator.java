// Stands in for the game's vertex batcher (stubs/): no device; counts the vertices drawn for the host.
package net.minecraft.client.renderer;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    /** Vertices drawn since the host last cleared this. */
    public static int drawnVertices;
    private int pending;

    public void func_78371_b(int mode) { pending = 0; }

    public void func_78377_a(double x, double y, double z) { pending++; }

    /**
     * Ignores the colour, which the game applies to later vertices.
     */
    public void func_78378_d(int color) {}

    public int func_78381_a() {
        drawnVertices += pending;
        int drawn = pending;
        pending = 0;
        return drawn;
    }
}
