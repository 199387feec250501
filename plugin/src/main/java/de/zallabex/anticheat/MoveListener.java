/*
 * Flags a player under check ph2, with a BACKPORT status, when a short move takes them from a spot
 * with no qualifying solid block beside it to a spot that has one. isOnSolidEdge makes this test
 * for both ends of the move by looking at nearby block columns at foot and head height.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener extends CheckListener {

    @Override
    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) {
        Player player = event.getPlayer();
        player.getName();
        if (PlayerData.isExempt(player)) {
            return;
        }
        // Moves longer than two blocks return early, so teleports never reach the edge test.
        if (event.getTo().distance(event.getFrom()) > 2.0) {
            return;
        }
        if (MovementListener.findSafeSpawn(player) == event.getFrom()) {
            return;
        }
        // A flag needs both conditions: the destination touches a solid edge and the origin did
        // not. Walking along a wall after first reaching it raises nothing.
        if (!isOnSolidEdge(event.getTo())) {
            return;
        }
        if (isOnSolidEdge(event.getFrom())) {
            return;
        }

        PlayerData.flag(player, Check.ph2, "", Status.BACKPORT);
    }

    /**
     * Returns true when a full, solid block that is not a stair or slab lies toward the nearest z
     * side, the nearest x side or the corner between them, at foot level or one block up.
     */
    public static boolean isOnSolidEdge(final Location location) {
        int x = 0;
        int z = 0;
        // Java's % keeps the sign of the coordinate, so negative values need their own ranges. The
        // offset is 1 within 0.3 of the block's higher side, -1 within 0.3 of its lower side, and
        // 0 otherwise. For example, 5.8 gives 0.8 and so 1, and -0.2 is 0.8 into its block and
        // also gives 1.
        if (location.getX() % 1.0 > 0.7 || (location.getX() % 1.0) > -0.3 && (location.getX() % 1.0) < 0.0) {
            x = 1;
        } else if (location.getX() % 1.0 < 0.3 && location.getX() % 1.0 > 0.0 || (location.getX() % 1.0) < -0.7) {
            x = -1;
        }
        if (location.getZ() % 1.0 > 0.7 || (location.getZ() % 1.0) > -0.3 && (location.getZ() % 1.0) < 0.0) {
            z = 1;
        } else {
            if (location.getZ() % 1.0 < 0.3 && location.getZ() % 1.0 > 0.0 || (location.getZ() % 1.0) < -0.7) {
                z = -1;
            }
        }
        // An offset of 0 leaves a neighbour in the player's own column.
        final Location zNeighbour = new Location(location.getWorld(), location.getX(), location.getY(),
                location.getZ() + z);
        final Location cornerNeighbour = new Location(location.getWorld(), location.getX() + x, location.getY(),
                location.getZ() + z);
        final Location xNeighbour = new Location(location.getWorld(), location.getX() + x, location.getY(),
                location.getZ());
        boolean result = false;
        if (CollisionChecks.isFullBlock(zNeighbour.getBlock().getType()) && CollisionChecks.isSolidBlock(zNeighbour) && !CollisionChecks.isStairOrSlab(zNeighbour)) {
            result = true;
            zNeighbour.getBlock().getType();
        }
        if (CollisionChecks.isFullBlock(cornerNeighbour.getBlock().getType()) && CollisionChecks.isSolidBlock(cornerNeighbour) && !CollisionChecks.isStairOrSlab(cornerNeighbour)) {
            result = true;
            cornerNeighbour.getBlock().getType();
        }
        if (CollisionChecks.isFullBlock(xNeighbour.getBlock().getType()) && CollisionChecks.isSolidBlock(xNeighbour) && !CollisionChecks.isStairOrSlab(xNeighbour)) {
            result = true;
            xNeighbour.getBlock().getType();
        }
        // The same three spots are tested again one block higher.
        if (CollisionChecks.isFullBlock(zNeighbour.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(zNeighbour.getBlock().getRelative(0, 1, 0).getLocation()) && !CollisionChecks.isStairOrSlab(zNeighbour.getBlock().getRelative(0, 1, 0).getLocation())) {
            result = true;
            zNeighbour.getBlock().getRelative(0, 1, 0).getType();
        }
        if (CollisionChecks.isFullBlock(cornerNeighbour.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(cornerNeighbour.getBlock().getRelative(0, 1, 0).getLocation()) && !CollisionChecks.isStairOrSlab(cornerNeighbour.getBlock().getRelative(0, 1, 0).getLocation())) {
            result = true;
            cornerNeighbour.getBlock().getRelative(0, 1, 0).getType();
        }
        if (CollisionChecks.isFullBlock(xNeighbour.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(xNeighbour.getBlock().getRelative(0, 1, 0).getLocation()) && !CollisionChecks.isStairOrSlab(xNeighbour.getBlock().getRelative(0, 1, 0).getLocation())) {
            result = true;
            xNeighbour.getBlock().getRelative(0, 1, 0).getType();
        }
        return result;
    }
}
