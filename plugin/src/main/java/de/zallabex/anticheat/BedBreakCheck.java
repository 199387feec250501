/*
 * Cancels a player's bed break when the block they are looking at, up to five blocks away, is a
 * full block of another type. The break is cancelled only if the bf1 kick report succeeds, and
 * bypassed players are skipped.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

public class BedBreakCheck extends CheckListener {
  @Override
  public void onBedBreak(final BlockBreakEvent event) {
    final Player player = event.getPlayer();
    if (PlayerData.isBypassed(player)) {
      return;
    }
    if (!CollisionChecks.isFullBlock(event.getPlayer().getTargetBlock((HashSet<Byte>)null, 5).getType())) {
      return;
    }
    if (event.getBlock().getType() != Material.BED_BLOCK) {
      return;
    }
    // Looking at the bed itself is not flagged.
    if (event.getPlayer().getTargetBlock((HashSet<Byte>)null, 5).getType().equals(event.getBlock().getType())) {
      return;
    }
    if (!PlayerData.report(player, Check.bf1, "", Status.KICK)) {
      return;
    }
    event.setCancelled(true);
    // The cooldown ends 5000 ms after the current time, so a break at 1000 gives 6000.
    PlayerData.getData(player).setCooldownUntil(System.currentTimeMillis() + 5000L);
  }
}
