package de.zallabex.anticheat;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Clears the velocity a player was checked against, unless a newer velocity arrived in the meantime
 */
class ResetTask implements Runnable {

    private final MovementCheck check;
    private final Player player;
    private final Vector velocity;

    ResetTask(MovementCheck check, Player player, Vector velocity) {
        this.check = check;
        this.player = player;
        this.velocity = velocity;
    }

    public void run() {
        if (!player.isOnline()) {
            return;
        }
        Vector current = PlayerData.getData(player).getHorizontalVelocity();
        if (current == null || current.equals(velocity)) {
            check.reset(player);
        }
    }
}
