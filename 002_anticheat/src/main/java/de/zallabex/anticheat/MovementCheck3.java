package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class MovementCheck3 extends CheckListener {

	public MovementCheck3() {
	}

	private static final String[] strings;

	@Override
	public void onPlayerMove(PlayerMoveEvent event) {
		boolean flowFlag = PlayerDataManager.flowFlag;
		int flowCounter = PlayerDataManager.flowCounter;
		Player player = event.getPlayer();
		if (PlayerDataManager.isExempt(player)) {
			PlayerDataManager.getData(player).setLastAirSpeed(0.0);
			return;
		}
		if (BlockChecks.isBlockedAbove(event.getTo()) && !BlockChecks.isNearBlockEdge(event.getTo())) {
			PlayerDataManager.getData(player).setLastAirSpeed(0.0);
			return;
		}
		if (event.getFrom().getBlock().getRelative(0, 2, 0).getType().isSolid()) {
			PlayerDataManager.getData(player).setLastAirSpeed(0.0);
			return;
		}
		if (player.hasPotionEffect(PotionEffectType.SPEED)) {
			return;
		}
		if (LocationUtil.isOnSpecialBlock(player)) {
			if (!player.isOnGround()) {
				return;
			}
		}
		double xDiff = event.getFrom().getX()-event.getTo().getX();
		double zDiff = event.getFrom().getZ()-event.getTo().getZ();
		double speed = Math.sqrt(xDiff*xDiff+zDiff*zDiff);

		double allowed = CheckConfig.getDoubleValue(Check.sg1, strings[8]);

		String modifier = "";

		float rotationYaw = player.getLocation().getYaw();
		if(rotationYaw < 0)
			rotationYaw = rotationYaw + 360.0f;

		double xOffset = xDiff;
		double zOffset = zDiff;

		if (zOffset < 0)
			zOffset = zOffset*-1;

		if (xOffset < 0)
			xOffset = xOffset*-1;

		if (rotationYaw > 180.0f) {
			rotationYaw = rotationYaw - 180.0f;
		}

		// weights the movement on each axis by how far it is off the facing direction
		float mirrorOffset;
		if (rotationYaw > 90.0f) {
			mirrorOffset = rotationYaw-90.0f;
			mirrorOffset = mirrorOffset * 2;
		} else {
			mirrorOffset = 0;
		}

		double angleOffsetXOff = xOffset * (rotationYaw - mirrorOffset);

		float zYaw = rotationYaw + 90.0f;
		mirrorOffset = 0;
		if (zYaw > 90.0f) {
			mirrorOffset = zYaw-90.0f;
			mirrorOffset = mirrorOffset * 2;
		}

		double angleOffsetZOff = zOffset * (zYaw - mirrorOffset);

		if (angleOffsetZOff < 0) {
			angleOffsetZOff *= -1;
		}

		double angleOffset = angleOffsetXOff + angleOffsetZOff;

		if (BlockChecks.isNearStairs(player)) {
			modifier = strings[16];
			allowed *= CheckConfig.getDoubleValue(Check.sg1, strings[11]);
		}
		modifiers: {
			if (LocationUtil.isOnSpecialBlock(player)) {
				modifier = strings[4];
				if(!flowFlag) break modifiers;
			}
			if (player.isSneaking()) {
				modifier = strings[25];
				allowed *= CheckConfig.getDoubleValue(Check.sg1, strings[23]);
				if(!flowFlag) break modifiers;
			}
			if (SprintCheck.lacksSprintTicks(player)&&!player.isSprinting()) {
				modifier = strings[14];
				allowed *= CheckConfig.getDoubleValue(Check.sg1, strings[21]);
				if(!flowFlag) break modifiers;
			}
			if (angleOffset < CheckConfig.getDoubleValue(Check.sg1, strings[5])) {
				modifier = strings[20] + round(angleOffset) + "";
				allowed *= CheckConfig.getDoubleValue(Check.sg1, strings[7]);
				if(!flowFlag) break modifiers;
			}
			Location location = getFacingLocation(event.getFrom());
			if (location.getBlockX() == event.getTo().getBlock().getLocation().getBlockX()
					&& location.getBlockZ() == event.getTo().getBlock().getLocation().getBlockZ()) {
				modifier = strings[6];
				allowed *= CheckConfig.getDoubleValue(Check.sg1, strings[10]);
			}
		}

		if (!Main.serverVersion.equalsIgnoreCase(strings[18])) {
			// distance to the nearest living entity
			double nearestDistance = Double.MAX_VALUE;
			Iterator<LivingEntity> iterator = player.getWorld().getLivingEntities().iterator();
			boolean checkNext = !flowFlag;
			entities:
			while (true) {
				if (checkNext) {
					int state = iterator.hasNext() ? 1 : 0;
					do {
						if (state != 0) {
							checkNext = false;
							continue entities;
						}
						state = nearestDistance < 1.8 ? -1 : nearestDistance == 1.8 ? 0 : 1;
					} while (flowCounter != 0 || flowFlag);
					if (state < 0) {
						allowed = CheckConfig.getDoubleValue(Check.sg1, strings[17]) * 1.12;
					}
					break;
				}
				LivingEntity entity = iterator.next();
				if (entity != player && entity.getLocation().distance(event.getTo()) < nearestDistance) {
					nearestDistance = entity.getLocation().distance(event.getTo());
				}
				checkNext = true;
			}
		}

		if (player.isOnGround() && (event.getFrom().getY() - event.getTo().getY()) % 0.5 == 0) {
			if (PlayerDataManager.getData(player).getLastGroundSpeed() != -1) {
				double maxLastSpeed = speed + (speed-allowed)*0.5;
				if ((!BlockChecks.isNearStairs(player) || speed > allowed && PlayerDataManager.getData(player).getLastGroundSpeed() > allowed)
						&& PlayerDataManager.getData(player).getLastGroundSpeed() <= maxLastSpeed
						&& !BlockChecks.hasMaterialNear(event.getTo().clone().add(0, 1, 0), Material.TRAP_DOOR)
						&& !BlockChecks.hasMaterialNear(event.getTo().clone().add(0, 1, 0), Material.IRON_TRAPDOOR)
						&& (speed > allowed && !LocationUtil.isOnSpecialBlock(player) || speed > allowed && PlayerDataManager.getData(player).getLastGroundSpeed() > allowed)
						&& (!modifier.contains(strings[24]) || PlayerDataManager.getData(player).getLastGroundSpeed() > allowed)
						&& PlayerDataManager.flag(player, Check.sg1,
								round(speed) + strings[22] + round(allowed) + strings[13]
										+ round(PlayerDataManager.getData(player).getLastGroundSpeed()) + modifier)) {
					Punisher.punish(player);
				}
			}
			PlayerDataManager.getData(player).setLastGroundSpeed(speed);
			if (flowFlag) {
				PlayerDataManager.getData(player).setLastGroundSpeed(-1);
			}
		} else {
			PlayerDataManager.getData(player).setLastGroundSpeed(-1);
		}

		if (MovementCheck2.getAirTicks(player) != 0 && !LocationUtil.isAirExempt(player) && BlockChecks.isDryAround(player) && BlockChecks.isOnLand(player)) {
			if ((Main.serverVersion.equalsIgnoreCase(strings[0]) || MovementCheck2.getAirTicks(player) != 1) && !LocationUtil.isJumpExempt(player)) {
				if (PlayerDataManager.getData(player).getLastAirSpeed() > 0) {
					double lastAirSpeed = PlayerDataManager.getData(player).getLastAirSpeed();
					if (lastAirSpeed - speed < CheckConfig.getDoubleValue(Check.st2, strings[9])) {
						if (!LocationUtil.isJumpExempt(player)&&PlayerDataManager.flag(player, Check.st2, "")) {
							Punisher.punish(player);
						}
					}
					double maxDiff = -0.062 * Math.pow(speed, 3) + 0.062 * Math.pow(speed, 2) + 1.079 * speed - 0.027;
					if (lastAirSpeed - maxDiff < 0.0 && !player.isOnGround()) {
						double airTickAdjust = (-0.005 * Math.pow(MovementCheck2.getAirTicks(player), 3) + 0.283 * Math.pow(MovementCheck2.getAirTicks(player), 2) - 7.200 * MovementCheck2.getAirTicks(player));
						double maxAirSpeed = CheckConfig.getDoubleValue(Check.sj4, strings[17]) * 1000;
						if (Main.serverVersion.equalsIgnoreCase(strings[0])) {
							maxAirSpeed = maxAirSpeed*0.982;
						}
						maxAirSpeed = maxAirSpeed+airTickAdjust;
						maxAirSpeed = maxAirSpeed/1000;
						if (maxAirSpeed < 0.1)
							maxAirSpeed = 0.1;
						if (maxAirSpeed - speed < 0.0
								&& PlayerDataManager.flag(player, Check.sj4, round(speed) + strings[1] + round(maxAirSpeed))) {
							Punisher.punish(player);

							if (speed - maxAirSpeed > 0.05) {
								Punisher.punishForCategory(player, Check.sj4.showCheckCategory());
							}
						}

						if (PlayerDataManager.getData(player).getDebugCheck() == Check.sj4) {
							String rep = strings[3] + ((speed - maxAirSpeed > 0.0) ? strings[15] : strings[19]) + strings[12] + (speed - maxAirSpeed) + strings[2];
							CommandHandler.sendDebug(player,
									rep);
						}
					}
				}
			}
		}
		PlayerDataManager.getData(player).setLastAirSpeed(speed);
	}

	public double round(double d) {
		return Math.round(d * 10000) / 10000.0d;
	}

	public Location getFacingLocation(Location fromTo) {
		Location result = null;
		double yaw = (fromTo.getYaw() - 180.0F) % 360.0F;
		Block block = fromTo.getBlock();
		yaw = yaw < 0 ? yaw + 360.0 : yaw;
		if (0.0 <= yaw && yaw < 45.0) {
			result = block.getRelative(BlockFace.NORTH).getLocation();
		} else if (45.0 <= yaw && yaw < 135.0) {
			result = block.getRelative(BlockFace.EAST).getLocation();
		} else if (135.0 <= yaw && yaw < 225.0) {
			result = block.getRelative(BlockFace.SOUTH).getLocation();
		} else if (225.0 <= yaw && yaw < 315.0) {
			result = block.getRelative(BlockFace.WEST).getLocation();
		} else if (315.0 <= yaw && yaw < 360.0) {
			result = block.getRelative(BlockFace.NORTH).getLocation();
		}
		return result;
	}
	static {
		// the string table is packed into length-prefixed chunks and decoded in two XOR passes
		String[] parts = new String[2];
		int partIndex = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0011';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
					case 0:
						key = 119;
						break;
					case 1:
						key = 46;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 27;
						break;
					case 4:
						key = 93;
						break;
					case 5:
						key = 28;
						break;
					default:
						key = 78;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			parts[partIndex++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		String[] decoded = new String[26];
		int decodedIndex = 0;
		String source = parts[1];
		int sourceLength = source.length();
		char length = '\u0007';
		int position = -1;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = source.substring(position, position + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
					case 0:
						key = 70;
						break;
					case 1:
						key = 103;
						break;
					case 2:
						key = 122;
						break;
					case 3:
						key = 71;
						break;
					case 4:
						key = 48;
						break;
					case 5:
						key = 82;
						break;
					default:
						key = 87;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[decodedIndex++] = new String(chars).intern();
			if ((position += length) < sourceLength) {
				length = source.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			source = parts[0];
			sourceLength = source.length();
			length = '\u0005';
			position = -1;
			lastPart = true;
		}
		strings = decoded;
	}
}
