// Stands in for the game's block (stubs/): a named block, and the tile entity it carries, if any.
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class Block {
    public static final Registry field_149771_c = new Registry();

    /** Block names, "minecraft:<name>". */
    public static class Registry {
        final Map<String, Block> byName = new LinkedHashMap<String, Block>();

        /**
         * Every block is named under minecraft: here, and anything that is not a Block gives null;
         * the game's registry keeps each block's own namespace.
         */
        public String func_148750_c(Object block) {
            return block instanceof Block ? "minecraft:" + ((Block) block).name : null;
        }
    }

    private final String name;
    private final Callable<TileEntity> tileEntity;

    public Block(String name, Callable<TileEntity> tileEntity) {
        this.name = name;
        this.tileEntity = tileEntity;
        field_149771_c.byName.put(name, this);
    }

    public static Block func_149684_b(String name) {
        Blocks.init();
        return field_149771_c.byName.get(name.startsWith("minecraft:") ? name.substring(10) : name);
    }

    public boolean hasTileEntity(int meta) {
        return tileEntity != null;
    }

    public TileEntity createTileEntity(World world, int meta) {
        try {
            return tileEntity == null ? null : tileEntity.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
