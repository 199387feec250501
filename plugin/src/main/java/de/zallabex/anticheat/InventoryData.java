/*
 * Keeps the settings and contents of a custom inventory. Type, maximum stack size and name are set
 * first, then setInventory attaches the Bukkit inventory. After that, setItem places items by slot
 * and records a ClickAction for each slot, which getAction looks up later.
 */
package de.zallabex.anticheat;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryData {

    InventoryType type;
    int maxStack = -1;
    String name;
    Inventory inventory;
    HashMap<Integer, ClickAction> items = new HashMap<Integer, ClickAction>();
    public static boolean enabled;

    public void setType(InventoryType type) {
        this.type = type;
    }

    public InventoryType getType() {
        return type;
    }

    public void setMaxStack(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStack() {
        return maxStack;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
        // The type must already be set here, since only chest and ender chest types get the stack
        // limit.
        if (InventoryType.CHEST == this.type || InventoryType.ENDER_CHEST == this.type) {
            this.inventory.setMaxStackSize(getMaxStack());
        }
    }

    /**
     * Call this only after setInventory. Reusing a slot replaces its earlier action.
     */
    public void setItem(int index, ItemStack is, ClickAction action) {
        inventory.setItem(index, is);
        items.put(index, action);
    }

    public ClickAction getAction(int index) {
        return items.get(index);
    }

    public Inventory getInventory() {
        return inventory;
    }

}
