// Stands in for LWJGL's OpenGL calls (stubs/): there is no GL device here, so they do nothing.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_LINES = 1, GL_SRC_ALPHA = 0x0302, GL_ONE_MINUS_SRC_ALPHA = 0x0303, GL_TEXTURE_2D = 0x0DE1,
            GL_BLEND = 0x0BE2, GL_DEPTH_TEST = 0x0B71, GL_LIGHTING = 0x0B50, GL_ALL_ATTRIB_BITS = 0xFFFFF;

    public static void glPushMatrix() {}
    public static void glPopMatrix() {}
    public static void glTranslated(double x, double y, double z) {}
    public static void glEnable(int cap) {}
    public static void glDisable(int cap) {}
    public static void glBlendFunc(int source, int dest) {}
    public static void glLineWidth(float width) {}
    public static void glColor4f(float r, float g, float b, float a) {}
    public static void glPushAttrib(int mask) {}
    public static void glPopAttrib() {}
    public static void glDepthMask(boolean flag) {}
}
