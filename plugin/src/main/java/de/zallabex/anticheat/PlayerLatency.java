package de.zallabex.anticheat;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Counts the moves a player has made in the air since last standing on the ground.
 */
public class PlayerLatency extends CheckListener {

	public static int getAirTicks(Player p) {
		return PlayerData.getData(p).getFallTicks();
	}

	@Override
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (!p.isOnGround()) {
			PlayerData.getData(p).setFallTicks(getAirTicks(p) + 1);
		} else {
			PlayerData.getData(p).setFallTicks(0);
		}
	}
}
