// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots (0-8 the hotbar) plus 4 armour slots (boots, leggings, chestplate, helmet). */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final HumanEntity owner;
    private final ItemStack[] armor = new ItemStack[4];
    private volatile int heldSlot;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 36, "container.inventory");
        this.owner = owner;
    }

    @Override public HumanEntity getHolder() { return owner; }
    @Override public ItemStack[] getArmorContents() { return armor.clone(); }
    @Override public ItemStack getBoots() { return armor[0]; }
    @Override public ItemStack getLeggings() { return armor[1]; }
    @Override public ItemStack getChestplate() { return armor[2]; }
    @Override public ItemStack getHelmet() { return armor[3]; }
    @Override public void setBoots(ItemStack boots) { armor[0] = boots; }
    @Override public void setLeggings(ItemStack leggings) { armor[1] = leggings; }
    @Override public void setChestplate(ItemStack chestplate) { armor[2] = chestplate; }
    @Override public void setHelmet(ItemStack helmet) { armor[3] = helmet; }

    /** Like CraftBukkit: an empty hand is an AIR stack, never null. */
    @Override
    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldSlot);
        return item == null ? new ItemStack(org.bukkit.Material.AIR, 0) : item;
    }

    @Override public void setItemInHand(ItemStack stack) { setItem(heldSlot, stack); }
    @Override public int getHeldItemSlot() { return heldSlot; }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        this.heldSlot = slot;
    }
}
