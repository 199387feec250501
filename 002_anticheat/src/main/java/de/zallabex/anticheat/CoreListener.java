package de.zallabex.anticheat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CoreListener implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!Main.openMenus.containsKey(e.getWhoClicked().getUniqueId())) {
            return;
        }

        e.setCancelled(true);
        if (e.getClickedInventory() != null && e.getClickedInventory().equals(e.getWhoClicked().getInventory())) {
            return;
        }

        if (((MenuSession) Main.openMenus.get(e.getWhoClicked().getUniqueId())).getMenu().getItem(e.getSlot()) != null) {
            ((MenuSession) Main.openMenus.get(e.getWhoClicked().getUniqueId())).getMenu().getItem(e.getSlot()).onClick((Player) e.getWhoClicked(), e.getAction());
            ((MenuSession) Main.openMenus.get(e.getWhoClicked().getUniqueId())).update();
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        if (Main.openMenus.containsKey(e.getPlayer().getUniqueId())) {
            Bukkit.getScheduler().cancelTask(((MenuSession) Main.openMenus.get(e.getPlayer().getUniqueId())).taskId);
            Main.openMenus.remove(e.getPlayer().getUniqueId());
        }
    }
}
