/*
 * Checks each horizontal, grounded, non-sneaking move of a player who is not exempt and has one to
 * three non-air blocks in the layer below. A move at a block edge whose length repeats the last
 * recorded edge move, 250 to 2000 ms later, is flagged under Check.msw2 and may be cancelled and
 * slowed. Separately, a move at an edge while the yaw is off the four axes adds a violation, and
 * any other move decays the counter. All state lives in the per-player data from
 * PlayerDataManager: last move time and distance, violations and the punish deadline.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MovementCheck5 extends CheckListener {
	@Override
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		if (PlayerDataManager.isExempt(player)) return;
		if (player.isSneaking()) return;

		// Only horizontal movement matters, so pure vertical moves and head turns return before
		// any state changes.
		if (event.getFrom().getZ() == event.getTo().getZ() && event.getFrom().getX() == event.getTo().getX()) return;
		if (!player.isOnGround()) return;
		if (!isStandingNearWall(player)) return;
		// A step of 0.08 to 0.22 blocks (both exclusive) with no Y change, taken at an edge, is
		// the candidate pattern.
		if (isOnBlockEdge(player, event.getTo()) && event.getFrom().distance(event.getTo()) > 0.08 && event.getFrom().distance(event.getTo()) < 0.22 && event.getFrom().getY() == event.getTo().getY()) {
			// Both distances are rounded to two decimals, so 0.1349 and 0.1251 both become 0.13
			// and count as a repeat, while 0.1351 becomes 0.14.
			if (System.currentTimeMillis() - PlayerDataManager.getData(player).getLastMoveTime() < 2000 && System.currentTimeMillis() - PlayerDataManager.getData(player).getLastMoveTime() > 250 && roundToHundredths(event.getFrom().distance(event.getTo())) == roundToHundredths(PlayerDataManager.getData(player).getLastMoveDistance())) {
				if(PlayerDataManager.flagPlayer(player, Check.msw2, "")) {
					event.setCancelled(true);
					player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 255, false, false));
					player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 100, 128, false, false));
					// Stores a deadline 5000 ms ahead; the potion durations of 100 are in ticks.
					PlayerDataManager.getData(player).setPunishUntil(System.currentTimeMillis() + 5000);
				}
			}
			// Time and distance are recorded for every candidate move, flagged or not, so the next
			// move is compared with the latest one.
			PlayerDataManager.getData(player).setLastMoveTime(System.currentTimeMillis());
			PlayerDataManager.getData(player).setLastMoveDistance(event.getFrom().distance(event.getTo()));
		}
		// Yaw comes from the player's current location, not from event.getTo().
		double yaw = player.getLocation().getYaw();
		// True within 10 degrees of a multiple of 90 in both the positive and negative ranges; a
		// yaw of 175 is aligned, 45 is not.
		boolean isAligned = (yaw < 190 && yaw > 170) || (yaw > -190 && yaw < -170) || (yaw < -350 && yaw >= -360) || (yaw > -10 && yaw <= 0) || (yaw > 350 && yaw <= 360) || (yaw < 10 && yaw >= 0) || (yaw < 280 && yaw > 260) || (yaw > 80 && yaw < 100) || (yaw > -280 && yaw < -260) || (yaw > -100 && yaw < -80);
		if(!isAligned) {
			if(isOnBlockEdge(player, event.getTo())) {
				updateViolations(player, true);
				return;
			}
		}
		// Reached by aligned moves and by unaligned moves away from an edge, both of which decay
		// the counter.
		updateViolations(player, false);
	}

	// Counts the non-air blocks in the 3x3 layer below the player; true for one to three of them
	public boolean isStandingNearWall(Player player) {
		// Example: on a single pillar block the count is 1 and the method returns true; on a full
		// floor it is 9 and it returns false.
		Location playerLocation = player.getLocation();

		int solidBlocks = 0;

		for (int x = playerLocation.getBlockX() - 1; x <= playerLocation.getBlockX() + 1; x++) {
			for (int z = playerLocation.getBlockZ() - 1; z <= playerLocation.getBlockZ() + 1; z++) {
				Location location = new Location(playerLocation.getWorld(), x, playerLocation.getBlockY() - 1, z);
				if (location.getBlock().getType() != Material.AIR) solidBlocks++;
			}
		}
		return solidBlocks == 1 || solidBlocks == 2 || solidBlocks == 3;
	}

	/**
	 * Filled once by the static block below; the other methods read it by index and compare
	 * entries by reference.
	 */
	private static final String[] strings;

	// Decodes the packed string table: first into two XOR-encoded parts, then into the single entries
	static {
		String[] packedParts = new String[2];
		int partCount = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 11;
		int position = -1;
		while (true) {
			// After each segment, the char that follows gives the next segment's length; the loop
			// ends once the position reaches the end of the input.
			char[] chars = packed.substring(++position, position + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0: key = 91; break;
					case 1: key = 25; break;
					case 2: key = 34; break;
					case 3: key = 6; break;
					case 4: key = 46; break;
					case 5: key = 73; break;
					default: key = 70; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interning lets the reference comparisons in isSideClear match any equal string.
			packedParts[partCount++] = new String(chars).intern();
			if ((position += segmentLength) >= packedLength) break;
			segmentLength = packed.charAt(position);
		}

		String[] names = new String[10];
		int nameCount = 0;
		// Parts are read in reverse order, so the entries from part 1 come first in the table.
		for (int part = 1; part >= 0; part--) {
			String source = packedParts[part];
			int sourceLength = source.length();
			segmentLength = 2;
			position = -1;
			while (true) {
				char[] chars = source.substring(++position, position + segmentLength).toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 7) {
						case 0: key = 17; break;
						case 1: key = 76; break;
						case 2: key = 94; break;
						case 3: key = 110; break;
						case 4: key = 11; break;
						case 5: key = 6; break;
						default: key = 61; break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				names[nameCount++] = new String(chars).intern();
				if ((position += segmentLength) >= sourceLength) break;
				segmentLength = source.charAt(position);
			}
		}
		strings = names;
	}

	public double roundToHundredths(double num) {
		// Example: 0.1349 * 100 = 13.49, which rounds to 13 and gives 0.13.
		return Math.round(num * 100) / 100.0;
	}

	public boolean isOnBlockEdge(Player player, Location location) {
		// A non-air block directly below the player's feet rules out an edge at once.
		if(player.getLocation().clone().add(0, -1, 0).getBlock().getType() != Material.AIR) return false;

		// Java's % keeps the dividend's sign, so x = 10.7 gives 0.7 here, while x = -10.7 gives
		// -0.7 and is handled by the negative ranges further down.
		if(location.getX() % 1 >= 0.690 && location.getX() % 1 <= 0.708) {
			if (isSideClear(player, strings[0])) return true;
		}
		if(location.getX() % 1 >= 0.292 && location.getX() % 1 <= 0.310) {
			if (isSideClear(player, strings[8])) {
				return true;
			}
		}
		if(location.getX() % 1 <= -0.690 && location.getX() % 1 >= -0.708) {
			if (isSideClear(player, strings[8])) {
				return true;
			}
		}
		if(location.getX() % 1 <= -0.292 && location.getX() % 1 >= -0.310) {
			if (isSideClear(player, strings[0])) {
				return true;
			}
		}
		if(location.getZ() % 1 >= 0.690 && location.getZ() % 1 <= 0.708) {
			if (isSideClear(player, strings[3])) {
				return true;
			}
		}
		if(location.getZ() % 1 >= 0.292 && location.getZ() % 1 <= 0.310) {
			if (isSideClear(player, strings[2])) {
				return true;
			}
		}
		if(location.getZ() % 1 <= -0.690 && location.getZ() % 1 >= -0.708) {
			if(isSideClear(player, strings[2])) {
				return true;
			}
		}
		if(location.getZ() % 1 <= -0.292 && location.getZ() % 1 >= -0.310) {
			if(isSideClear(player, strings[3])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when face is the same reference as one of four table entries and all six
	 * blocks on that side, at foot and head height across three columns, are air; any other face
	 * gives false.
	 */
	public boolean isSideClear(Player player, String face) {
		if(face == strings[4]) {
			if(player.getLocation().getBlock().getRelative(0, 0, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(0, 1, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 0, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 1, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(-1, 0, 1).getType() != Material.AIR) return false;
			return player.getLocation().getBlock().getRelative(-1, 1, 1).getType() == Material.AIR;
		}
		if(face == strings[6]) {
			if(player.getLocation().getBlock().getRelative(0, 0, -1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(0, 1, -1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 0, -1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 1, -1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(-1, 0, -1).getType() != Material.AIR) return false;
			return player.getLocation().getBlock().getRelative(-1, 1, -1).getType() == Material.AIR;
		}
		if(face == strings[1]) {
			if(player.getLocation().getBlock().getRelative(1, 0, 0).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 1, 0).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 0, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 1, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(1, 0, -1).getType() != Material.AIR) return false;
			return player.getLocation().getBlock().getRelative(1, 1, -1).getType() == Material.AIR;
		}
		if(face == strings[5]) {
			if(player.getLocation().getBlock().getRelative(-1, 0, 0).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(-1, 1, 0).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(-1, 0, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(-1, 1, 1).getType() != Material.AIR) return false;
			if(player.getLocation().getBlock().getRelative(-1, 0, -1).getType() != Material.AIR) return false;
			return player.getLocation().getBlock().getRelative(-1, 1, -1).getType() == Material.AIR;
		}
		return false;
	}

	/**
	 * Moves off an edge remove 4 violations, floored at 0: a count of 3 becomes 0. Moves at an
	 * edge add 1.
	 */
	public void updateViolations(Player player, boolean onEdge) {
		if(!onEdge) {
			if(PlayerDataManager.getData(player).getViolations() <= 0) return;
			PlayerDataManager.getData(player).setViolations(Math.max(0, PlayerDataManager.getData(player).getViolations() - 4));
			return;
		}
		PlayerDataManager.getData(player).setViolations(PlayerDataManager.getData(player).getViolations() + 1);

		// The threshold is read from ConfigStore under Check.msw1 with the key strings[9].
		if (PlayerDataManager.getData(player).getViolations() >= ConfigStore.getDoubleValue(Check.msw1, strings[9])) {
			// The counter drops by 2 before flagging, so with a threshold of 10 a count of 10 is
			// reported as 8 and needs two more edge moves to flag again.
			PlayerDataManager.getData(player).setViolations(PlayerDataManager.getData(player).getViolations() - 2);
			// The message is strings[7] followed by the reduced count. Punishment happens only
			// when flagPlayer returns true.
			if(PlayerDataManager.flagPlayer(player, Check.msw1, strings[7] + PlayerDataManager.getData(player).getViolations()))
				Punisher.punish(player);
		}
	}
}
