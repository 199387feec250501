package de.zallabex.anticheat;

import org.bukkit.entity.Player;

class KickTask implements Runnable {

    private final Player player;
    private final String message;

    KickTask(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public void run() {
        player.kickPlayer(message);
    }
}
