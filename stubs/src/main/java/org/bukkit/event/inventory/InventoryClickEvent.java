// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Stand-in constructor: (view, raw slot, action); the real one also takes a SlotType and a ClickType. */
public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final int rawSlot;
    private final int whichSlot;
    private final InventoryAction action;
    private ItemStack current;

    public InventoryClickEvent(InventoryView view, int rawSlot, InventoryAction action) {
        super(view);
        this.rawSlot = rawSlot;
        this.whichSlot = view.convertSlot(rawSlot);
        this.action = action;
    }

    public int getSlot() { return whichSlot; }
    public int getRawSlot() { return rawSlot; }
    public InventoryAction getAction() { return action; }
    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }

    public ItemStack getCurrentItem() {
        if (current != null) {
            return current;
        }
        Inventory inv = getClickedInventory();
        return inv == null ? null : inv.getItem(whichSlot);
    }

    public void setCurrentItem(ItemStack stack) { this.current = stack; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
