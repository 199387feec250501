/*
 * Receives server and plugin events and forwards each one to every CheckListener in Main.checks,
 * in that collection's iteration order, so the checks need no listener registration of their own.
 * The constructor registers the instance with the plugin manager. The per-player last location
 * kept in PlayerData links two handlers: a teleport stores its destination, and the next move that
 * starts there skips the checks and clears it. For moves, a cancellation made by the checks is
 * kept only when the setting named by moveSettingKey is on.
 */
package de.zallabex.anticheat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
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

public class StartupState implements Listener
{
  public StartupState()
  {
    // Registration is tied to the plugin returned by Main.getPluginInstance(), and creating a
    // second instance would register its handlers too, so every event would reach the checks
    // twice.
    Bukkit.getPluginManager().registerEvents(this, Main.getPluginInstance());
  }
  
  /**
   * HIGHEST runs after lower-priority handlers of other plugins, so isCancelled here reflects
   * their decisions. Bukkit still delivers already cancelled moves because ignoreCancelled is not
   * set; those fall through to clearing the stored location.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onPlayerMove(PlayerMoveEvent event)
  {
    Player player = event.getPlayer();
    if (!event.isCancelled()) {
      // Moves starting exactly at the stored location are skipped. For example, a teleport to T
      // stores T; the next move from T fails this test, so the checks do not see it and the stored
      // location is reset to null.
      if (!event.getFrom().equals(PlayerData.getData(player).getLastLocation())) {
        for (CheckListener current : Main.checks) {
          current.onPlayerMove(event);
        }
        // A move cancelled by the checks is let through again unless the setting is on
        if (event.isCancelled() && !CheckConfig.getBoolean(StartupState.moveSettingKey))
        {
          // Reached only when a check cancelled the move; the return below leaves the stored
          // location as it was.
          event.setCancelled(false);
        }
        return;
      }
    }
    // Reached for cancelled moves and for moves from the stored location. Location.equals(null) is
    // false, so the following move is compared against null and always goes to the checks.
    PlayerData.getData(event.getPlayer()).setLastLocation(null);
  }
  
  @EventHandler
  public void onBlockBreak(BlockBreakEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onBlockBreak(event);
    }
  }
  
  /**
   * LOWEST runs before the NORMAL handler above, so every check's onBedBreak sees the break before
   * any onBlockBreak does.
   */
  @EventHandler(priority=EventPriority.LOWEST)
  public void onBlockBreakLowest(BlockBreakEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onBedBreak(event);
    }
  }
  
  @EventHandler
  public void onInventoryOpen(InventoryOpenEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onInventoryOpen(event);
    }
  }
  
  @EventHandler
  public void onInventoryClose(InventoryCloseEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onInventoryClose(event);
    }
  }
  
  @EventHandler
  public void onInventoryClick(InventoryClickEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onInventoryClick(event);
    }
  }
  
  /**
   * A second pass over the same click at HIGHEST, after the NORMAL onInventoryClick, so the checks
   * see what lower-priority handlers left on the event.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onInventoryClickHighest(InventoryClickEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onInventoryClickSecondary(event);
    }
  }
  
  @EventHandler
  public void onEntityDamage(EntityDamageByEntityEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onEntityDamageByEntity(event);
    }
  }
  
  /**
   * Same two-stage pattern as the inventory click: the secondary damage hook runs after the NORMAL
   * one and after other plugins' lower-priority handlers.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onEntityDamageHighest(EntityDamageByEntityEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onEntityDamageByEntitySecondary(event);
    }
  }
  
  @EventHandler
  public void onSignChange(SignChangeEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onSignChange(event);
    }
  }
  
  @EventHandler
  public void onCreatureSpawn(CreatureSpawnEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onCreatureSpawn(event);
    }
  }
  
  @EventHandler
  public void onPlayerInteract(PlayerInteractEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerInteract(event);
    }
  }
  
  @EventHandler
  public void onEntityShootBow(EntityShootBowEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onEntityShootBow(event);
    }
  }
  
  @EventHandler
  public void onEntityRegainHealth(EntityRegainHealthEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onEntityRegainHealth(event);
    }
  }
  
  @EventHandler
  public void onBlockPlace(BlockPlaceEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onBlockPlace(event);
    }
  }
  
  @EventHandler
  public void onPlayerItemConsume(PlayerItemConsumeEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerItemConsume(event);
    }
  }
  
  @EventHandler(priority=EventPriority.HIGH)
  public void onPlayerTeleport(PlayerTeleportEvent event)
  {
    Player player = event.getPlayer();
    // The destination is stored before the checks run, so the first move starting from it is
    // skipped by onPlayerMove.
    PlayerData.getData(event.getPlayer()).setLastLocation(event.getTo());
    for (CheckListener current : Main.checks) {
      current.onPlayerTeleport(event);
    }
  }
  
  @EventHandler
  public void onPlayerDeath(PlayerDeathEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerDeath(event);
    }
  }
  
  /**
   * LOWEST lets the checks handle the quit before other plugins' NORMAL quit handlers run.
   */
  @EventHandler(priority=EventPriority.LOWEST)
  public void onPlayerQuit(PlayerQuitEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerQuit(event);
    }
  }
  
  @EventHandler
  public void onPlayerRespawn(PlayerRespawnEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerRespawn(event);
    }
  }
  
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onPlayerVelocity(PlayerVelocityEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerVelocity(event);
    }
  }
  
  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerJoin(event);
    }
  }
  
  @EventHandler
  public void onPlayerToggleSneak(PlayerToggleSneakEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerToggleSneak(event);
    }
  }
  
  @EventHandler
  public void onPlayerToggleSprint(PlayerToggleSprintEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerToggleSprint(event);
    }
  }
  
  @EventHandler
  public void onPlayerToggleFlight(PlayerToggleFlightEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerToggleFlight(event);
    }
  }
  
  @EventHandler
  public void onPlayerDropItem(PlayerDropItemEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerDropItem(event);
    }
  }
  
  @EventHandler
  public void onPlayerItemHeld(PlayerItemHeldEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onPlayerItemHeld(event);
    }
  }
  
  /**
   * TickEvent and PlayerCheckEvent are plugin-defined events, so they reach the checks only when
   * something calls them through the plugin manager.
   */
  @EventHandler
  public void onTick(TickEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onCustomEvent(event);
    }
  }
  
  @EventHandler
  public void onPlayerCheck(PlayerCheckEvent event)
  {
    for (CheckListener current : Main.checks) {
      current.onSecondCustomEvent(event);
    }
  }
  
  /**
   * Config key that onPlayerMove passes to CheckConfig.getBoolean to decide whether a cancellation
   * made by the checks stands. It is set once by the static block below.
   */
  private static final String moveSettingKey;
  
  // Decodes the config key in two passes
  static
  {
    char[] chars = "%?P\u0010 `K%".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 7)
      {
        case 0:
          key = 84;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 78;
          break;
        case 4:
          key = 46;
          break;
        case 5:
          key = 31;
          break;
        default:
          key = 59;
          break;
      }
      // Each char is XORed with one of seven keys picked by its index modulo 7. For example, index
      // 9 gives 9 % 7 = 2 and key 85.
      chars[i] = (char) (chars[i] ^ key);
    }
    // The interned first-pass result goes through a second XOR with its own seven-key cycle; index
    // 9 there uses key 113.
    char[] secondPass = new String(chars).intern().toCharArray();
    for (int i = 0; i < secondPass.length; i++)
    {
      int key;
      switch (i % 7)
      {
        case 0:
          key = 2;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 60;
          break;
        case 4:
          key = 111;
          break;
        case 5:
          key = 28;
          break;
        default:
          key = 27;
          break;
      }
      secondPass[i] = (char) (secondPass[i] ^ key);
    }
    moveSettingKey = new String(secondPass).intern();
  }
}
