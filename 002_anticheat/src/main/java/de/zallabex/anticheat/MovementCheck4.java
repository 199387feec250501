/*
 * Watches player movement and sneaking and flags players who break configured limits, punishing
 * them for the two speed checks when the flag call reports true. A move is checked for horizontal
 * ground speed and then, when the player is in liquid, for swimming speed. Sneak toggles are
 * counted per player and judged once a second by onTick. All state lives in per-player data from
 * PlayerDataManager: last horizontal distance, last swim distance, sneak count and sneak timer, so
 * each check compares a move against the one before it.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffectType;

public class MovementCheck4 extends CheckListener {

	/**
	 * Six entries built once when the class loads; entries 0, 4 and 5 are passed to CheckConfig as
	 * keys, and entries 1, 2 and 3 are appended to flag messages.
	 */
	private static final String[] STRINGS;

	// Decodes the string table: two packed parts, each split into XOR-encoded chunks.
	static {
		String[] packed = new String[2];
		int packedCount = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0011';
		int index = -1;
		while (true) {
			index++;
			// The loop's index++ skips the length character read at the end of the last pass, so
			// each chunk starts just after its own length prefix.
			char[] chars = source.substring(index, index + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 14;
					break;
				case 4:
					key = 38;
					break;
				case 5:
					key = 33;
					break;
				default:
					key = 126;
					break;
				}
				// XOR with a key picked by the character's position within its chunk, cycling
				// every seven characters, so the same character can come out differently at
				// different offsets.
				chars[i] = (char) (chars[i] ^ key);
			}
			packed[packedCount++] = new String(chars).intern();
			if ((index += chunkLength) >= sourceLength) {
				break;
			}
			chunkLength = source.charAt(index);
		}

		String[] strings = new String[6];
		int stringCount = 0;
		// The second packed part is decoded first.
		for (int part = 1; part >= 0; part--) {
			String data = packed[part];
			int dataLength = data.length();
			char partLength = '\b';
			int position = -1;
			while (true) {
				position++;
				char[] chars = data.substring(position, position + partLength).toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 7) {
					case 0:
						key = 101;
						break;
					case 1:
						key = 36;
						break;
					case 2:
						key = 71;
						break;
					case 3:
						key = 54;
						break;
					case 4:
						key = 18;
						break;
					case 5:
						key = 55;
						break;
					default:
						key = 4;
						break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				strings[stringCount++] = new String(chars).intern();
				if ((position += partLength) >= dataLength) {
					break;
				}
				partLength = data.charAt(position);
			}
		}
		STRINGS = strings;
	}

	@Override
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		try {
			if (PlayerDataManager.isMovementExempt(p)) {
				return;
			}
		} catch (RuntimeException e2) {
			throw e2;
		}
		double dx = e.getFrom().getX() - e.getTo().getX();
		double dz = e.getFrom().getZ() - e.getTo().getZ();
		// Only x and z are used, so falling or jumping never adds to the distance; a move from (0,
		// 0) to (0.3, 0.4) gives 0.5.
		double distance = Math.sqrt(dx * dx + dz * dz);
		double maxSpeed = 0;
		try {
			maxSpeed = CheckConfig
					.getDoubleValue(
							Check.ns7,
							STRINGS[0]);
		} catch (RuntimeException e2) {
			throw e2;
		}

		if (LocationUtil.allowsSpeedBonus(e.getFrom()))
			maxSpeed = maxSpeed + 0.06;
		try {
			if (MovementUtils.shouldCheckSpeed(e.getTo(), e.getFrom())) {
				if (distance > maxSpeed) {
					double tolerance = 0.01;
					// Flags only if this move is not clearly slower than the last one: with a last
					// distance of 0.40, a move of 0.395 is flagged (0.39 < 0.395), but 0.38 is
					// not, so one slower move lets a player pass.
					if (PlayerDataManager.getData(p).getLastHorizontalDistance() - tolerance < distance) {
						// The message holds the limit, a fixed text and the distance rounded to
						// three decimals, for example 0.3 and 0.4567 give 0.3 then 0.457.
						if (PlayerDataManager.flag(p, Check.ns7, new StringBuilder(String.valueOf(maxSpeed)).append(STRINGS[1]).append(
								Math.round(distance * 1000.0D) / 1000.0D).toString()))
							Punisher.punish(p);
					}
				}
			}
			// Stored on every move that gets this far, flagged or not, and before the boat scan
			// can return, so the next move always compares against this one.
			PlayerDataManager.getData(p).setLastHorizontalDistance(distance);
		} catch (RuntimeException e2) {
			throw e2;
		}
		// Players close to a boat are not checked for swimming speed.
		for (Entity entity : p.getWorld().getEntities()) {
			try {
				if ((entity.getLocation().distance(e.getTo()) < 4.0D) && (entity.getType() == EntityType.BOAT)) {
					return;
				}
			} catch (RuntimeException e2) {
				throw e2;
			}
		}

		try {
			if ((!p.hasPotionEffect(PotionEffectType.SPEED))
					&& (BlockChecks.isInLiquid(p.getLocation()))
					&& (!BlockChecks.isSwimExempt(e.getTo()))
					&& (!BlockChecks.isSwimExempt(e.getFrom()))) {
				double y = e.getFrom().getY();
				// Taking the lower y for the start point means a descent is measured by horizontal
				// distance alone, while a rise counts in full: from y 60 to 59 with a horizontal
				// step of 0.2 gives 0.2, but from 59 to 60 gives about 1.02.
				if (y > e.getTo().getY()) {
					y = e.getTo().getY();
				}
				Location loc = new Location(p.getWorld(), e.getFrom().getX(),
						y, e.getFrom().getZ());
				Location loc2 = new Location(p.getWorld(), e.getTo().getX(), e
						.getTo().getY(), e.getTo().getZ());
				// A last swim distance of zero, set by the else branch, means the player was not
				// in liquid before, so the first move into liquid is never flagged; the 0.003
				// tolerance works like the 0.01 used for ground speed.
				if (PlayerDataManager.getData(p).getLastSwimDistance() != 0
						&& loc2.distance(loc) > CheckConfig
								.getDoubleValue(Check.sw1,
										STRINGS[4])
						&& PlayerDataManager.getData(p)
								.getLastSwimDistance() - 0.003 <= loc2.distance(loc)) {

					// Depth Strider boots allow a higher swimming speed.
					if (p.getInventory().getBoots() != null
							&& p.getInventory().getBoots()
									.containsEnchantment(Enchantment.DEPTH_STRIDER)
							&& loc2.distance(loc) < CheckConfig
									.getDoubleValue(Check.sw1,
											STRINGS[4])

									+ 0.2
									* p.getInventory().getBoots()
											.getEnchantmentLevel(
													Enchantment.DEPTH_STRIDER) / 3.0D) {
						// Each boot level adds a third of 0.2, so with a limit of 0.15 and level 3
						// a swim distance below 0.35 is excused, still stored for the next move.
						PlayerDataManager.getData(p).setLastSwimDistance(loc2.distance(loc));
						return;
					}
					// Rounded to two decimals only for the message; the stored value below is not
					// rounded.
					double rounded = Math.round(loc2.distance(loc) * 100.0D) / 100.0D;
					if (PlayerDataManager.flag(p, Check.sw1, STRINGS[2] + rounded)) {
						Punisher.punish(p);
					}
				}
				PlayerDataManager.getData(p).setLastSwimDistance(loc2.distance(loc));
			} else {
				// Zeroing marks that the player left liquid or was excused by speed or exemption
				// blocks, so checking starts again fresh next time.
				PlayerDataManager.getData(p).setLastSwimDistance(0.0D);
				return;
			}
		} catch (RuntimeException e2) {
			throw e2;
		}
	}

	@Override
	public void onPlayerToggleSneak(PlayerToggleSneakEvent e) {
		Player p = e.getPlayer();
		try {
			if (PlayerDataManager.isExempt(p))
				return;
		} catch (RuntimeException e2) {
			throw e2;
		}
		// The event fires both when sneaking starts and when it stops, so one press and release
		// counts as two toggles.
		PlayerDataManager.getData(p).setSneakToggles(PlayerDataManager.getData(p).getSneakToggles() + 1);
	}

	@Override
	public void onTick() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			// Until a second has passed on a player's timer, their toggles keep adding up across
			// ticks.
			if (!PlayerDataManager.getData(p).getSneakTimer().hasPassed(1000L))
				continue;
			try {
				PlayerDataManager.getData(p).getSneakTimer().reset();
				// The int count is compared with a double limit, so a limit of 10 flags at exactly
				// 10 toggles in one window; unlike the speed checks, this flag never leads to a
				// punishment here.
				if (PlayerDataManager.getData(p).getSneakToggles() >= CheckConfig
						.getDoubleValue(Check.sn1,
								STRINGS[5])) {
					PlayerDataManager.flag(p, Check.sn1, STRINGS[3]
							+ PlayerDataManager.getData(p).getSneakToggles());
				}
			} catch (RuntimeException e) {
				throw e;
			}
			// Runs after every finished window, flagged or not, so each window counts from zero.
			PlayerDataManager.getData(p).setSneakToggles(0);
		}
	}
}
