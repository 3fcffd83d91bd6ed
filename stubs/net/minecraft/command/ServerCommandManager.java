// Stands in for the game's command manager (stubs/): the mod's commands, and the vanilla /setblock,
// /summon, /give and /gamemode that set up a world.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

public class ServerCommandManager {
    private final Map<String, CommandBase> commands = new TreeMap<String, CommandBase>();

    public ServerCommandManager() {
        register(new Vanilla("setblock", "/setblock <x> <y> <z> <block> [meta] [replace] [dataTag]"));
        register(new Vanilla("summon", "/summon <EntityName> <x> <y> <z> [dataTag]"));
        register(new Vanilla("give", "/give <player> <item> [count] [damage]"));
        register(new Vanilla("gamemode", "/gamemode <survival|creative>"));
    }

    public void register(CommandBase command) { commands.put(command.func_71517_b(), command); }

    public Iterable<String> names() { return commands.keySet(); }

    /**
     * Returns 1 on success and 0 otherwise, and the messages are fixed English text where the game
     * sends translated ones.
     */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        CommandBase command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "Unknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + "You do not have permission to use this command."));
            return 0;
        }
        try {
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
            return 1;
        } catch (RuntimeException e) {
            sender.func_145747_a(new ChatComponentText(EnumChatFormatting.RED + String.valueOf(e.getMessage())));
            return 0;
        }
    }

    private static class Vanilla extends CommandBase {
        private final String name, usage;

        Vanilla(String name, String usage) { this.name = name; this.usage = usage; }

        public String func_71517_b() { return name; }

        public String func_71518_a(ICommandSender sender) { return usage; }

        public int func_82362_a() { return 2; }

        private static String rest(String[] args, int from) {
            return String.join(" ", Arrays.copyOfRange(args, Math.min(from, args.length), args.length));
        }

        public void func_71515_b(ICommandSender sender, String[] args) {
            World world = sender.func_130014_f_();
            String reply;
            try {
                if (name.equals("setblock")) {
                    // Coordinates must be plain integers; the game's relative ~ forms fail here
                    // and give the usage message.
                    int x = Integer.parseInt(args[0]), y = Integer.parseInt(args[1]), z = Integer.parseInt(args[2]);
                    Block block = Block.func_149684_b(args[3]);
                    if (block == null) throw new IllegalArgumentException("There is no such block with name " + args[3]);
                    world.func_147465_d(x, y, z, block, args.length > 4 && !args[4].startsWith("{") ? Integer.parseInt(args[4]) : 0, 3);
                    // The old-block handling word (replace and the like) is skipped: only the meta
                    // and anything from the first brace on are read.
                    String tag = rest(args, 4).replaceFirst("^[^{]*", "");
                    TileEntity tile = world.func_147438_o(x, y, z);
                    if (!tag.isEmpty() && tile != null) {
                        NBTTagCompound data = JsonToNBT.parse(tag);
                        data.func_74768_a("x", x); data.func_74768_a("y", y); data.func_74768_a("z", z);
                        tile.func_145839_a(data);
                    }
                    reply = "Block placed";
                } else if (name.equals("summon")) {
                    Entity entity = EntityList.create(args[0], world);
                    if (entity == null) throw new IllegalArgumentException("Unable to summon object");
                    // Unlike the game, where the coordinates may be left out, they are required
                    // here.
                    double x = Double.parseDouble(args[1]), y = Double.parseDouble(args[2]), z = Double.parseDouble(args[3]);
                    if (entity instanceof EntityPainting) {
                        EntityPainting painting = (EntityPainting) entity;
                        painting.tileX = (int) Math.floor(x); painting.tileY = (int) Math.floor(y); painting.tileZ = (int) Math.floor(z);
                        painting.func_82328_a(0);
                    } else {
                        entity.func_70107_b(x, y, z);
                    }
                    NBTTagCompound data = new NBTTagCompound();
                    entity.func_70109_d(data);
                    NBTTagCompound given = args.length > 4 ? JsonToNBT.parse(rest(args, 4)) : new NBTTagCompound();
                    for (String key : given.keys()) data.set(key, given.get(key));
                    entity.func_70020_e(data);
                    world.func_72838_d(entity);
                    reply = "Object successfully summoned";
                } else if (name.equals("give")) {
                    // The player name in args[0] is ignored; the item always goes to the sender.
                    Item item = Item.byName(args[1]);
                    if (item == null) throw new IllegalArgumentException("There is no such item with name " + args[1]);
                    int count = args.length > 2 ? Integer.parseInt(args[2]) : 1;
                    ItemStack stack = new ItemStack(item, count, args.length > 3 ? Integer.parseInt(args[3]) : 0);
                    String shown = stack.func_77973_b().func_77653_i(stack);
                    EntityPlayer player = (EntityPlayer) sender;
                    if (!player.field_71071_by.func_70441_a(stack)) player.func_70099_a(stack, 0.0F).field_145804_b = 0;
                    reply = "Given [" + shown + "] * " + count + " to " + player.func_70005_c_();
                } else {
                    // Only the words survival and creative are accepted, and only for the sender,
                    // unlike the game's numbers, short forms and player argument.
                    boolean creative = args[0].equals("creative");
                    if (!creative && !args[0].equals("survival")) throw new ArrayIndexOutOfBoundsException();
                    ((EntityPlayer) sender).field_71075_bZ.field_75098_d = creative;
                    reply = "Your game mode has been updated";
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                throw new IllegalArgumentException("Usage: " + usage);
            }
            sender.func_145747_a(new ChatComponentText(reply));
        }
    }
}
