// Stands in for the game's BlockStairs kind of block (stubs/).
package net.minecraft.block;

public class BlockStairs extends Block {
    public BlockStairs(String name) {
        super(name, null);
    }
}
