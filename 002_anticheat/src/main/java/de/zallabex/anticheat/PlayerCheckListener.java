package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class PlayerCheckListener extends CheckListener {

	/**
	 * Pushes the player's attack cooldown to at least now plus the given delay.
	 */
	public static void setCooldown(Player player, long milliseconds) {
		if(System.currentTimeMillis() + milliseconds < PlayerDataManager.getData(player).getCooldownUntil()) {
			return;
		}
		PlayerDataManager.getData(player).setCooldownUntil(System.currentTimeMillis() + milliseconds);
	}

	/*
	 * Player attack checks.
	 */
	@Override
	public void onEntityDamageReceived(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Player) {
			Player player = (Player) e.getDamager();
			player.getName();
			Entity entity = e.getEntity();
			
			if(e.isCancelled()) {
				PlayerDataManager.getData(player).setLastAttackNanos(System.nanoTime());
				PlayerDataManager.getData(player).setLastTargetId(entity.getEntityId());
				return;
			}
			
			if(PlayerDataManager.isExempt(player)) return;
			
			if(PlayerDataManager.getData(player).getTotalHits() == 0) {
				PlayerDataManager.getData(player).setTotalHits(1);
			}
			final double blockHitRatio = ((double) PlayerDataManager.getData(player).getBlockHits() / PlayerDataManager.getData(player).getTotalHits()) * 100.0;
			if(blockHitRatio >= ConfigStore.getDoubleValue(Check.ka8, strings[15])) {
				if(PlayerDataManager.getData(player).getBlockHits() > ConfigStore.getDoubleValue(Check.ka8, strings[11])) {
					if(PlayerDataManager.getPing(player) < 200) {
						if(PlayerDataManager.flag(player, Check.ka8, strings[7])) {
							e.setDamage(0.0D);
						}
					}
				}
			}
			
			if(!Main.isEnabled()) {
				if(PlayerDataManager.getData(player).getCooldownUntil() > System.currentTimeMillis()) {
					e.setCancelled(true);
				}
			}
			
			if(player.getFallDistance() > 0) {
				if(!player.isOnGround() && !player.isInsideVehicle() && !BlockChecks.isInWeb(player)) {
					if(BlockChecks.isOnLand(player)) {
						if((player.getLocation().getY()) % 1 == 0) {
							if(PlayerDataManager.flag(player, Check.bp6, "")) {
								setCooldown(player, 3000L);
								e.setCancelled(true);
							}
						}
					}
				}
			}
			
			final Location targetLoc = e.getEntity().getLocation().clone();
			final Location playerLoc = player.getLocation().clone();
			targetLoc.setY(50.0D);
			playerLoc.setY(50.0D);
			
			if(targetLoc.distance(playerLoc) > 1.5) {
				double minZ = 0.0D;
				double minX = 0.0D;
				double maxZ = 0.0D;
				double maxX = 0.0D;
				// Reads four coordinates from the target's server-side handle through reflection
				try {
					Class<?> craftEntityClass = Class.forName(NameMapper.remapName(NameRemapper.mapTypeName(strings[4] + Main.serverVersion + strings[12])));
					Object craftEntity = craftEntityClass.cast(e.getEntity());
					Class<?>[] handleParameters = new Class[0];
					Object handle = craftEntity.getClass().getMethod(NameMapper.remapMethodName(NameRemapper.mapMethodName(strings[0], craftEntity.getClass(), handleParameters), craftEntity.getClass(), handleParameters), handleParameters).invoke(craftEntity);
					Class<?>[] boxParameters = new Class[0];
					Object boundingBox = handle.getClass().getMethod(NameMapper.remapMethodName(NameRemapper.mapMethodName(strings[14], handle.getClass(), boxParameters), handle.getClass(), boxParameters), boxParameters).invoke(handle);
					minX = boundingBox.getClass().getField(NameMapper.remapFieldName(boundingBox.getClass(), NameRemapper.mapFieldName(boundingBox.getClass(), ""))).getDouble(boundingBox);
					minZ = boundingBox.getClass().getField(NameMapper.remapFieldName(boundingBox.getClass(), NameRemapper.mapFieldName(boundingBox.getClass(), ""))).getDouble(boundingBox);
					maxX = boundingBox.getClass().getField(NameMapper.remapFieldName(boundingBox.getClass(), NameRemapper.mapFieldName(boundingBox.getClass(), ""))).getDouble(boundingBox);
					maxZ = boundingBox.getClass().getField(NameMapper.remapFieldName(boundingBox.getClass(), NameRemapper.mapFieldName(boundingBox.getClass(), ""))).getDouble(boundingBox);
				} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | SecurityException | NoSuchMethodException e1) {
					e1.printStackTrace();
				}
				double hitLength = 0.0D;
				final double widthX = maxX - minX;
				final double widthZ = maxZ - minZ;
				hitLength = hitLength + Math.sqrt(widthX * widthX + widthZ * widthZ);
				double distance = playerLoc.distance(targetLoc);
				double viewAlignment = directionDot(playerLoc, targetLoc);
				double acceptable = (ConfigStore.getDoubleValue(Check.ka2, strings[10]) - (hitLength / 2.0D));
				double aimFactor = PlayerDataManager.getData(player).getAimFactor() * 4.0D;
				if(aimFactor > 1.5D) {
					aimFactor = 1.5D;
				}
				if(aimFactor < 1.0D) {
					aimFactor = 1.0D;
				}
				acceptable = acceptable / aimFactor;
				double adjustedAlignment = viewAlignment - (0.25D / distance);
				
				if(adjustedAlignment < acceptable) {
					if(PlayerDataManager.flag(player, Check.ka2, strings[13] + (Math.round(hitLength * 100.0D) / 100.0D) + strings[8] + (Math.round(acceptable * 100.0D) / 100.0D) + strings[2] + (Math.round(adjustedAlignment * 100.0D) / 100.0D))) {
						setCooldown(player, 1000L);
						e.setCancelled(true);
						PlayerDataManager.getData(player).setLastAttackNanos(System.nanoTime());
						PlayerDataManager.getData(player).setLastTargetId(entity.getEntityId());
						return;
					}
				}
			}
			
			if(player.getTargetBlock(null, 3) != null) {
				if(player.getTargetBlock(null, 3).getLocation().distance(player.getEyeLocation()) + 1 < player.getEyeLocation().distance(e.getEntity().getLocation())) {
					if(BlockChecks.isFullBlock(player.getTargetBlock(null, 3).getType())) {
						if(player.getTargetBlock(null, 3).getType() != Material.AIR) {
							if(PlayerDataManager.flag(player, Check.ka1, strings[6] + player.getTargetBlock(null, 3).getType())) {
								setCooldown(player, 2500L);
								e.setCancelled(true);
								PlayerDataManager.getData(player).setLastAttackNanos(System.nanoTime());
								PlayerDataManager.getData(player).setLastTargetId(entity.getEntityId());
								return;
							}
						}
					}
				}
			}
			
			final long timeElapsed = (System.nanoTime() - PlayerDataManager.getData(player).getLastAttackNanos()) / 1000000L;
			if(timeElapsed <= ConfigStore.getDoubleValue(Check.ka6, strings[3])) {
				if(PlayerDataManager.getPing(player) < 60 && Main.getAverageTickMs() < 50) {
					if(PlayerDataManager.getData(player).getLastTargetId() != entity.getEntityId()) {
						if(PlayerDataManager.flag(player, Check.ka6, strings[5])) {
							e.setCancelled(true);
							setCooldown(player, 1000L);
							PlayerDataManager.getData(player).setLastAttackNanos(System.nanoTime());
							PlayerDataManager.getData(player).setLastTargetId(entity.getEntityId());
							return;
						}
					}
				}
			}
			
			PlayerDataManager.getData(player).setLastAttackNanos(System.nanoTime());
			PlayerDataManager.getData(player).setLastTargetId(entity.getEntityId());
			
			if(PlayerDataManager.getPing(player) + Main.getAverageTickMs() < 60) {
				if(((System.nanoTime() - PlayerDataManager.getData(player).getLastRotationNanos()) / 1000000L) < ConfigStore.getDoubleValue(Check.ka7, strings[3])) {
					if(System.currentTimeMillis() - PlayerDataManager.getData(player).getLastHitMillis() < 1000L) {
						if(PlayerDataManager.flag(player, Check.ka7, strings[5])) {
							setCooldown(player, 1500L);
							e.setCancelled(true);
						}
					}
					PlayerDataManager.getData(player).setLastHitMillis(System.currentTimeMillis());
				}
			}
				
		} 
	}

	@Override
	public void onPlayerMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		
		if(e.isCancelled()) {
			return;
		}
		
		if(PlayerDataManager.isExempt(player)) return;

		if(e.getTo().getPitch() == e.getFrom().getPitch() && !player.isInsideVehicle()) {
			if(angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) > 5 || angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) < -5) {
				if(e.getTo().getPitch() != 90 && e.getFrom().getPitch() != -90) {
			        PlayerDataManager.getData(player).setNoPitchMoves(PlayerDataManager.getData(player).getNoPitchMoves() + 1);
			        if(PlayerDataManager.getData(player).getNoPitchMoves() > ConfigStore.getDoubleValue(Check.ka4, strings[9])) {
			        	if(angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) > 10 || angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) < -10) {
			        			if(PlayerDataManager.flag(player, Check.ka4, strings[1])) {
			        				setCooldown(player, 2000L);
			        			}}}}}} else if(e.getTo().getPitch() != e.getFrom().getPitch()) {
			        PlayerDataManager.getData(player).setNoPitchMoves(0);
			}

        PlayerDataManager.getData(player).setLastYawChange(angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()));
        PlayerDataManager.getData(player).setLastRotationNanos(System.nanoTime());
	}

	private double angleDifference(double yaw1, double yaw2) {
		double difference = yaw2 - yaw1;
		while(difference < -180) {
			difference = difference + 360;
		}
		while(difference > 180) {
			difference = difference - 360;
		}
		return difference;
	}
	
    @SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public void onTick() {
	    for(final Player player : Bukkit.getOnlinePlayers()) {
	    	if(PlayerDataManager.getData(player).getHitDecayTimer().hasPassed(750L)) {
	    		PlayerDataManager.getData(player).getHitDecayTimer().reset();
	    		PlayerDataManager.getData(player).setBlockHits((int) (PlayerDataManager.getData(player).getBlockHits() * 0.8));
	    		PlayerDataManager.getData(player).setTotalHits((int) (PlayerDataManager.getData(player).getTotalHits() * 0.8));
	        }
	    }
    }
    
    public static double directionDot(final Location startLoc, final Location endLoc) {
        startLoc.setY(20.0D);
        endLoc.setY(20.0D);
        final Vector dirVec = endLoc.toVector().subtract(startLoc.toVector());
        final Location faceLoc = startLoc.clone();
        faceLoc.setPitch(0.0f);
        final double dot = dirVec.normalize().dot(faceLoc.getDirection());
        return dot;
    }
	
	private static final String[] strings;
	
	static {
	String[] parts = new String[2];
	int count = 0;
	String packed = "";
	int packedLength = "".length();
	char chunkLength = '\u00ce';
	int index = -1;
	
	while(true) {
		index++;
		char[] chars = packed.substring(index, index + chunkLength).toCharArray();
		for(int j = 0; j < chars.length; j++) {
			int xor;
			switch(j % 7) {
			
			case 0:
				xor = 82;
				break;
			case 1:
				xor = 47;
				break;
			case 2:
				xor = 23;
				break;
			case 3:
				xor = 19;
				break;
			case 4:
				xor = 125;
				break;
			case 5:
				xor = 78;
				break;
			default:
				xor = 115;
				break;
			}
			chars[j] = (char) (chars[j] ^ xor);
		}
		parts[count++] = new String(chars).intern();
		if((index += chunkLength) >= packedLength) {
			break;
		}
		chunkLength = packed.charAt(index);
	}
	
	String[] out = new String[16];
	count = 0;
	
	// Each chunk holds length-prefixed parts; the first part length differs per chunk
	for(int chunk = 0; chunk < 2; chunk++) {
		String part = parts[chunk];
		int partTextLength = part.length();
		char partLength = chunk == 0 ? '\t' : '\u000e';
		int position = -1;
		while(true) {
			position++;
			char[] chars = part.substring(position, position + partLength).toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int xor;
				switch(i % 7) {
				
				case 0:
					xor = 123;
					break;
				case 1:
					xor = 29;
					break;
				case 2:
					xor = 62;
					break;
				case 3:
					xor = 125;
					break;
				case 4:
					xor = 115;
					break;
				case 5:
					xor = 27;
					break;
				default:
					xor = 114;
					break;
				}
				chars[i] = (char) (chars[i] ^ xor);
			}
			out[count++] = new String(chars).intern();
			if((position += partLength) >= partTextLength) {
				break;
			}
			partLength = part.charAt(position);
		}
	}
	
	strings = out;
	}
}
