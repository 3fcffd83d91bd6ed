// Stands in for FML's server-starting event (stubs/).
package cpw.mods.fml.common.event;

import net.minecraft.command.CommandBase;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) { this.server = server; }

    /**
     * Takes only a CommandBase, where FML's version accepts any ICommand.
     */
    public void registerServerCommand(CommandBase command) { server.func_71187_D().register(command); }
}
