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
        if (event.getTo().distance(event.getFrom()) > 2.0) {
            return;
        }
        if (MovementListener.findSafeSpawn(player) == event.getFrom()) {
            return;
        }
        if (!isOnSolidEdge(event.getTo())) {
            return;
        }
        if (isOnSolidEdge(event.getFrom())) {
            return;
        }

        PlayerData.flag(player, Check.ph2, "", Status.BACKPORT);
    }

    public static boolean isOnSolidEdge(final Location location) {
        int x = 0;
        int z = 0;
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
        final Location l3 = new Location(location.getWorld(), location.getX(), location.getY(),
                location.getZ() + z);
        final Location l4 = new Location(location.getWorld(), location.getX() + x, location.getY(),
                location.getZ() + z);
        final Location l5 = new Location(location.getWorld(), location.getX() + x, location.getY(),
                location.getZ());
        boolean result = false;
        if (CollisionChecks.isFullBlock(l3.getBlock().getType()) && CollisionChecks.isSolidBlock(l3) && !CollisionChecks.isStairOrSlab(l3)) {
            result = true;
            l3.getBlock().getType();
        }
        if (CollisionChecks.isFullBlock(l4.getBlock().getType()) && CollisionChecks.isSolidBlock(l4) && !CollisionChecks.isStairOrSlab(l4)) {
            result = true;
            l4.getBlock().getType();
        }
        if (CollisionChecks.isFullBlock(l5.getBlock().getType()) && CollisionChecks.isSolidBlock(l5) && !CollisionChecks.isStairOrSlab(l5)) {
            result = true;
            l5.getBlock().getType();
        }
        if (CollisionChecks.isFullBlock(l3.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(l3.getBlock().getRelative(0, 1, 0).getLocation()) && !CollisionChecks.isStairOrSlab(l3.getBlock().getRelative(0, 1, 0).getLocation())) {
            result = true;
            l3.getBlock().getRelative(0, 1, 0).getType();
        }
        if (CollisionChecks.isFullBlock(l4.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(l4.getBlock().getRelative(0, 1, 0).getLocation()) && !CollisionChecks.isStairOrSlab(l4.getBlock().getRelative(0, 1, 0).getLocation())) {
            result = true;
            l4.getBlock().getRelative(0, 1, 0).getType();
        }
        if (CollisionChecks.isFullBlock(l5.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(l5.getBlock().getRelative(0, 1, 0).getLocation()) && !CollisionChecks.isStairOrSlab(l5.getBlock().getRelative(0, 1, 0).getLocation())) {
            result = true;
            l5.getBlock().getRelative(0, 1, 0).getType();
        }
        return result;
    }
}
