/*
 * Tracks block-break data for each player and flags breaks that do not match what the player is
 * looking at or that hit a stored target location. markBreakTarget stores a target location and
 * timestamp, and onPlayerInteract records the time of each left click on a block. onBlockBreak
 * reads this shared PlayerDataManager data to raise fbr1, fbr2 or fbr3. A flagged fbr1 break is
 * cancelled and starts a five-second cooldown.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class FastBreakCheck
  extends CheckListener
{
  private static final String prefix = "".intern();
  
  public static void markBreakTarget(Player player, Location targetLocation)
  {
    PlayerDataManager.getData(player).setBreakTarget(targetLocation);
    PlayerDataManager.getData(player).setBreakTime(System.currentTimeMillis());
  }
  
  /**
   * Replaces the stored recall location only when one is already set and its recall time equals
   * the current millisecond; otherwise the call changes nothing.
   */
  public static void recallLocation(Player player, Location location)
  {
    if (PlayerDataManager.getData(player).getRecallLocation() != null)
    {
      try
      {
        if (PlayerDataManager.getData(player).getRecallTime() != System.currentTimeMillis()) {
          return;
        }
      }
      catch (RuntimeException localRuntimeException1)
      {
        throw localRuntimeException1;
      }
      try
      {
        PlayerDataManager.getData(player).setRecallLocation(location);
      }
      catch (RuntimeException localRuntimeException2)
      {
        throw localRuntimeException2;
      }
    }
  }
  
  @Override
  public void onPlayerInteract(PlayerInteractEvent e)
  {
    Player player = e.getPlayer();
    try
    {
      if (PlayerDataManager.isExempt(player)) {
        return;
      }
    }
    catch (RuntimeException localRuntimeException1)
    {
      throw localRuntimeException1;
    }
    try
    {
      if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
        PlayerDataManager.getData(player).setLastLeftClick(System.currentTimeMillis());
      }
    }
    catch (RuntimeException localRuntimeException2)
    {
      throw localRuntimeException2;
    }
  }
  
  @Override
  public void onBlockBreak(BlockBreakEvent e)
  {
    boolean antiCheatEnabled = PlayerDataManager.ANTI_CHEAT_ENABLED;
    Player player = e.getPlayer();
    try
    {
      if (PlayerDataManager.isExempt(player)) {
        return;
      }
    }
    catch (RuntimeException localRuntimeException1)
    {
      throw localRuntimeException1;
    }
    try
    {
      // Breaking the exact location stored by markBreakTarget raises fbr2, and the recall location
      // is cleared whether or not the break is cancelled.
      if (e.getBlock().getLocation().equals(PlayerDataManager.getData(player).getBreakTarget()))
      {
        if (PlayerDataManager.flag(player, Check.fbr2, "")) {
          e.setCancelled(true);
        }
        PlayerDataManager.getData(player).setRecallLocation((Location) null);
      }
    }
    catch (RuntimeException localRuntimeException2)
    {
      throw localRuntimeException2;
    }
    try
    {
      // A break that comes within one millisecond of the last recorded break time skips all the
      // remaining checks.
      if (System.currentTimeMillis() - PlayerDataManager.getData(player).getLastBreakTime() <= 1L) {
        return;
      }
    }
    catch (RuntimeException localRuntimeException3)
    {
      throw localRuntimeException3;
    }
    try
    {
      // getTargetBlock looks up to five blocks along the line of sight. The break passes if that
      // block has the broken block's type or is not a full block, so only breaking while facing a
      // different full block continues.
      if ((player.getTargetBlock(null, 5).getType().equals(e.getBlock().getType())) || 
        (!BlockChecks.isFullBlock(player.getTargetBlock(null, 5).getType()))) {
        return;
      }
    }
    catch (RuntimeException localRuntimeException4)
    {
      throw localRuntimeException4;
    }
    try
    {
      if (player.getGameMode() == GameMode.CREATIVE) {
        return;
      }
      // A bed raises fbr3 here; with the anti-cheat disabled the method then stops, otherwise fbr1
      // is evaluated too.
      if (e.getBlock().getType() == Material.BED_BLOCK)
      {
        PlayerDataManager.flag(player, Check.fbr3, "");
        if (!antiCheatEnabled) {
          return;
        }
      }
      if (PlayerDataManager.flag(player, Check.fbr1, prefix + player.getTargetBlock(null, 5).getType()))
      {
        e.setCancelled(true);
        // The cooldown end is stored as an absolute timestamp 5000 ms after the cancelled break.
        PlayerDataManager.getData(player).setCooldownUntil(System.currentTimeMillis() + 5000L);
      }
    }
    catch (RuntimeException localRuntimeException5)
    {
      throw localRuntimeException5;
    }
  }
}
