// Stands in for the game's command sender (stubs/).
package net.minecraft.command;

import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(ChatComponentText message);

    boolean func_70003_b(int level, String command);

    World func_130014_f_();
}
