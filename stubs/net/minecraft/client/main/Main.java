// Stands in for the game's launcher and FML's loader (stubs/): loads one @Mod class as FML would, runs an
// integrated game (a client and a server world over the same contents, one player on each side) and
// takes a player's actions, one a line, printing what the player would see.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.common.registry.VillagerRegistry;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public class Main {
    /** Everything printed since the last action began; System.out is copied here. */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public final Minecraft mc = new Minecraft();
    public final World world, clientWorld;
    public final EntityPlayerMP serverPlayer;
    public final EntityClientPlayerMP player;
    public final MinecraftServer server;
    private final File worldDir;
    private GuiScreen shownScreen;

    public static void main(String[] args) throws Exception {
        Main game = start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                game.act(line);
            } catch (RuntimeException e) {
                System.out.println("[host] error: " + e);
                e.printStackTrace();
            }
        }
        game.save();
    }

    /** Loads the game from the start's arguments: --mod CLASS [--gameDir DIR] [--no-cheats]. */
    public static Main start(String... args) throws Exception {
        String mod = null;
        File gameDir = new File("run");
        boolean cheats = true;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mod")) mod = args[++i];
            else if (args[i].equals("--gameDir")) gameDir = new File(args[++i]);
            else if (args[i].equals("--no-cheats")) cheats = false;
            else throw new IllegalArgumentException("Unknown argument " + args[i]);
        }
        if (mod == null) throw new IllegalArgumentException("Usage: --mod <mod class> [--gameDir DIR] [--no-cheats]");
        if (!(System.out instanceof Copy)) System.setOut(new Copy(System.out));
        printed.reset();
        return new Main(Class.forName(mod), gameDir, cheats);
    }

    private static class Copy extends PrintStream {
        Copy(final OutputStream original) {
            super(new OutputStream() {
                public void write(int b) throws IOException { original.write(b); printed.write(b); }
                public void write(byte[] b, int off, int len) throws IOException { original.write(b, off, len); printed.write(b, off, len); }
                public void flush() throws IOException { original.flush(); }
            }, true);
        }
    }

    private Main(Class<?> modClass, File gameDir, boolean cheats) throws Exception {
        Mod mod = modClass.getAnnotation(Mod.class);
        StatCollector.load(mod.modid());
        GameRegistry.modid = mod.modid();
        MinecraftForge.EVENT_BUS.clear();
        FMLCommonHandler.instance().bus().clear();
        GameRegistry.clear();
        VillagerRegistry.instance().clear();

        Object instance = modClass.getConstructor().newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            if (field.isAnnotationPresent(Mod.Instance.class)) field.set(null, instance);
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) field.set(null, Class.forName(proxy.clientSide()).getConstructor().newInstance());
        }
        callHandlers(instance, new FMLPreInitializationEvent());
        callHandlers(instance, new FMLInitializationEvent());
        callHandlers(instance, new FMLPostInitializationEvent());

        worldDir = new File(gameDir, "saves/World");
        DimensionManager.saveRoot = worldDir;
        world = new World(new MapStorage(new File(worldDir, "data")));
        clientWorld = new World(world);
        // The client and server players share one inventory and one capabilities object, so a
        // change on either side shows on the other at once, whereas the game keeps a copy on each
        // side and keeps them in step by packets.
        InventoryPlayer inventory = new InventoryPlayer();
        PlayerCapabilities capabilities = new PlayerCapabilities();
        serverPlayer = new EntityPlayerMP(world, "Player", inventory, capabilities);
        player = new EntityClientPlayerMP(clientWorld, "Player", inventory, capabilities);
        world.field_73010_i.add(serverPlayer);
        clientWorld.field_73010_i.add(player);
        setPosition(0.5, 64, 0.5);
        File level = new File(worldDir, "level.dat");
        if (level.exists()) {
            try (InputStream in = new FileInputStream(level)) {
                NBTTagCompound root = CompressedStreamTools.func_74796_a(in);
                world.load(root);
                capabilities.field_75098_d = root.func_74762_e("Creative") != 0;
                NBTTagList items = root.func_150295_c("Inventory", 10);
                for (int i = 0; i < items.func_74745_c(); i++) {
                    inventory.func_70299_a(items.func_150305_b(i).func_74762_e("Slot"), ItemStack.func_77949_a(items.func_150305_b(i)));
                }
            }
        }
        server = new MinecraftServer(world, serverPlayer, cheats);
        callHandlers(instance, new FMLServerStartingEvent(server));
        mc.field_71439_g = player;
        mc.field_71441_e = clientWorld;
        mc.field_71451_h = player;
        System.out.println("[host] World loaded from " + worldDir.getPath() + (cheats ? "" : ", cheats off"));
    }

    private static void callHandlers(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    /** What was printed since the last action began (at first: the loading lines). */
    public String printed() {
        System.out.flush();
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Does one player action and returns what it printed. */
    public String act(String line) throws RuntimeException {
        printed.reset();
        mc.runTasks();
        String[] words = line.trim().split(" +");
        String rest = line.trim().substring(words[0].length()).trim();
        GuiScreen screen = mc.field_71462_r;
        switch (words[0]) {
            case "chat": player.func_71165_d(rest); break;
            case "pos": setPosition(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])); break;
            case "look":
                for (Entity e : new Entity[] { player, serverPlayer }) {
                    e.field_70177_z = e.field_70126_B = Float.parseFloat(words[1]);
                    e.field_70125_A = e.field_70127_C = Float.parseFloat(words[2]);
                }
                break;
            case "slot": player.field_71071_by.field_70461_c = Integer.parseInt(words[1]); break;
            case "use": use(); break;
            // Only mod handlers of the mouse event see this click; unlike the game, no block is
            // broken and no entity is struck.
            case "attack": MinecraftForge.EVENT_BUS.post(new MouseEvent(0, true)); break;
            case "interact": interact(Integer.parseInt(words[1])); break;
            case "tick": for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick(); break;
            case "frame": frame(); break;
            case "type": if (screen != null) for (char c : rest.toCharArray()) screen.keyTyped(c, 0); break;
            case "key":
                // Only ESCAPE, RETURN and NUMPADENTER are known, as LWJGL key codes 1, 28 and 156;
                // every other name is sent as backspace (code 14, character '\b'), while the game
                // passes any key through.
                int code = words[1].equals("ESCAPE") ? 1 : words[1].equals("RETURN") ? 28 : words[1].equals("NUMPADENTER") ? 156 : 14;
                if (screen != null) screen.keyTyped(code == 1 ? (char) 0 : code == 14 ? '\b' : '\r', code);
                break;
            case "click": click(rest); break;
            case "screen": drawScreen(); break;
            case "inv": inventory(); break;
            case "entities": entities(); break;
            case "blocks": blocks(words); break;
            case "creative": creative(); break;
            case "craft": craft(words); break;
            case "save": case "quit": save(); break;
            default: System.out.println("[host] unknown action: " + words[0]);
        }
        mc.runTasks();
        // The game draws frames between the player's inputs; those are not printed.
        mc.field_71476_x = rayTrace();
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1.0F));
        for (Iterator<?> it = world.field_72996_f.iterator(); it.hasNext(); ) if (((Entity) it.next()).field_70128_L) it.remove();
        if (mc.field_71462_r != shownScreen) {
            shownScreen = mc.field_71462_r;
            System.out.println("[screen] " + (shownScreen == null ? "closed" : shownScreen.getClass().getSimpleName()));
        }
        return printed();
    }

    private void setPosition(double x, double y, double z) {
        for (Entity e : new Entity[] { player, serverPlayer }) {
            e.func_70107_b(x, y, z);
            e.field_70169_q = e.field_70142_S = x;
            e.field_70167_r = e.field_70137_T = y;
            e.field_70166_s = e.field_70136_U = z;
        }
    }

    /** The block under the crosshair, 5 blocks from the eyes at most; side as the game numbers it. */
    private MovingObjectPosition rayTrace() {
        Vec3 look = player.func_70040_Z();
        double x = player.field_70165_t, y = player.field_70163_u + player.func_70047_e(), z = player.field_70161_v;
        int px = (int) Math.floor(x), py = (int) Math.floor(y), pz = (int) Math.floor(z);
        // Unlike the game's ray trace against block shapes, this walks the look ray through the
        // server world in steps of 0.01 up to 5 blocks and treats any non-air cell as a full cube;
        // the side is the face crossed from the previous cell, e.g. stepping down from y 64 into y
        // 63 gives side 1, the top.
        for (double d = 0; d <= 5; d += 0.01) {
            int bx = (int) Math.floor(x + look.field_72450_a * d), by = (int) Math.floor(y + look.field_72448_b * d), bz = (int) Math.floor(z + look.field_72449_c * d);
            if (!world.func_147437_c(bx, by, bz)) {
                int side = py > by ? 1 : py < by ? 0 : pz < bz ? 2 : pz > bz ? 3 : px < bx ? 4 : 5;
                return new MovingObjectPosition(bx, by, bz, side);
            }
            px = bx; py = by; pz = bz;
        }
        return null;
    }

    private void use() {
        ItemStack stack = player.func_71045_bC();
        MovingObjectPosition hit = mc.field_71476_x = rayTrace();
        if (stack == null) return;
        Item item = stack.func_77973_b();
        boolean used = false;
        if (hit != null) {
            // Unlike the game, the block's own activation is never tried, the hit point inside the
            // block is always 0.5, 1.0, 0.5, and only the client call's result decides whether the
            // right-click use below follows.
            used = item.func_77648_a(stack, player, clientWorld, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d, hit.field_72310_e, 0.5F, 1.0F, 0.5F);
            item.func_77648_a(stack, serverPlayer, world, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d, hit.field_72310_e, 0.5F, 1.0F, 0.5F);
        }
        if (hit == null || !used) {
            // The stacks these calls return are dropped, whereas the game puts the returned stack
            // in the player's hand.
            item.func_77659_a(stack, clientWorld, player);
            item.func_77659_a(stack, world, serverPlayer);
        }
    }

    private void interact(int id) {
        for (Object o : new ArrayList<Object>(world.field_72996_f)) {
            Entity target = (Entity) o;
            if (target.entityId != id) continue;
            MinecraftForge.EVENT_BUS.post(new EntityInteractEvent(player, target));
            boolean cancelled = MinecraftForge.EVENT_BUS.post(new EntityInteractEvent(serverPlayer, target));
            // Only villagers get a reaction beyond the events, the merchant screen, and only if
            // the server-side event is not cancelled; the client event's result is ignored.
            if (!cancelled && target instanceof EntityVillager) {
                serverPlayer.func_71030_a((EntityVillager) target, ((EntityVillager) target).func_94057_bL());
            }
            return;
        }
        System.out.println("[host] no entity " + id);
    }

    private void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        for (Object o : world.field_72996_f) {
            if (!(o instanceof EntityItem) || ((EntityItem) o).field_70128_L) continue;
            EntityItem item = (EntityItem) o;
            // Pickup here needs field_145804_b to have counted down to 0, one per tick, and then a
            // squared distance under 4 (within 2 blocks) from the player's position, not box
            // contact as in the game.
            if (item.field_145804_b > 0) item.field_145804_b--;
            else if (item.func_70092_e(player.field_70165_t, player.field_70163_u, player.field_70161_v) < 4.0
                    && player.field_71071_by.func_70441_a(item.func_92059_d())) item.func_70106_y();
        }
        mc.runTasks();
    }

    private void frame() {
        mc.field_71476_x = rayTrace();
        Tessellator.drawnVertices = 0;
        RenderGlobal.boxes.clear();
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1.0F));
        System.out.println("[frame] " + Tessellator.drawnVertices + " line vertices");
        for (Object[] drawn : RenderGlobal.boxes) {
            AxisAlignedBB b = ((AxisAlignedBB) drawn[0]).func_72325_c(player.field_70165_t, player.field_70163_u, player.field_70161_v);
            System.out.println(String.format(Locale.ROOT, "[box] %.2f %.2f %.2f to %.2f %.2f %.2f #%06X",
                    b.field_72340_a, b.field_72338_b, b.field_72339_c, b.field_72336_d, b.field_72337_e, b.field_72334_f, drawn[1]));
        }
        if (mc.field_71462_r != null) drawScreen();
    }

    private void drawScreen() {
        GuiScreen screen = mc.field_71462_r;
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        Gui.drawn.clear();
        screen.func_73863_a(0, 0, 1.0F);
        System.out.println("[screen] " + screen.getClass().getSimpleName());
        for (String text : Gui.drawn) System.out.println("  " + text);
        for (Object o : screen.field_146292_n) {
            GuiButton button = (GuiButton) o;
            System.out.println("  <" + button.field_146126_j + ">" + (button.field_146124_l ? "" : " (disabled)"));
        }
    }

    private void click(String rest) {
        int n = 1;
        String label = rest;
        if (rest.matches(".* \\d+")) {
            n = Integer.parseInt(rest.substring(rest.lastIndexOf(' ') + 1));
            label = rest.substring(0, rest.lastIndexOf(' '));
        }
        GuiScreen screen = mc.field_71462_r;
        if (screen != null) {
            for (Object o : screen.field_146292_n) {
                GuiButton button = (GuiButton) o;
                if (button.field_146126_j.equals(label) && --n == 0) {
                    screen.mouseClicked(button.x + button.width / 2, button.y + button.height / 2);
                    return;
                }
            }
        }
        System.out.println("[host] no button " + label);
    }

    private static String describe(ItemStack stack) {
        return stack.func_77973_b().func_77653_i(stack) + " x" + stack.field_77994_a;
    }

    @SuppressWarnings("unchecked")
    private void inventory() {
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack == null) continue;
            List<String> tooltip = new ArrayList<String>();
            stack.func_77973_b().func_77624_a(stack, player, tooltip, false);
            System.out.println("[slot " + slot + "] " + describe(stack) + (tooltip.isEmpty() ? "" : " | " + String.join(" | ", tooltip)));
        }
    }

    private void entities() {
        for (Object o : world.field_72996_f) {
            Entity e = (Entity) o;
            String extra = e instanceof EntityVillager ? " profession " + ((EntityVillager) e).func_70946_n()
                    : e instanceof EntityPainting ? " motive " + ((EntityPainting) e).field_70522_e.field_75702_A + " facing " + ((EntityPainting) e).direction
                    : e instanceof EntityItem ? " " + describe(((EntityItem) e).func_92059_d()) : "";
            System.out.println(String.format(Locale.ROOT, "[entity %d] %s %.2f %.2f %.2f%s", e.entityId, EntityList.nameOf(e),
                    e.field_70165_t, e.field_70163_u, e.field_70161_v, extra));
        }
    }

    private void blocks(String[] w) {
        int[] c = new int[6];
        for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(w[i + 1]);
        for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++)
            for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++)
                for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
                    if (world.func_147437_c(x, y, z)) continue;
                    StringBuilder line = new StringBuilder("[block] " + x + " " + y + " " + z + " "
                            + Block.field_149771_c.func_148750_c(world.func_147439_a(x, y, z)) + " " + world.func_72805_g(x, y, z));
                    TileEntity tile = world.func_147438_o(x, y, z);
                    if (tile instanceof IInventory) {
                        IInventory inv = (IInventory) tile;
                        for (int s = 0; s < inv.func_70302_i_(); s++) if (inv.func_70301_a(s) != null) line.append(" | ").append(describe(inv.func_70301_a(s)));
                    }
                    if (tile instanceof TileEntitySign) line.append(" | ").append(String.join("/", ((TileEntitySign) tile).text));
                    System.out.println(line);
                }
    }

    @SuppressWarnings("unchecked")
    private void creative() {
        for (CreativeTabs tab : CreativeTabs.tabs) {
            List<ItemStack> stacks = new ArrayList<ItemStack>();
            for (Item item : Item.all()) if (item.func_77640_w() == tab) item.func_150895_a(item, tab, stacks);
            if (stacks.isEmpty()) continue;
            System.out.println("[tab] " + StatCollector.func_74838_a(tab.func_78013_b()));
            for (ItemStack stack : stacks) System.out.println("  " + stack.func_77973_b().func_77653_i(stack));
        }
    }

    /** Crafts from a 3x3 grid of item names (- for none, name:damage), taking the ingredients from the inventory. */
    private void craft(String[] w) {
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            String name = w[i + 1];
            if (name.equals("-")) continue;
            int damage = 0;
            if (name.matches(".*:\\d+")) {
                damage = Integer.parseInt(name.substring(name.lastIndexOf(':') + 1));
                name = name.substring(0, name.lastIndexOf(':'));
            }
            Item item = Item.byName(name);
            if (item == null) throw new IllegalArgumentException("No item " + name);
            grid[i] = new ItemStack(item, 1, damage);
        }
        ItemStack output = GameRegistry.craft(grid);
        if (output == null) {
            System.out.println("[craft] nothing");
            return;
        }
        InventoryPlayer inv = player.field_71071_by;
        List<ItemStack> taken = new ArrayList<ItemStack>();
        // Each filled cell takes one item from the last inventory stack of the same item and
        // damage that still has a count; if a cell finds none, the taken ones are put back, e.g.
        // two plank cells with one plank held: the first takes it to 0, the second finds nothing,
        // and the first returns to 1. Unlike the game, no crafting grid is used and no container
        // items are left.
        for (ItemStack want : grid) {
            if (want == null) continue;
            ItemStack found = null;
            for (ItemStack have : inv.field_70462_a) {
                if (have != null && have.func_77973_b() == want.func_77973_b() && have.func_77960_j() == want.func_77960_j() && have.field_77994_a > 0) found = have;
            }
            if (found == null) {
                for (ItemStack back : taken) back.field_77994_a++;
                System.out.println("[craft] " + output.func_77973_b().func_77653_i(output) + ", but the inventory lacks " + Item.nameOf(want.func_77973_b()));
                return;
            }
            found.field_77994_a--;
            taken.add(found);
        }
        for (int s = 0; s < 36; s++) if (inv.field_70462_a[s] != null && inv.field_70462_a[s].field_77994_a <= 0) inv.field_70462_a[s] = null;
        ItemStack made = new ItemStack(output.func_77973_b(), output.field_77994_a, output.func_77960_j());
        inv.func_70441_a(made);
        System.out.println("[craft] " + describe(made));
    }

    /** Saves the world data that changed, the blocks and entities, and the player's inventory and mode. */
    public void save() {
        try {
            world.field_72988_C.func_75744_a();
            NBTTagCompound root = world.save();
            root.func_74768_a("Creative", player.field_71075_bZ.field_75098_d ? 1 : 0);
            NBTTagList items = new NBTTagList();
            for (int s = 0; s < 36; s++) {
                ItemStack stack = player.field_71071_by.func_70301_a(s);
                if (stack == null) continue;
                NBTTagCompound tag = stack.func_77955_b(new NBTTagCompound());
                tag.func_74768_a("Slot", s);
                items.func_74742_a(tag);
            }
            root.func_74782_a("Inventory", items);
            worldDir.mkdirs();
            // Unlike the game, which keeps chunks in region files beside level.dat, the blocks,
            // entities and inventory all go into this one compressed file.
            try (OutputStream out = new FileOutputStream(new File(worldDir, "level.dat"))) {
                CompressedStreamTools.func_74799_a(root, out);
            }
            System.out.println("[host] World saved");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
