// Stands in for Forge's server chat event (stubs/).
package net.minecraftforge.event;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.entity.player.EntityPlayerMP;

public class ServerChatEvent extends Event {
    public final EntityPlayerMP player;
    public final String message;

    public ServerChatEvent(EntityPlayerMP player, String message) { this.player = player; this.message = message; }
}
