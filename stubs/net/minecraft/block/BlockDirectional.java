// Stands in for the game's BlockDirectional kind of block (stubs/).
package net.minecraft.block;

public class BlockDirectional extends Block {
    public BlockDirectional(String name) {
        super(name, null);
    }
}
