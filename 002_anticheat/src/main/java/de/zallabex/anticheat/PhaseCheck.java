/*
 * Detects a player moving into a position that overlaps full, solid blocks that are not stairs or
 * slabs, and punishes the player when the flag call reports it. onPlayerMove skips exempt players,
 * moves longer than two blocks and moves that start at the last recorded location. It then calls
 * isPhasing on both ends of the move, and only a change from a clear origin to an overlapping
 * destination raises Check.ph2. isPhasing is static and reads only the world at the given
 * location.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

public class PhaseCheck
  extends CheckListener
{
  @Override
  @EventHandler
  public void onPlayerMove(PlayerMoveEvent event)
  {
    Player player = event.getPlayer();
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
      // Straight-line distance is used, so a move from (0, 64, 0) to (3, 64, 0) measures 3 and
      // returns here.
      if (event.getTo().distance(event.getFrom()) > 2.0D) {
        return;
      }
    }
    catch (RuntimeException localRuntimeException2)
    {
      throw localRuntimeException2;
    }
    try
    {
      if (event.getFrom().equals(LocationUtil.getLastLocation(player))) {
        return;
      }
    }
    catch (RuntimeException localRuntimeException3)
    {
      throw localRuntimeException3;
    }
    try
    {
      if (isPhasing(event.getTo())) {
        try
        {
          // Starting inside a block does not count; only entering one does, and Punisher.punish
          // runs only when flag returns true.
          if (!isPhasing(event.getFrom()))
          {
            if (PlayerDataManager.flag(player, Check.ph2, "")) {
              Punisher.punish(player);
            }
          }
        }
        catch (RuntimeException localRuntimeException4)
        {
          throw localRuntimeException4;
        }
      }
    }
    catch (RuntimeException localRuntimeException5)
    {
      throw localRuntimeException5;
    }
  }
  
  /**
   * Tests up to eight blocks: the block at the location, its neighbours toward the nearer edge on
   * x, on z and on the diagonal, and the block one above each of these. Any one that is full,
   * solid and not a stair or slab makes the result true.
   */
  public static boolean isPhasing(Location location)
  {
    // Direction of the neighbouring block the player is close to on each axis
    int frontX = 0;
    // Java's % keeps the sign of the dividend, so negative coordinates need their own ranges: x
    // 10.8 gives 0.8 and x -10.2 gives -0.2, both within 0.3 of the block's positive-x side, so
    // frontX becomes 1.
    if ((location.getX() % 1.0D > 0.7D) || ((location.getX() % 1.0D > -0.3D) && (location.getX() % 1.0D < 0.0D))) {
      frontX = 1;
    } else if (((location.getX() % 1.0D < 0.3D) && (location.getX() % 1.0D > 0.0D)) || (location.getX() % 1.0D < -0.7D)) {
      frontX = -1;
    }
    int frontZ = 0;
    if ((location.getZ() % 1.0D > 0.7D) || ((location.getZ() % 1.0D > -0.3D) && (location.getZ() % 1.0D < 0.0D))) {
      frontZ = 1;
    } else if (((location.getZ() % 1.0D < 0.3D) && (location.getZ() % 1.0D > 0.0D)) || (location.getZ() % 1.0D < -0.7D)) {
      frontZ = -1;
    }
    // Each neighbour keeps the exact coordinates plus a whole-block offset: frontBlock shifts only
    // on z, sideBlock only on x and diagonalBlock on both. Where an offset is 0, the neighbour
    // lands back on the player's own block.
    Location frontBlock = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ() + frontZ);
    Location diagonalBlock = new Location(location.getWorld(), location.getX() + frontX, location.getY(), location.getZ() + frontZ);
    Location sideBlock = new Location(location.getWorld(), location.getX() + frontX, location.getY(), location.getZ());
    boolean insideBlock = false;
    try
    {
      // A match sets insideBlock without returning, so later checks still run and the result is
      // whether any of them matched.
      if ((BlockChecks.isFullBlock(location.getBlock().getType())) && 
        (BlockChecks.isSolid2(location)))
      {
        if (!BlockChecks.isStairOrSlab(location))
        {
          insideBlock = true;
          location.getBlock().getType();
        }
      }
    }
    catch (RuntimeException localRuntimeException7)
    {
      throw localRuntimeException7;
    }
    try
    {
      if ((BlockChecks.isFullBlock(frontBlock.getBlock().getType())) && 
        (BlockChecks.isSolid2(frontBlock)))
      {
        if (!BlockChecks.isStairOrSlab(frontBlock))
        {
          insideBlock = true;
          frontBlock.getBlock().getType();
        }
      }
    }
    catch (RuntimeException localRuntimeException8)
    {
      throw localRuntimeException8;
    }
    try
    {
      if ((BlockChecks.isFullBlock(diagonalBlock.getBlock().getType())) && 
        (BlockChecks.isSolid2(diagonalBlock)))
      {
        if (!BlockChecks.isStairOrSlab(diagonalBlock))
        {
          insideBlock = true;
          diagonalBlock.getBlock().getType();
        }
      }
    }
    catch (RuntimeException localRuntimeException9)
    {
      throw localRuntimeException9;
    }
    try
    {
      if ((BlockChecks.isFullBlock(sideBlock.getBlock().getType())) && 
        (BlockChecks.isSolid2(sideBlock)))
      {
        if (!BlockChecks.isStairOrSlab(sideBlock))
        {
          insideBlock = true;
          sideBlock.getBlock().getType();
        }
      }
    }
    catch (RuntimeException localRuntimeException10)
    {
      throw localRuntimeException10;
    }
    try
    {
      // The last four checks repeat the same test one block higher, at head level, by applying
      // getRelative(0, 1, 0) to each block.
      if ((BlockChecks.isFullBlock(location.getBlock().getRelative(0, 1, 0).getType())) && 
        (BlockChecks.isSolid2(location.getBlock().getRelative(0, 1, 0).getLocation())))
      {
        if (!BlockChecks.isStairOrSlab(location.getBlock().getRelative(0, 1, 0).getLocation()))
        {
          insideBlock = true;
          location.getBlock().getRelative(0, 1, 0).getType();
        }
      }
    }
    catch (RuntimeException localRuntimeException11)
    {
      throw localRuntimeException11;
    }
    try
    {
      if ((BlockChecks.isFullBlock(frontBlock.getBlock().getRelative(0, 1, 0).getType())) && 
        (BlockChecks.isSolid2(frontBlock.getBlock().getRelative(0, 1, 0).getLocation())))
      {
        if (!BlockChecks.isStairOrSlab(frontBlock.getBlock().getRelative(0, 1, 0).getLocation()))
        {
          insideBlock = true;
          frontBlock.getBlock().getRelative(0, 1, 0).getType();
        }
      }
    }
    catch (RuntimeException localRuntimeException12)
    {
      throw localRuntimeException12;
    }
    try
    {
      if ((BlockChecks.isFullBlock(diagonalBlock.getBlock().getRelative(0, 1, 0).getType())) && 
        (BlockChecks.isSolid2(diagonalBlock.getBlock().getRelative(0, 1, 0).getLocation())))
      {
        if (!BlockChecks.isStairOrSlab(diagonalBlock.getBlock().getRelative(0, 1, 0).getLocation()))
        {
          insideBlock = true;
          diagonalBlock.getBlock().getRelative(0, 1, 0).getType();
        }
      }
    }
    catch (RuntimeException localRuntimeException13)
    {
      throw localRuntimeException13;
    }
    try
    {
      if (BlockChecks.isFullBlock(sideBlock.getBlock().getRelative(0, 1, 0).getType())) {
        if (BlockChecks.isSolid2(sideBlock.getBlock().getRelative(0, 1, 0).getLocation())) {
          if (!BlockChecks.isStairOrSlab(sideBlock.getBlock().getRelative(0, 1, 0).getLocation()))
          {
            insideBlock = true;
            sideBlock.getBlock().getRelative(0, 1, 0).getType();
          }
        }
      }
    }
    catch (RuntimeException localRuntimeException14)
    {
      throw localRuntimeException14;
    }
    return insideBlock;
  }
}
