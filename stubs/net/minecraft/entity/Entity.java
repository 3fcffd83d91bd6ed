// Stands in for the game's entity (stubs/): position, motion, look and its NBT.
package net.minecraft.entity;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextId;

    public final int entityId = ++nextId;
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    public boolean field_70128_L;
    public int field_71093_bK;

    public Entity(World world) {
        field_70170_p = world;
    }

    public Vec3 func_70040_Z() {
        double yaw = -field_70177_z * Math.PI / 180 - Math.PI, pitch = -field_70125_A * Math.PI / 180;
        return Vec3.func_72443_a(Math.sin(yaw) * -Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * -Math.cos(pitch));
    }

    public float func_70047_e() { return 0; }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x; field_70163_u = y; field_70161_v = z;
    }

    public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
        func_70107_b(x, y, z);
        field_70177_z = yaw; field_70125_A = pitch;
    }

    public void func_70106_y() { field_70128_L = true; }

    public EntityItem func_70099_a(ItemStack stack, float yOffset) {
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + yOffset, field_70161_v, stack);
        item.field_145804_b = 10;
        field_70170_p.func_72838_d(item);
        return item;
    }

    public void func_70109_d(NBTTagCompound tag) {
        // Position, motion and look are saved under flat keys here; the game saves them as Pos,
        // Motion and Rotation lists alongside more fields.
        tag.func_74780_a("PosX", field_70165_t); tag.func_74780_a("PosY", field_70163_u); tag.func_74780_a("PosZ", field_70161_v);
        tag.func_74780_a("MotionX", field_70159_w); tag.func_74780_a("MotionY", field_70181_x); tag.func_74780_a("MotionZ", field_70179_y);
        tag.func_74776_a("Yaw", field_70177_z); tag.func_74776_a("Pitch", field_70125_A);
        func_70014_b(tag);
    }

    public void func_70020_e(NBTTagCompound tag) {
        if (tag.func_74764_b("PosX")) func_70080_a(tag.func_74769_h("PosX"), tag.func_74769_h("PosY"), tag.func_74769_h("PosZ"), tag.func_74760_g("Yaw"), tag.func_74760_g("Pitch"));
        field_70159_w = tag.func_74769_h("MotionX"); field_70181_x = tag.func_74769_h("MotionY"); field_70179_y = tag.func_74769_h("MotionZ");
        func_70037_a(tag);
    }

    public void func_70014_b(NBTTagCompound tag) {}

    public void func_70037_a(NBTTagCompound tag) {}

    public void func_85030_a(String sound, float volume, float pitch) {
        // This stub prints the sound name instead of playing it through the world at the entity.
        System.out.println("[sound] " + sound);
    }

    public void func_70062_b(int slot, ItemStack stack) {}
}
