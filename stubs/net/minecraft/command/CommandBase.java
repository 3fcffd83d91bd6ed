// Stands in for the game's command (stubs/).
package net.minecraft.command;

/**
 * Unlike the game's CommandBase, it implements no ICommand interface.
 */
public abstract class CommandBase {
    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    public abstract void func_71515_b(ICommandSender sender, String[] args);

    public int func_82362_a() { return 4; }

    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }
}
