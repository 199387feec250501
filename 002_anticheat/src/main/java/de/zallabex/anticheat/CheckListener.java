/*
 * Defines the common base for every check: each hook receives one server event, or a player or a
 * tick, and does nothing until a subclass overrides it, so a check implements only the events it
 * cares about. The two static flags belong to the class rather than to any instance, so every
 * check sees and changes the same values. Hooks are meant to be called by an outside dispatcher,
 * and nothing here fixes their order.
 */
package de.zallabex.anticheat;

import org.bukkit.entity.Player;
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

public abstract class CheckListener {
	/**
	 * Static, so a change made through any check or class is seen by all checks at once.
	 */
	public static boolean checksEnabled;
	public static boolean debugEnabled;

	public void onPlayerMove(PlayerMoveEvent e) {
	}

	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
	}

	/**
	 * Takes the same event type as onEntityDamageByEntity, so which of the two runs depends only
	 * on the caller, not on the event.
	 */
	public void onEntityDamageReceived(EntityDamageByEntityEvent e) {
	}

	/**
	 * Has no event argument, so a check that overrides it must keep its own timing, as
	 * MovementCheck4 does with a per-player timer.
	 */
	public void onTick() {
	}

	public void onBlockBreak(BlockBreakEvent e) {
	}

	/**
	 * Takes the same event as onBlockBreak; the caller decides when each of the pair runs, so a
	 * check should not assume one sees the result of the other.
	 */
	public void onBlockBreakMonitor(BlockBreakEvent e) {
	}

	public void onInventoryOpen(InventoryOpenEvent e) {
	}

	public void onInventoryClose(InventoryCloseEvent e) {
	}

	public void onInventoryClick(InventoryClickEvent e) {
	}

	/**
	 * Same event type as onInventoryClick; the split mirrors the onBlockBreak pair.
	 */
	public void onInventoryClickMonitor(InventoryClickEvent e) {
	}

	public void onSignChange(SignChangeEvent e) {
	}

	public void onCreatureSpawn(CreatureSpawnEvent e) {
	}

	public void onPlayerInteract(PlayerInteractEvent e) {
	}

	public void onEntityShootBow(EntityShootBowEvent e) {
	}

	public void onEntityRegainHealth(EntityRegainHealthEvent e) {
	}

	public void onBlockPlace(BlockPlaceEvent e) {
	}

	public void onPlayerItemConsume(PlayerItemConsumeEvent e) {
	}

	/**
	 * Unlike the other hooks this takes a player rather than an event, so it can be called without
	 * any event having fired.
	 */
	public void onPlayerCheck(Player p) {
	}

	public void onPlayerTeleport(PlayerTeleportEvent e) {
	}

	public void onPlayerDeath(PlayerDeathEvent e) {
	}

	public void onPlayerQuit(PlayerQuitEvent e) {
	}

	public void onPlayerRespawn(PlayerRespawnEvent e) {
	}

	public void onPlayerVelocity(PlayerVelocityEvent e) {
	}

	public void onPlayerJoin(PlayerJoinEvent e) {
	}

	public void onPlayerToggleSneak(PlayerToggleSneakEvent e) {
	}

	public void onPlayerToggleSprint(PlayerToggleSprintEvent e) {
	}

	public void onPlayerToggleFlight(PlayerToggleFlightEvent e) {
	}

	public void onPlayerDropItem(PlayerDropItemEvent e) {
	}

	public void onPlayerItemHeld(PlayerItemHeldEvent e) {
	}
}
