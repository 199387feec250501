/*
 * Runnable that kicks the player passed to its constructor; the kick reason is the configured
 * prefix message followed by the ban message.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Messages;

import org.bukkit.entity.Player;

class BanKickTask implements Runnable {

    private final Player player;

    BanKickTask(Player player) { this.player = player; }

    public void run() {
        player.kickPlayer((new StringBuilder(CheckConfig.getMessage(Messages.PREFIX)))
                .append(CheckConfig.getMessage(Messages.BAN_MESSAGE)).toString());
    }
}
