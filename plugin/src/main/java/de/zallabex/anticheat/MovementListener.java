package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.TickEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffectType;

public class MovementListener extends CheckListener {

	@Override
	public void onPlayerMove(PlayerMoveEvent e) {
		final Player p = e.getPlayer();
		// the last location on solid ground, where the player is set back to
		if (isSafeLocation(e.getFrom())) {
			PlayerData.getData(p).setSafeLocation(e.getFrom());
		}
		if (PlayerData.isExempt(p)) {
			return;
		}
		// -1337 marks a rotation that has not been recorded yet
		if (PlayerData.getData(p).getLastPitch() != -1337.0F) {
			if (PlayerData.getData(p).getLastYaw() != -1337.0F) {
				if ((PlayerData.getData(p).getLastPitch() == e.getTo().getPitch())) {
					if (PlayerData.getData(p).getLastYaw() == e.getTo().getYaw()) {
						if (Math.max(e.getFrom().getYaw(), e.getTo().getYaw()) - Math.min(e.getFrom().getYaw(),
								e.getTo().getYaw()) > 20.0) {
							if (Math.max(e.getFrom().getPitch(), e.getTo().getPitch()) - Math
									.min(e.getFrom().getPitch(), e.getTo().getPitch()) > 20.0) {
								PlayerData.flag(p, Check.bp11, strings[4], Status.BACKPORT);
							}
						}
					}
				}
			}
		}
		PlayerData.getData(p).setLastPitch(e.getFrom().getPitch());
		PlayerData.getData(p).setLastYaw(e.getFrom().getYaw());
	}
	
	@Override
	public void onPlayerTeleport(PlayerTeleportEvent e) {
		final Player p = e.getPlayer();
		PlayerData.getData(p).setLastPitch(-1337.0F);
		boolean state = Flags.state;
		PlayerData.getData(p).setLastYaw(-1337.0F);
		PlayerData.getData(p).setRotationPitch(0.0F);
		PlayerData.getData(p).setRotationYaw(0.0F);
		PlayerData.getData(p).setRotationSkips(PlayerData.getData(p).getRotationSkips() + 2);
		PlayerData.getData(p).setSpeed(PlayerData.getData(p).getSpeed() - 2.0);
		if (!CheckListener.toggleFlag) {
			return;
		}
		Flags.state = !state;
	}

