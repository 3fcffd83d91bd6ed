// Stands in for the game's integrated server (stubs/): its world, its one player, its commands and chat.
package net.minecraft.server;

import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

public class MinecraftServer {
    private static MinecraftServer instance;

    public final World world;
    public final EntityPlayerMP player;
    public final boolean cheats;
    private final ServerCommandManager commands = new ServerCommandManager();

    public MinecraftServer(World world, EntityPlayerMP player, boolean cheats) {
        this.world = world;
        this.player = player;
        this.cheats = cheats;
        instance = this;
    }

    public static MinecraftServer func_71276_C() { return instance; }

    public ServerCommandManager func_71187_D() { return commands; }

    /** A line from the player's chat: a command, or a message posted as ServerChatEvent and echoed. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            commands.func_71556_a(player, message);
        } else if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, message))) {
            System.out.println("<" + player.func_70005_c_() + "> " + message);
        }
    }
}
