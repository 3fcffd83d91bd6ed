// Stands in for the game's player capabilities (stubs/).
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
}