	@Override
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		PlayerData.getData(p).setChannelInjector(new PlayerChannelInjector(p));
	}

	@Override
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		PlayerData.getData(p).getChannelInjector().uninject();
	}

	@Override
	public void onCustomEvent(TickEvent e) {
		boolean state = Flags.state;
		Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
		boolean skipCheck = state;
		while (true) {
			if (!skipCheck && !iterator.hasNext()) {
				if (!state) {
					return;
				}
				continue;
			}
			skipCheck = false;
			Player p = iterator.next();
			if (PlayerData.getData(p).getTeleportCount() > 0) {
				if (!PlayerData.isExempt(p)) {
					p.teleport(p.getLocation());
					PlayerData.getData(p)
							.setTeleportCount(PlayerData.getData(p).getTeleportCount() + 1);
					if (PlayerData.getData(p).getTeleportCount() == 2) {
						PlayerData.flag(p, Check.bp13, "",
								Status.NOTHING);
					}
				}
			}
			if (PlayerData.getData(p).getPingTimer().hasPassed(100L)) {
				PlayerData.getData(p).getPingTimer().reset();
				int ping = 100;
				try {
					// reads the ping field of the server-side player handle via reflection
					Object serverPlayer = Class
							.forName(StringDecryptor.decodeName(new StringBuilder(strings[6])
									.append(Main.serverVersion).append(strings[7]).toString()))
							.cast(p);
					Class<?> serverPlayerClass = serverPlayer.getClass();
					Class<?>[] parameterTypes = new Class[0];
					Object handle = serverPlayerClass
							.getMethod(StringDecryptor.lookupMethodName(strings[5], serverPlayerClass,
									parameterTypes), parameterTypes)
							.invoke(serverPlayer);
					Class<?> handleClass = handle.getClass();
					ping = handleClass.getField(StringDecryptor.lookupFieldName(handleClass, strings[0]))
							.getInt(handle);
				} catch (ClassNotFoundException
						| IllegalAccessException
						| IllegalArgumentException | InvocationTargetException
						| NoSuchFieldException | SecurityException
						| NoSuchMethodException e1) {
					e1.printStackTrace();
				}

				int previousPing = PlayerData.getData(p).getPing();
				PlayerData.getData(p)
						.setPing((ping + previousPing) / 2);
			}

			if (System.currentTimeMillis()
					- PlayerData.getData(p).getLastTickTime() > 49) {
				PlayerData.getData(p).setSpeed((PlayerData
						.getData(p)
						.getSpeed() - ((System.currentTimeMillis()
						- PlayerData.getData(p).getLastTickTime()) / 50.0D))
						* 0.98D);
				if (PlayerData.getData(p).getSpeed() < -2.5D) {
					PlayerData.getData(p).setSpeed(-2.5D);
				}
				if (PlayerData.getData(p).getSpeed() > 0.0D) {
					PlayerData.getData(p).setSpeed(PlayerData
							.getData(p).getSpeed() * 0.92D);
				}

				final double speed = PlayerData.getData(p).getSpeed();
				final int airTicks = PlayerData.getAirTicks(p);
				double velocifactor = (airTicks / 25)
						+ (Main.getLagMillis() / 25);
				double maxSpeed = CheckConfig.getCheckValue(Check.bp7,
						strings[8])
						+ velocifactor * (
								System.currentTimeMillis()
										- PlayerData.getData(p)
												.getLastTickTime()) / 50.0D;

				double lastCurrent = PlayerData
						.getData(p).getSpeed();

				if (speed >= maxSpeed + 0.5D
						|| ((speed >= maxSpeed) && ((PlayerData
								.getData(p).getLastSpeed() + speed) >= (maxSpeed * 2D)))
						|| ((speed >= maxSpeed) && ((System
								.currentTimeMillis() - PlayerData
								.getData(p).getLastExceedTime()) < 2500))) {
					if ((speed >= maxSpeed + 0.3D)
							|| ((System.currentTimeMillis() - PlayerData
									.getData(p).getLastExceedTime()) < 1000)) {
						PlayerData
								.flag(p,
										Check.bp7,
										new StringBuilder(
												strings[10])
												.append(Math
														.round(speed * 10.0D) / 10.0D)
												.append(strings[2])
												.append(Main.getLagMillis())
												.append(strings[1])
												.append(Math
														.round(PlayerData
																.getData(p)
																.getLastSpeed() * 10.0D) / 10.0D)
												.toString(),
										Status.BACKPORT);
					} else {
						PlayerData
								.flag(p,
										Check.bp7,
										new StringBuilder(
												strings[10])
												.append(Math
														.round(speed * 10.0D) / 10.0D)
												.append(strings[2])
												.append(Main.getLagMillis())
												.append(strings[1])
												.append(Math
														.round(PlayerData
																.getData(p)
																.getLastSpeed() * 10.0D) / 10.0D)
												.toString(),
										Status.NOTHING);
					}
					PlayerData.getData(p).setSpeed(
							maxSpeed - 1.01D);
				}

				if (speed >= maxSpeed) {
					PlayerData
							.getData(p)
							.setLastExceedTime(System
									.currentTimeMillis());
				}

				PlayerData
						.getData(p)
						.setLastTickTime(System
								.currentTimeMillis());
				PlayerData
						.getData(p)
						.setLastSpeed(lastCurrent);
			}
		}
	}

	public static void checkRotation(Player p, float yaw, float pitch) {
		if (PlayerData.isExempt(p)) {
			return;
		}
		if (p.isInsideVehicle()) {
			return;
		}
		if (PlayerData.getData(p).getRotationSkips() > 0) {
			PlayerData.getData(p).setRotationSkips(PlayerData.getData(p).getRotationSkips() - 1);
			return;
		}
		if (PlayerData.getData(p).getRotationPitch() != 0.0F) {
			if (PlayerData.getData(p).getRotationYaw() != 0.0F) {
				if (yaw == PlayerData.getData(p).getRotationYaw()) {
					if (pitch == PlayerData.getData(p).getRotationPitch()) {
						PlayerData.flag(p, Check.bp2, "",
								Status.BACKPORT);
						PlayerData.getData(p).setRotationPitch(0.0F);
						PlayerData.getData(p).setRotationYaw(0.0F);
						return;
					}
				}
			}
		}
		PlayerData.getData(p).setRotationPitch(pitch);
		PlayerData.getData(p).setRotationYaw(yaw);
	}

	public static void checkCounter(Player p) {
		if (PlayerData.isExempt(p)) {
			return;
		}
		int packetCount = PlayerData.getData(p).getPacketCounter() + 1;
		if (PlayerData.getData(p).getCounterTimer().hasPassed(1000L)) {
			PlayerData.getData(p).getCounterTimer().reset();
			if (packetCount > CheckConfig.getCheckValue(Check.bp3, strings[9])) {
				PlayerData.flag(p, Check.bp3,
						packetCount + strings[3], Status.FLAG_ACTION);
			}
			packetCount = 1;
		}
		PlayerData.getData(p).setPacketCounter(packetCount);
	}

	// the location the player was last teleported to, or where the player is if none is recorded
	public static Location findSafeSpawn(Player p) {
		if (PlayerData.getData(p).getLastLocation() != null) {
			return PlayerData.getData(p).getLastLocation();
		}
		return p.getLocation();
	}

	// the last location on solid ground the player stood on, or where the player is if none is recorded
	public static Location findSafeLocation(Player p) {
		if (PlayerData.getData(p).getSafeLocation() != null) {
			return PlayerData.getData(p).getSafeLocation();
		}
		return p.getLocation();
	}

	// feet and head are free and the block below is solid
	public static boolean isSafeLocation(Location location) {
		Block feet = location.getBlock();
		return !feet.getType().isSolid() && !feet.getRelative(0, 1, 0).getType().isSolid()
				&& feet.getRelative(0, -1, 0).getType().isSolid();
	}

	public static boolean isOnSlime(Player p) {
		return p.getLocation().getBlock().getRelative(0, -1, 0).getType() == Material.SLIME_BLOCK;
	}

	// the first solid block below the player is a slime block
	public static boolean isAboveSlime(Player p) {
		Block block = p.getLocation().getBlock().getRelative(0, -1, 0);
		while (block.getY() >= 0) {
			if (block.getType().isSolid()) {
				return block.getType() == Material.SLIME_BLOCK;
			}
			block = block.getRelative(0, -1, 0);
		}
		return false;
	}

	// a velocity the player took is still being followed (MovementCheck)
	public static boolean isFollowingVelocity(Player p) {
		return PlayerData.getData(p).getVelocityStartTime() != 0L;
	}

	public static boolean isFlightExempt(Player p) {
		return p.getAllowFlight() || p.isInsideVehicle() || isFollowingVelocity(p);
	}

	public static boolean isSpeedExempt(Player p) {
		return p.hasPotionEffect(PotionEffectType.SPEED) || p.isInsideVehicle() || isFollowingVelocity(p);
	}

	private static final String[] strings;
	// The strings are stored XOR-encoded in two packed parts; every segment is preceded by its length.
	static {
		String[] decoded = new String[11];
		int count = 0;
		String packed = ".Bg!\u0007~Gh5^*\u001d\u0006~Gh!\u00100\u0016~[h%AuI-\u000b`(\n\u007fS;\u000bz#I\u007fS:\u001a7Fy)YcT<GlfX\u007fI?_`)D0^6Jg!O\t9N}\u000eK~Y2N\u00171YnhHeV5B}hIb\\8_k3A{T*\u0005\u0013pNg2CdDph{'Ldm2Jp#X\n3Jq$K|\\0Hl\n3Jq6KsV;_z";
		int packedLength = ".Bg!\u0007~Gh5^*\u001d\u0006~Gh!\u00100\u0016~[h%AuI-\u000b`(\n\u007fS;\u000bz#I\u007fS:\u001a7Fy)YcT<GlfX\u007fI?_`)D0^6Jg!O\t9N}\u000eK~Y2N\u00171YnhHeV5B}hIb\\8_k3A{T*\u0005\u0013pNg2CdDph{'Ldm2Jp#X\n3Jq$K|\\0Hl\n3Jq6KsV;_z".length();
		char partLength = '\u0004';
		int index = -1;
		boolean secondPart = false;
		while (true) {
			char[] chars = packed.substring(++index, index + partLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 70;
					break;
				case 4:
					key = 42;
					break;
				case 5:
					key = 16;
					break;
				default:
					key = 61;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "<Je'DsX~";
			packedLength = "<Je'DsX~".length();
			partLength = '\b';
			index = -1;
			secondPart = true;
		}
		strings = decoded;
	}

}
