// Stands in for FML's villager registry (stubs/): professions, their skins and trade handlers.
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.village.MerchantRecipeList;

public class VillagerRegistry {
    private static final VillagerRegistry INSTANCE = new VillagerRegistry();

    public interface IVillageTradeHandler {
        void manipulateTradesForVillager(EntityVillager villager, MerchantRecipeList recipeList, Random random);
    }

    private final List<Integer> ids = new ArrayList<Integer>();
    private final Map<Integer, List<IVillageTradeHandler>> handlers = new HashMap<Integer, List<IVillageTradeHandler>>();
    private final Map<Integer, ResourceLocation> skins = new HashMap<Integer, ResourceLocation>();

    public static VillagerRegistry instance() { return INSTANCE; }

    public void registerVillagerId(int id) { ids.add(id); }

    public void registerVillageTradeHandler(int id, IVillageTradeHandler handler) {
        if (!handlers.containsKey(id)) handlers.put(id, new ArrayList<IVillageTradeHandler>());
        handlers.get(id).add(handler);
    }

    public void registerVillagerSkin(int id, ResourceLocation skin) { skins.put(id, skin); }

    /**
     * Gives null for a profession with no skin; FML's getVillagerSkin takes a default to return
     * instead.
     */
    public ResourceLocation getSkin(int id) { return skins.get(id); }

    public void clear() { ids.clear(); handlers.clear(); skins.clear(); }

    public static void manageVillagerTrades(MerchantRecipeList list, EntityVillager villager, int profession, Random random) {
        List<IVillageTradeHandler> forProfession = INSTANCE.handlers.get(profession);
        if (forProfession == null) return;
        for (IVillageTradeHandler handler : forProfession) handler.manipulateTradesForVillager(villager, list, random);
    }
}
