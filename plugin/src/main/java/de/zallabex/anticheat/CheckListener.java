/*
 * Base class for the checks, where every hook is an empty method taking one Bukkit or plugin
 * event. A subclass overrides only the hooks it needs and the rest do nothing; BedBreakCheck, for
 * instance, reacts to BlockBreakEvent through onBedBreak alone. Several hooks share an event type,
 * such as onBlockBreak and onBedBreak, or the primary and Secondary damage and inventory-click
 * hooks, so a check reacts only through the one it overrides. The five static flags are class-wide
 * state shared by every instance, and no code here reads or sets them.
 */
package de.zallabex.anticheat;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

import de.zallabex.nnc.events.PlayerCheckEvent;
import de.zallabex.nnc.events.TickEvent;

/**
 * Declared abstract although it has no abstract method, so it is only used through a subclass.
 */
public abstract class CheckListener {
    
    /**
     * These are public and static, so any code can change them and every check sees the same
     * value; each starts as false.
     */
    public static boolean toggled;
    public static boolean enabled;
    public static boolean toggleFlag;
    public static boolean checksEnabled;
    public static boolean countInstances;

    public void onPlayerMove(final PlayerMoveEvent event) {
    }

    public void onEntityDamageByEntitySecondary(final EntityDamageByEntityEvent event) {
    }

    public void onEntityDamageByEntity(final EntityDamageByEntityEvent event) {
    }

    /**
     * TickEvent is the plugin's own event, not a Bukkit one.
     */
    public void onCustomEvent(TickEvent event) {
    }

    public void onBlockBreak(final BlockBreakEvent event) {
    }

    /**
     * Takes the same event type as onBlockBreak; BedBreakCheck overrides this one.
     */
    public void onBedBreak(final BlockBreakEvent event) {
    }

    public void onInventoryOpen(final InventoryOpenEvent event) {
    }

    public void onInventoryClose(final InventoryCloseEvent event) {
    }

    public void onInventoryClick(final InventoryClickEvent event) {
    }

    /**
     * A second hook for InventoryClickEvent next to onInventoryClick; by default it does nothing.
     */
    public void onInventoryClickSecondary(final InventoryClickEvent event) {
    }

    public void onSignChange(final SignChangeEvent event) {
    }

    public void onCreatureSpawn(final CreatureSpawnEvent event) {
    }

    public void onPlayerInteract(final PlayerInteractEvent event) {
    }

    public void onEntityShootBow(final EntityShootBowEvent event) {
    }

    public void onEntityRegainHealth(final EntityRegainHealthEvent event) {
    }

    public void onBlockPlace(final BlockPlaceEvent event) {
    }

    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
    }

    /**
     * Takes the plugin's PlayerCheckEvent rather than a Bukkit event.
     */
    public void onSecondCustomEvent(PlayerCheckEvent event) {
    }

    public void onPlayerTeleport(final PlayerTeleportEvent event) {
    }

    public void onPlayerDeath(final PlayerDeathEvent event) {
    }

    public void onPlayerQuit(final PlayerQuitEvent event) {
    }

    public void onPlayerRespawn(final PlayerRespawnEvent event) {
    }

    public void onPlayerVelocity(final PlayerVelocityEvent event) {
    }

    public void onPlayerJoin(final PlayerJoinEvent event) {
    }

    public void onPlayerToggleSneak(final PlayerToggleSneakEvent event) {
    }

    public void onPlayerToggleSprint(final PlayerToggleSprintEvent event) {
    }

    public void onPlayerToggleFlight(final PlayerToggleFlightEvent event) {
    }

    public void onPlayerDropItem(final PlayerDropItemEvent event) {
    }

    public void onPlayerItemHeld(final PlayerItemHeldEvent event) {
    }
}
