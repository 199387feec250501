/*
 * Runnable that teleports a stored player to a stored location when run, so the teleport can be
 * handed to a scheduler.
 */
package de.zallabex.anticheat;

import org.bukkit.Location;
import org.bukkit.entity.Player;

class TeleportTask implements Runnable {
    private final Player player;
    private final Location location;

    TeleportTask(Player player, Location location) {
        this.player = player;
        this.location = location;
    }

    @Override
    public void run() {
        this.player.teleport(this.location);
    }
}
