// Stands in for Forge's entity right-click event (stubs/).
package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Forge's version is a cancelable PlayerEvent, while this one extends Event directly.
 */
public class EntityInteractEvent extends Event {
    public final EntityPlayer entityPlayer;
    public final Entity target;

    public EntityInteractEvent(EntityPlayer entityPlayer, Entity target) { this.entityPlayer = entityPlayer; this.target = target; }
}
