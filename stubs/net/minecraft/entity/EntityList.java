// Stands in for the game's entity names (stubs/): the kinds /summon and the saved world know.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityMinecartChest;
import net.minecraft.entity.item.EntityMinecartEmpty;
import net.minecraft.entity.item.EntityMinecartFurnace;
import net.minecraft.entity.item.EntityMinecartHopper;
import net.minecraft.entity.item.EntityMinecartTNT;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.world.World;

public class EntityList {
    private static final Map<String, Class<? extends Entity>> kinds = new LinkedHashMap<String, Class<? extends Entity>>();

    static {
        kinds.put("Villager", EntityVillager.class);
        kinds.put("Painting", EntityPainting.class);
        kinds.put("MinecartRideable", EntityMinecartEmpty.class);
        kinds.put("MinecartChest", EntityMinecartChest.class);
        kinds.put("MinecartFurnace", EntityMinecartFurnace.class);
        kinds.put("MinecartTNT", EntityMinecartTNT.class);
        kinds.put("MinecartHopper", EntityMinecartHopper.class);
        kinds.put("Item", EntityItem.class);
    }

    /** A new entity of that kind, or null for an unknown name. */
    public static Entity create(String name, World world) {
        Class<? extends Entity> kind = kinds.get(name);
        try {
            return kind == null ? null : kind.getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException e) {
            // A kind without a World constructor throws here; the game logs the failure and
            // returns null.
            throw new RuntimeException(e);
        }
    }

    public static String nameOf(Entity entity) {
        for (Map.Entry<String, Class<? extends Entity>> e : kinds.entrySet()) if (e.getValue() == entity.getClass()) return e.getKey();
        // An unlisted kind gives its simple class name here; the game gives null.
        return entity.getClass().getSimpleName();
    }
}
