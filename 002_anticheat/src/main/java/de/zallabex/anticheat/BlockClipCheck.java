/*
 * Cancels a move that carries a player from open space into a full, solid block at foot or head
 * level. The handler first returns early for exempt players, moves that stay inside one block,
 * players near stairs, and moves that start at the player's last recorded location. Only then does
 * it compare origin and destination blocks and report the clipped material through
 * PlayerDataManager.flag with Check.ph1.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class BlockClipCheck
extends CheckListener
{
private static final String prefix = "".intern();

@Override
public void onPlayerMove(PlayerMoveEvent e)
{
  Player player = e.getPlayer();
  try
  {
    if (PlayerDataManager.isMovementExempt(player)) {
      return;
    }
  }
  catch (RuntimeException localRuntimeException1)
  {
    throw localRuntimeException1;
  }
  try
  {
    // Block locations use whole-number coordinates, so a step from x 3.2 to x 3.8 stays in block
    // 3, compares equal and is ignored.
    if (e.getFrom().getBlock().getLocation().equals(e.getTo().getBlock().getLocation())) {
      return;
    }
  }
  catch (RuntimeException localRuntimeException2)
  {
    throw localRuntimeException2;
  }
  try
  {
    if (BlockChecks.isNearStairs(player)) {
      return;
    }
  }
  catch (RuntimeException localRuntimeException3)
  {
    throw localRuntimeException3;
  }
  try
  {
    if (e.getFrom().equals(LocationUtil.getLastLocation(player))) {
      return;
    }
  }
  catch (RuntimeException localRuntimeException4)
  {
    throw localRuntimeException4;
  }
  Location toCheckLower = e.getTo().getBlock().getLocation();
  Location fromCheckLower = e.getFrom().getBlock().getLocation();
  Material phaseBlock = null;
  try
  {
    if ((BlockChecks.isFullBlock(toCheckLower.getBlock().getType())) && 
        (BlockChecks.isSolid2(toCheckLower)))
    {
      // Only a change from passable to blocked counts; if the origin block is also full and solid,
      // the player was already inside it and nothing is recorded.
      if ((!BlockChecks.isFullBlock(fromCheckLower.getBlock().getType())) || 
        (!BlockChecks.isSolid2(fromCheckLower))) {
        phaseBlock = toCheckLower.getBlock().getType();
      }
    }
  }
  catch (RuntimeException localRuntimeException5)
  {
    throw localRuntimeException5;
  }
  try
  {
    if ((BlockChecks.isFullBlock(toCheckLower.getBlock().getRelative(0, 1, 0).getType())) && 
      (BlockChecks.isSolid2(toCheckLower.clone().add(0.0D, 1.0D, 0.0D))))
    {
      if ((!BlockChecks.isFullBlock(fromCheckLower.getBlock().getRelative(0, 1, 0).getType())) || 
        (!BlockChecks.isSolid2(fromCheckLower.add(0.0D, 1.0D, 0.0D))))
      {
        // Location.add moves toCheckLower itself up one block, so the recorded material is the
        // head-level block and replaces any foot-level result found above.
        phaseBlock = toCheckLower.add(0.0D, 1.0D, 0.0D).getBlock().getType();
      }
    }
  }
  catch (RuntimeException localRuntimeException7)
  {
    throw localRuntimeException7;
  }
  try
  {
    // The move is cancelled only when a clipped block was found and flag returns true.
    if ((phaseBlock != null) && 
      (PlayerDataManager.flag(player, Check.ph1, prefix + phaseBlock))) {
      e.setCancelled(true);
    }
  }
  catch (RuntimeException localRuntimeException8)
  {
    throw localRuntimeException8;
  }
}
}
