// Stands in for the game's client (stubs/): its player, world, screen and crosshair, and its task queue.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class Minecraft {
    private static Minecraft instance;

    public EntityClientPlayerMP field_71439_g;
    public World field_71441_e;
    public GuiScreen field_71462_r;
    public MovingObjectPosition field_71476_x;
    public EntityLivingBase field_71451_h;
    public final FontRenderer field_71466_p = new FontRenderer();
    private final List<Runnable> tasks = new ArrayList<Runnable>();

    public Minecraft() { instance = this; }

    public static Minecraft func_71410_x() { return instance; }

    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        // Always 427 by 240 here; the game sizes a screen to its scaled window.
        if (screen != null) screen.func_146280_a(this, 427, 240);
    }

    public void func_152344_a(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks, as the client's loop does after the current action. */
    public void runTasks() {
        while (!tasks.isEmpty()) tasks.remove(0).run();
    }
}
