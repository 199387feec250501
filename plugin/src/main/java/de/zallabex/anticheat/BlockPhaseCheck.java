/*
 * Flags a player whose move takes the feet or head from a non-solid block into a full solid block,
 * and cancels the move when the flag calls for it. Each move passes the exemption, same-block,
 * stairs and safe-spawn early returns before the block tests run, and any hit is reported with the
 * static prefix followed by the block type.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Prevents players from moving inside solid blocks (phasing through walls).
 */
public class BlockPhaseCheck extends CheckListener {
	private static final String prefix;

    static {
        // The prefix is built by XORing each char with a key picked by index mod 7 (index 8 uses
        // the case-1 key), then interned.
        char[] chars = "\u001bI5h\u001c`4\u0018R,-\u001a,2\u0015My-".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 13;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 64;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        prefix = new String(chars).intern();
    }

    @Override public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (PlayerData.isExempt(player))
            return;
        // Skip if player only moved within the same block
        if (event.getFrom().getBlock().getLocation().equals(event.getTo().getBlock().getLocation()))
            return;
        // Moves near stairs are skipped before any block test.
        if (CollisionChecks.isNearStairs(player))
            return;
        if (MovementListener.findSafeSpawn(player) == event.getFrom())
            return;
        // A null block type after both tests means neither level entered a solid block, so nothing
        // is flagged.
        Material blockType = null;
        Location destBlockLocation = event.getTo().getBlock().getLocation();
        Location srcBlockLocation = event.getFrom().getBlock().getLocation();
        // Check if player is moving into a solid block at feet level from outside one
        if (CollisionChecks.isFullBlock(destBlockLocation.getBlock().getType()) && CollisionChecks.isSolidBlock(destBlockLocation)
                && !(CollisionChecks.isFullBlock(srcBlockLocation.getBlock().getType()) && CollisionChecks.isSolidBlock(srcBlockLocation))) {
            blockType = destBlockLocation.getBlock().getType();
        }
        // Same check at head level
        if (CollisionChecks.isFullBlock(destBlockLocation.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(destBlockLocation.clone().add(0, 1, 0))
                && !(CollisionChecks.isFullBlock(srcBlockLocation.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(srcBlockLocation.clone().add(0, 1, 0)))) {
            // This runs after the feet test, so a head-level hit replaces the feet-level type. The
            // add call moves destBlockLocation up one block, which is safe because it is not read
            // again.
            blockType = destBlockLocation.add(0, 1, 0).getBlock().getType();
        }
        if (blockType != null) {
            // The move is cancelled only when flag returns true for this FLAG_ACTION report.
            if (PlayerData.flag(player, Check.ph1, prefix + blockType, Status.FLAG_ACTION))
                event.setCancelled(true);
        }
    }
}
