// Stands in for the game's BlockDoor kind of block (stubs/).
package net.minecraft.block;

public class BlockDoor extends Block {
    public BlockDoor(String name) {
        super(name, null);
    }
}
