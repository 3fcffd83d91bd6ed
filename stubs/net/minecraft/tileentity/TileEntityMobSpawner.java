// Stands in for the game's mob spawner tile entity (stubs/).
package net.minecraft.tileentity;

/**
 * No spawning logic, unlike the game.
 */
public class TileEntityMobSpawner extends TileEntity {
}
