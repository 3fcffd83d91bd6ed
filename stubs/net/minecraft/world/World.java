// Stands in for the game's world (stubs/): blocks, metadata, tile entities and entities; the client and
// server worlds are two views over the same contents.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.storage.MapStorage;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class World {
    public final boolean field_72995_K;
    public final MapStorage field_72988_C;
    public final List field_73010_i = new ArrayList();
    public final List field_147482_g;
    public final List field_72996_f;
    private final Map<List<Integer>, Block> blocks;
    private final Map<List<Integer>, Integer> metadata;
    private final Map<List<Integer>, TileEntity> tiles;

    /** A server world over the given storage. */
    public World(MapStorage storage) {
        field_72995_K = false;
        field_72988_C = storage;
        field_147482_g = new ArrayList();
        field_72996_f = new ArrayList();
        blocks = new HashMap<List<Integer>, Block>();
        metadata = new HashMap<List<Integer>, Integer>();
        tiles = new HashMap<List<Integer>, TileEntity>();
    }

    /** The client's view of a server world. */
    public World(World server) {
        field_72995_K = true;
        field_72988_C = server.field_72988_C;
        field_147482_g = server.field_147482_g;
        field_72996_f = server.field_72996_f;
        blocks = server.blocks;
        metadata = server.metadata;
        tiles = server.tiles;
    }

    private static List<Integer> at(int x, int y, int z) { return java.util.Arrays.asList(x, y, z); }

    public Block func_147439_a(int x, int y, int z) {
        Block block = blocks.get(at(x, y, z));
        return block != null ? block : Blocks.field_150350_a;
    }

    public int func_72805_g(int x, int y, int z) {
        Integer meta = metadata.get(at(x, y, z));
        return meta != null ? meta : 0;
    }

    public boolean func_147437_c(int x, int y, int z) { return func_147439_a(x, y, z) == Blocks.field_150350_a; }

    // Flags are ignored and no bounds check is made; the game returns false for heights outside 0
    // to 255 and uses flags to notify neighbours and clients.
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        List<Integer> at = at(x, y, z);
        field_147482_g.remove(tiles.remove(at));
        if (block == Blocks.field_150350_a) {
            blocks.remove(at);
            metadata.remove(at);
            return true;
        }
        blocks.put(at, block);
        metadata.put(at, meta);
        if (block.hasTileEntity(meta)) func_147455_a(x, y, z, block.createTileEntity(this, meta));
        return true;
    }

    // Flags are ignored, and true is returned even when the metadata is unchanged, where the game
    // returns false.
    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        if (func_147437_c(x, y, z)) return false;
        metadata.put(at(x, y, z), meta);
        return true;
    }

    // This body is empty, whereas the game marks the block to be sent to clients.
    public void func_147471_g(int x, int y, int z) {}

    public TileEntity func_147438_o(int x, int y, int z) { return tiles.get(at(x, y, z)); }

    public void func_147455_a(int x, int y, int z, TileEntity tile) {
        field_147482_g.remove(tiles.remove(at(x, y, z)));
        if (tile == null) return;
        tile.field_145851_c = x; tile.field_145848_d = y; tile.field_145849_e = z;
        tiles.put(at(x, y, z), tile);
        field_147482_g.add(tile);
    }

    // This returns true every time and posts no EntityJoinWorldEvent, unlike Forge, where a
    // cancelled event makes it return false.
    public boolean func_72838_d(Entity entity) {
        if (!field_72996_f.contains(entity)) field_72996_f.add(entity);
        return true;
    }

    // Entities are matched by their position point here, not by the bounding-box overlap the game
    // uses.
    public List func_72872_a(Class kind, AxisAlignedBB box) {
        List found = new ArrayList();
        for (Object o : field_72996_f) {
            Entity e = (Entity) o;
            if (kind.isInstance(e) && !e.field_70128_L && box.contains(e.field_70165_t, e.field_70163_u, e.field_70161_v)) found.add(e);
        }
        return found;
    }

    /** Sounds are heard from the server, as the game sends them to the players near. */
    public void func_72956_a(Entity entity, String sound, float volume, float pitch) {
        if (!field_72995_K) System.out.println("[sound] " + sound);
    }

    /** The blocks (name, meta, tile data) and entities, for the saved world. */
    public NBTTagCompound save() {
        NBTTagList blockList = new NBTTagList(), entityList = new NBTTagList();
        for (Map.Entry<List<Integer>, Block> e : blocks.entrySet()) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("X", e.getKey().get(0)); tag.func_74768_a("Y", e.getKey().get(1)); tag.func_74768_a("Z", e.getKey().get(2));
            tag.func_74778_a("Name", Block.field_149771_c.func_148750_c(e.getValue()));
            tag.func_74768_a("Meta", metadata.get(e.getKey()));
            TileEntity tile = tiles.get(e.getKey());
            if (tile != null) {
                NBTTagCompound tileTag = new NBTTagCompound();
                tile.func_145841_b(tileTag);
                tag.func_74782_a("Tile", tileTag);
            }
            blockList.func_74742_a(tag);
        }
        for (Object o : field_72996_f) {
            if (o instanceof EntityPlayer) continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("id", EntityList.nameOf((Entity) o));
            ((Entity) o).func_70109_d(tag);
            entityList.func_74742_a(tag);
        }
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("Blocks", blockList);
        root.func_74782_a("Entities", entityList);
        return root;
    }

    public void load(NBTTagCompound root) {
        NBTTagList blockList = root.func_150295_c("Blocks", 10), entityList = root.func_150295_c("Entities", 10);
        for (int i = 0; i < blockList.func_74745_c(); i++) {
            NBTTagCompound tag = blockList.func_150305_b(i);
            int x = tag.func_74762_e("X"), y = tag.func_74762_e("Y"), z = tag.func_74762_e("Z");
            func_147465_d(x, y, z, Block.func_149684_b(tag.func_74779_i("Name")), tag.func_74762_e("Meta"), 2);
            if (tag.func_74764_b("Tile") && func_147438_o(x, y, z) != null) func_147438_o(x, y, z).func_145839_a(tag.func_74775_l("Tile"));
        }
        for (int i = 0; i < entityList.func_74745_c(); i++) {
            NBTTagCompound tag = entityList.func_150305_b(i);
            Entity entity = EntityList.create(tag.func_74779_i("id"), this);
            if (entity == null) continue;
            entity.func_70020_e(tag);
            func_72838_d(entity);
        }
    }
}
