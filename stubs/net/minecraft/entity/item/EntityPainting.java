// Stands in for the game's painting (stubs/): hung on the wall block TileX/TileY/TileZ, facing Direction.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityPainting extends Entity {
    public enum EnumArt {
        Kebab("Kebab"), Aztec("Aztec"), Alban("Alban"), Aztec2("Aztec2"), Bomb("Bomb"), Plant("Plant"), Wasteland("Wasteland");

        public final String field_75702_A;

        EnumArt(String title) { field_75702_A = title; }
    }

    public EnumArt field_70522_e = EnumArt.Kebab;
    public int tileX, tileY, tileZ, direction;

    public EntityPainting(World world) { super(world); }

    public EntityPainting(World world, int x, int y, int z, int direction) {
        super(world);
        tileX = x; tileY = y; tileZ = z;
        func_82328_a(direction);
    }

    /** Faces 0 south, 1 west, 2 north, 3 east, and stands just in front of its wall block. */
    public void func_82328_a(int direction) {
        // Only the position follows the direction in this stub; the game also turns the yaw to
        // direction times 90.
        this.direction = direction & 3;
        double[] dx = { 0, -1, 0, 1 }, dz = { 1, 0, -1, 0 };
        func_70107_b(tileX + 0.5 + dx[this.direction] * 0.5625, tileY + 0.5, tileZ + 0.5 + dz[this.direction] * 0.5625);
    }

    public boolean func_70518_d() {
        // Any block but air counts as a wall here; the game checks for solid blocks across the
        // art's size and for overlapping hangings.
        return field_70170_p.func_147439_a(tileX, tileY, tileZ) != Blocks.field_150350_a;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        tag.func_74768_a("TileX", tileX);
        tag.func_74768_a("TileY", tileY);
        tag.func_74768_a("TileZ", tileZ);
        tag.func_74774_a("Direction", (byte) direction);
        tag.func_74778_a("Motive", field_70522_e.field_75702_A);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        tileX = tag.func_74762_e("TileX");
        tileY = tag.func_74762_e("TileY");
        tileZ = tag.func_74762_e("TileZ");
        for (EnumArt art : EnumArt.values()) if (art.field_75702_A.equals(tag.func_74779_i("Motive"))) field_70522_e = art;
        func_82328_a(tag.func_74771_c("Direction"));
    }
}
