/*
 * Keeps players' menu sessions in Main.sessions, keyed by UUID, working and cleaned up: any click
 * while a session exists is cancelled and sent to the menu's action for that slot, and quitting
 * cancels the session's scheduled task and drops the session.
 */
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
        if (!Main.sessions.containsKey(e.getWhoClicked().getUniqueId())) {
            return;
        }

        // Cancelled before the inventory test, so items in the player's own inventory can't be
        // moved while a menu is open either.
        e.setCancelled(true);
        if (e.getClickedInventory() != null && e.getClickedInventory().equals(e.getWhoClicked().getInventory())) {
            return;
        }

        if (Main.sessions.get(e.getWhoClicked().getUniqueId()).getMenu().getAction(e.getSlot()) != null) {
            Main.sessions.get(e.getWhoClicked().getUniqueId()).getMenu().getAction(e.getSlot()).onClick((Player) e.getWhoClicked(), e.getAction());
            // Redraw after the action so the menu shows any state the click changed.
            Main.sessions.get(e.getWhoClicked().getUniqueId()).refreshMenu();
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        if (Main.sessions.containsKey(e.getPlayer().getUniqueId())) {
            // Cancel before removing, since the task id is only reachable through the session.
            Bukkit.getScheduler().cancelTask(Main.sessions.get(e.getPlayer().getUniqueId()).taskId);
            Main.sessions.remove(e.getPlayer().getUniqueId());
        }
    }
}
