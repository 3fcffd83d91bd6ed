/*
 * Gives blueprint stacks their behaviour. The stack carries its data in NBT, and the display name
 * and tooltip read it back. Right-clicks drive BlueprintPlacementManager: the first click on a
 * block or in the air locks a preview at the target with the player's snapped facing. Clicking
 * again with the same stack opens BlueprintPlacementConfirmation with the locked values, and
 * clicking with a different blueprint replaces the old lock. The server only checks the tag and
 * reports problems; it never locks. The creative listing adds a blank blueprint, then one stack
 * per stored blueprint.
 */
package com.allelin.blueprintstructures.items;

import com.allelin.blueprintstructures.StructureBlueprints;
import com.allelin.blueprintstructures.client.gui.BlueprintPlacementConfirmation;
import com.allelin.blueprintstructures.client.placement.BlueprintPlacementManager;
import com.allelin.blueprintstructures.client.placement.BlueprintPlacementTarget;
import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class ItemBlueprint extends Item {

    public ItemBlueprint() {
        func_77625_d(1);
        func_111206_d("sblue:blueprint"); // texture for item sprite
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // Named stacks show as "<bpName> Blueprint", for example "Tower Blueprint"; stacks without
        // a name fall back to the localized ".name" entry.
        if (stack.func_77942_o() && stack.func_77978_p().func_74764_b("bpName")) {
        	String bpName = stack.func_77978_p().func_74779_i("bpName");
            return bpName + " Blueprint";
        }
        return StatCollector.func_74838_a(func_77657_g(stack) + ".name");
    }


    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean adv) {
        if (!stack.func_77942_o()) return;

        NBTTagCompound tag = stack.func_77978_p();

        // Reads the "cost" and "length" keys that BlueprintItemFactory writes.
        if (tag.func_74764_b("cost"))
            list.add("Cost: " + tag.func_74762_e("cost") + " emeralds");
        if (tag.func_74764_b("width"))
            list.add("Size: " + tag.func_74762_e("width") + "x" +
                    tag.func_74762_e("height") + "x" + tag.func_74762_e("length"));
    }

    @Override
    public boolean func_77648_a(ItemStack stack,
                             EntityPlayer player,
                             World world,
                             int x,
                             int y,
                             int z,
                             int side,
                             float hitX,
                             float hitY,
                             float hitZ) {

        // A stack with no tag is a blank blueprint; only the server sends the message, so it is
        // not shown twice.
        if (!stack.func_77942_o()) {
            if (!world.field_72995_K) {
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.RED + "This Blueprint is blank."));
            }
            return false;
        }

        NBTTagCompound tag = stack.func_77978_p();

        String blueprintName = tag.func_74779_i("bpName");
        // Names made only of whitespace are refused as well.
        if (blueprintName == null || blueprintName.trim().isEmpty()) {
            if (!world.field_72995_K) {
                player.func_145747_a(new ChatComponentText(
                        EnumChatFormatting.RED + "Invalid Blueprint name."));
            }
            return false;
        }

        // The placement preview is handled on the client only
        if (!world.field_72995_K) {
            // The server reports the use as handled and leaves all preview state to the client.
            return true;
        }
        
        // Right-clicking again with the stack that owns the lock opens confirmation instead of
        // locking again, so the preview stays where it is.
        if (BlueprintPlacementManager.matchesHeldBlueprint(player, stack)) {
            openLockedConfirmation();
            return true;
        }

        // A lock held for a different blueprint is dropped so this stack can take over.
        if (BlueprintPlacementManager.isLocked()) {
            BlueprintPlacementManager.clear();
        }

        // Snap the player's yaw to one of the four horizontal facings
        int playerFacing = MathHelper.func_76128_c(
                (player.field_70177_z * 4.0F / 360.0F) + 0.5
        ) & 3;

        // The base is the block above the clicked one, whichever side was hit. Facing floors
        // yaw*4/360 + 0.5 and masks it to 0..3: a yaw of 100 gives floor(1.61) = 1, and a yaw of
        // -90 gives floor(-0.5) = -1, and -1 & 3 = 3.
        boolean locked = BlueprintPlacementManager.lock(
                player,
                stack,
                x,
                y + 1,
                z,
                playerFacing
        );

        // If lock refuses, no message is sent, but the use still counts as handled.
        if (locked) {
            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.AQUA + "Blueprint preview locked."
            ));
            player.func_145747_a(new ChatComponentText(
                    EnumChatFormatting.YELLOW + "Right-click again to build. Left-click to reposition."
            ));
        }

        return true;
    }

    private void openLockedConfirmation() {
        // Does nothing unless a lock exists, since every value passed below is read from that
        // lock.
        if (!BlueprintPlacementManager.isLocked())
            return;
        BlueprintPlacementConfirmation.open(
                BlueprintPlacementManager.getBlueprintName(),
                BlueprintPlacementManager.getBaseX(),
                BlueprintPlacementManager.getBaseY(),
                BlueprintPlacementManager.getBaseZ(),
                BlueprintPlacementManager.getPlayerFacing(),
                BlueprintPlacementManager.getHotbarSlot()
        );
    }

    /**
     * The air right-click path mirrors the block path. Its position comes from
     * BlueprintPlacementTarget.calculate, using the client's current hit result rather than a
     * clicked block.
     */
    @Override
    public ItemStack func_77659_a(ItemStack stack,
                                      World world,
                                      EntityPlayer player) {

        // Server safeguard
        if (!world.field_72995_K) return stack;

        if (stack == null || !stack.func_77942_o()) return stack;

        String blueprintName =
                stack.func_77978_p().func_74779_i("bpName");

        if (blueprintName == null || blueprintName.trim().isEmpty())
            return stack;
        
        if (BlueprintPlacementManager.matchesHeldBlueprint(player, stack)) {
            openLockedConfirmation();
            return stack;
        }

        if (BlueprintPlacementManager.isLocked()) {
            BlueprintPlacementManager.clear();
        }

        MovingObjectPosition mop =
                Minecraft.func_71410_x().field_71476_x;

        BlueprintPlacementTarget.Target target =
            BlueprintPlacementTarget.calculate(player, mop);

        // No target means nothing is locked and the click is ignored.
        if (target == null) return stack;

        int facing = MathHelper.func_76128_c(
                (player.field_70177_z * 4.0F / 360.0F) + 0.5
        ) & 3;

	    boolean locked = BlueprintPlacementManager.lock(
	            player, stack,
	            target.x, target.y, target.z,
	            facing
	    );

	    if (locked) {
	        player.func_71038_i();
	        player.func_145747_a(new ChatComponentText(
	        		EnumChatFormatting.AQUA + "Blueprint preview locked."
	        ));
	        player.func_145747_a(new ChatComponentText(
	        		EnumChatFormatting.YELLOW + "Right-click again to build. Left-click to reposition."
	        ));
	    }

	    return stack;
	}

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list) {

        // Only list blueprints in the blueprint tab
        if (tab != StructureBlueprints.blueprintTab) {
            return;
        }

        // The blank item
        list.add(new ItemStack(this));

        // The blueprints are read from the client's world storage. Any exception is logged, and
        // the list keeps what was already added, at least the blank item.
        try {
            BlueprintStorage storage =
            		BlueprintStorage.get(Minecraft.func_71410_x().field_71441_e);

            if (storage == null) return;

            for (SavedBlueprint bp : storage.getAllBlueprints().values()) {
            	
                // One stack per saved blueprint
                list.add(BlueprintItemFactory.createBlueprintStack(bp));
            }

        } catch (Exception e) {
            System.out.println("[Blueprints] Failed to load blueprint items for creative tab.");
            e.printStackTrace();
        }

    }
}
