/*
 * Base for chest-style menus: a subclass sets type, stack limit and title, then passes a created
 * inventory to setInventory and fills slots through setItem, which places each item and records
 * its MenuAction by slot so getAction can find what a slot click should do. setInventory reads
 * inventoryType, so setInventoryType must come first.
 */
package de.zallabex.anticheat;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class InventoryMenu
{

    InventoryType inventoryType;
    /**
     * Starts at -1 and is only applied in setInventory, so a subclass must call setStackLimit
     * before that.
     */
    int stackLimit = -1;
    String title;
    Inventory inventory;
    /**
     * Keys are slot numbers boxed to Integer; getAction returns null both for unset slots and
     * slots stored with a null action.
     */
    HashMap actions = new HashMap();

    public abstract void populate();

    public void setInventoryType(InventoryType inventoryType) {
        this.inventoryType = inventoryType;
    }

    public InventoryType getInventoryType() {
        return inventoryType;
    }

    public void setStackLimit(int stacklimit) {
        stackLimit = stacklimit;
    }

    public int getStackLimit() {
        return stackLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
        if (InventoryType.CHEST == inventoryType || InventoryType.ENDER_CHEST == inventoryType)
        inventory.setMaxStackSize(getStackLimit());
    }

    public void setItem(int slot, ItemStack is, MenuAction action) {
        // Needs setInventory to have run, since inventory is otherwise null; a repeated slot
        // replaces the earlier item and action.
        inventory.setItem(slot, is);
        actions.put(slot, action);
    }

    public MenuAction getAction(int slot) {
        return (MenuAction) actions.get(slot);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack createItem(Material item, int amount, short damage, String name, ArrayList lore) {
        ItemStack cItem = new ItemStack(item, amount, damage);
        ItemMeta meta = cItem.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        cItem.setItemMeta(meta);
        return cItem;
    }

    public ItemStack createItem(Material item, short damage, String name, ArrayList lore) {
        return createItem(item, 1, damage, name, lore);
    }
}
