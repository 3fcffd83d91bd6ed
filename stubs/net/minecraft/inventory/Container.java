// Stands in for the game's container (stubs/): one inventory shared by both sides, so nothing to send.
package net.minecraft.inventory;

public class Container {
    /**
     * Sends nothing here.
     */
    public void func_75142_b() {}
}
