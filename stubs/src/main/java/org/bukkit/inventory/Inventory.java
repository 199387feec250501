// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    int getMaxStackSize();
    void setMaxStackSize(int size);
    String getName();
    String getTitle();
    InventoryType getType();
    InventoryHolder getHolder();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    boolean contains(Material material);
    void clear();
    List<HumanEntity> getViewers();
}
