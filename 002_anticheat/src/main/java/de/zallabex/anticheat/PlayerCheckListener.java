package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.TickEvent;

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
		if(System.currentTimeMillis() + milliseconds < PlayerData.getData(player).getCooldownUntil()) {
			return;
		}
		PlayerData.getData(player).setCooldownUntil(System.currentTimeMillis() + milliseconds);
	}

	/*
	 * Player attack checks.
	 */
	@Override
	public void onEntityDamageByEntitySecondary(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Player) {
			Player player = (Player) e.getDamager();
			player.getName();
			Entity entity = e.getEntity();
			
			if(e.isCancelled()) {
				PlayerData.getData(player).setLastAttackNanos(System.nanoTime());
				PlayerData.getData(player).setLastTargetId(entity.getEntityId());
				return;
			}
			
			if(PlayerData.isExempt(player)) return;
			
			if(PlayerData.getData(player).getTotalHits() == 0) {
				PlayerData.getData(player).setTotalHits(1);
			}
			final double blockHitRatio = (Double.valueOf(PlayerData.getData(player).getBlockHits()) / Double.valueOf(PlayerData.getData(player).getTotalHits())) * 100.0;
			if(blockHitRatio >= CheckConfig.getCheckValue(Check.ka8, strings[15])) {
				if(PlayerData.getData(player).getBlockHits() > CheckConfig.getCheckValue(Check.ka8, strings[11])) {
					if(PlayerData.getPing(player) < 200) {
						if(PlayerData.flag(player, Check.ka8, strings[7], Status.FLAG_ACTION)) {
							e.setDamage(0.0D);
						}
					}
				}
			}
			
			if(!Main.isChecksEnabled()) {
				if(PlayerData.getData(player).getCooldownUntil() > System.currentTimeMillis()) {
					e.setCancelled(true);
				}
			}
			
			if(player.getFallDistance() > 0) {
				if(!player.isOnGround() && !player.isInsideVehicle() && !CollisionChecks.isInWeb(player)) {
					if(CollisionChecks.isFloatingOnWater(player)) {
						if((player.getLocation().getY()) % 1 == 0) {
							if(PlayerData.flag(player, Check.bp6, "", Status.FLAG_ACTION)) {
								setCooldown(player, 3000L);
								e.setCancelled(true);
							}
						}
					}
				}
			}
			
			final Location l1 = e.getEntity().getLocation().clone();
			final Location l2 = player.getLocation().clone();
			l1.setY(50.0D);
			l2.setY(50.0D);
			
			if(l1.distance(l2) > 1.5) {
				double y1 = 0.0D;
				double p1 = 0.0D;
				double y2 = 0.0D;
				double p2 = 0.0D;
				// Reads four coordinates from the target's server-side handle through reflection
				try {
					Class<?> cc = Class.forName(StringDecryptor.decodeName(StringDecryptor.decodeName(strings[4] + Main.serverVersion + strings[12])));
					Object o = cc.cast(e.getEntity());
					Class<?>[] handleParameters = new Class[0];
					Object o2 = o.getClass().getMethod(StringDecryptor.lookupMethodName(StringDecryptor.lookupMethodName(strings[0], o.getClass(), handleParameters), o.getClass(), handleParameters), handleParameters).invoke(o);
					Class<?>[] positionParameters = new Class[0];
					Object o3 = o2.getClass().getMethod(StringDecryptor.lookupMethodName(StringDecryptor.lookupMethodName(strings[14], o2.getClass(), positionParameters), o2.getClass(), positionParameters), positionParameters).invoke(o2);
					p1 = o3.getClass().getField(StringDecryptor.lookupFieldName(o3.getClass(), StringDecryptor.lookupFieldName(o3.getClass(), "a"))).getDouble(o3);
					y1 = o3.getClass().getField(StringDecryptor.lookupFieldName(o3.getClass(), StringDecryptor.lookupFieldName(o3.getClass(), "c"))).getDouble(o3);
					p2 = o3.getClass().getField(StringDecryptor.lookupFieldName(o3.getClass(), StringDecryptor.lookupFieldName(o3.getClass(), "d"))).getDouble(o3);
					y2 = o3.getClass().getField(StringDecryptor.lookupFieldName(o3.getClass(), StringDecryptor.lookupFieldName(o3.getClass(), "f"))).getDouble(o3);
				} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | SecurityException | NoSuchMethodException e1) {
					e1.printStackTrace();
				}
				double yc = 0.0D;
				final double yawDifference = p2 - p1;
				final double pitchDifference = y2 - y1;
				yc = yc + Math.sqrt(yawDifference * yawDifference + pitchDifference * pitchDifference);
				double distance = l2.distance(l1);
				double viewAlignment = ViewAlignment(l2, l1);
				double max = (CheckConfig.getCheckValue(Check.ka2, strings[10]) - (yc / 2.0D));
				double threshold = PlayerData.getData(player).getAimFactor() * 4.0D;
				if(threshold > 1.5D) {
					threshold = 1.5D;
				}
				if(threshold < 1.0D) {
					threshold = 1.0D;
				}
				max = max / threshold;
				double value = viewAlignment - (0.25D / distance);
				
				if(value < max) {
					if(PlayerData.flag(player, Check.ka2, strings[13] + (Math.round(yc * 100.0D) / 100.0D) + strings[8] + (Math.round(max * 100.0D) / 100.0D) + strings[2] + (Math.round(value * 100.0D) / 100.0D), Status.FLAG_ACTION)) {
						setCooldown(player, 1000L);
						e.setCancelled(true);
						PlayerData.getData(player).setLastAttackNanos(System.nanoTime());
						PlayerData.getData(player).setLastTargetId(entity.getEntityId());
						return;
					}
				}
			}
			
			if(player.getTargetBlock(null, 3) != null) {
				if(player.getTargetBlock(null, 3).getLocation().distance(player.getEyeLocation()) + 1 < player.getEyeLocation().distance(e.getEntity().getLocation())) {
					if(CollisionChecks.isFullBlock(player.getTargetBlock(null, 3).getType())) {
						if(player.getTargetBlock(null, 3).getType() != Material.AIR) {
							if(PlayerData.flag(player, Check.ka1, strings[6] + player.getTargetBlock(null, 3).getType(), Status.FLAG_ACTION)) {
								setCooldown(player, 2500L);
								e.setCancelled(true);
								PlayerData.getData(player).setLastAttackNanos(System.nanoTime());
								PlayerData.getData(player).setLastTargetId(entity.getEntityId());
								return;
							}
						}
					}
				}
			}
			
			final long timeElapsed = (System.nanoTime() - PlayerData.getData(player).getLastAttackNanos()) / 1000000L;
			if(timeElapsed <= CheckConfig.getCheckValue(Check.ka6, strings[3])) {
				if(PlayerData.getPing(player) < 60 && Main.getLagMillis() < 50) {
					if(PlayerData.getData(player).getLastTargetId() != entity.getEntityId()) {
						if(PlayerData.flag(player, Check.ka6, strings[5], Status.FLAG_ACTION)) {
							e.setCancelled(true);
							setCooldown(player, 1000L);
							PlayerData.getData(player).setLastAttackNanos(System.nanoTime());
							PlayerData.getData(player).setLastTargetId(entity.getEntityId());
							return;
						}
					}
				}
			}
			
			PlayerData.getData(player).setLastAttackNanos(System.nanoTime());
			PlayerData.getData(player).setLastTargetId(entity.getEntityId());
			
			if(PlayerData.getPing(player) + Main.getLagMillis() < 60) {
				if(((System.nanoTime() - PlayerData.getData(player).getLastRotationNanos()) / 1000000L) < CheckConfig.getCheckValue(Check.ka7, strings[3])) {
					if(System.currentTimeMillis() - PlayerData.getData(player).getLastHitMillis() < 1000L) {
						if(PlayerData.flag(player, Check.ka7, strings[5], Status.FLAG_ACTION)) {
							setCooldown(player, 1500L);
							e.setCancelled(true);
						}
					}
					PlayerData.getData(player).setLastHitMillis(System.currentTimeMillis());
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
		
		if(PlayerData.isExempt(player)) return;

		if(e.getTo().getPitch() == e.getFrom().getPitch() && !player.isInsideVehicle()) {
			if(angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) > 5 || angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) < -5) {
				if(e.getTo().getPitch() != 90 && e.getFrom().getPitch() != -90) {
			        PlayerData.getData(player).setNoPitchMoves(PlayerData.getData(player).getNoPitchMoves() + 1);
			        if(PlayerData.getData(player).getNoPitchMoves() > CheckConfig.getCheckValue(Check.ka4, strings[9])) {
			        	if(angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) > 10 || angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()) < -10) {
			        			if(PlayerData.flag(player, Check.ka4, strings[1], Status.FLAG_ACTION)) {
			        				setCooldown(player, 2000L);
			        			}}}}}} else if(e.getTo().getPitch() != e.getFrom().getPitch()) {
			        PlayerData.getData(player).setNoPitchMoves(0);
			}

        PlayerData.getData(player).setLastYawChange(angleDifference(e.getTo().getYaw(), e.getFrom().getYaw()));
        PlayerData.getData(player).setLastRotationNanos(System.nanoTime());
	}

	private double angleDifference(double yaw1, double yaw2) {
		double n = yaw2 - yaw1;
		while(n < -180) {
			n = n + 360;
		}
		while(n > 180) {
			n = n - 360;
		}
		return n;
	}
	
    @SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public void onCustomEvent(TickEvent event) {
	    for(final Player player : Bukkit.getOnlinePlayers()) {
	    	if(PlayerData.getData(player).getHitDecayTimer().hasPassed(750L)) {
	    		PlayerData.getData(player).getHitDecayTimer().reset();
	    		PlayerData.getData(player).setBlockHits((int) (PlayerData.getData(player).getBlockHits() * 0.8));
	    		PlayerData.getData(player).setTotalHits((int) (PlayerData.getData(player).getTotalHits() * 0.8));
	        }
	    }
    }
    
    public static double ViewAlignment(final Location startLoc, final Location endLoc) {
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
	String[] clinit = new String[2];
	int t = 0;
	String s = "NW]&o;eEW\u000e\u0011\u0001\u0007.B\\\u0004\u0006\u0007\u0015}\u0001C\f\u001c\b\u001f{U\u0014\u0015\u0001\u0014\u0013fTtnBt\u0007HP9y\u0004i!*\u0001>y\nm:9\u0001?~\u0000`'/Z7g\br}hHF]\u000fm>!][D\u0007`2!@A\t\u001d{&q@Q@\u0001{&|]Z[\u0001{2i\tPE\u0001m>;\t3\u0018a,\u0013m(3\u0015.+Zt:}\u001bf*_ei?\u0000a Xi':\u001aH\u0001\u0013mDD\u0011\t\u0002\u001ck\u001b\u0014\u001f\u0005\u0001\bcNB\u0000\u001b~T\u0007\u0001(\u0001g-[i=.\u0004F\u0005\u001ezH@\u001cF#\u0002oG@ \u0006\u0014\u0019zX'\u0004g7Qo1gL\u0014NW],a oM[G\tL:yW&kYiR";
	int distanceTo = "NW]&o;eEW\u000e\u0011\u0001\u0007.B\\\u0004\u0006\u0007\u0015}\u0001C\f\u001c\b\u001f{U\u0014\u0015\u0001\u0014\u0013fTtnBt\u0007HP9y\u0004i!*\u0001>y\nm:9\u0001?~\u0000`'/Z7g\br}hHF]\u000fm>!][D\u0007`2!@A\t\u001d{&q@Q@\u0001{&|]Z[\u0001{2i\tPE\u0001m>;\t3\u0018a,\u0013m(3\u0015.+Zt:}\u001bf*_ei?\u0000a Xi':\u001aH\u0001\u0013mDD\u0011\t\u0002\u001ck\u001b\u0014\u001f\u0005\u0001\bcNB\u0000\u001b~T\u0007\u0001(\u0001g-[i=.\u0004F\u0005\u001ezH@\u001cF#\u0002oG@ \u0006\u0014\u0019zX'\u0004g7Qo1gL\u0014NW],a oM[G\tL:yW&kYiR".length();
	char chunkLength = '\u00ce';
	int indexOf = -1;
	
	while(true) {
		indexOf++;
		char[] schars = s.substring(indexOf, indexOf + chunkLength).toCharArray();
		for(int separatorIndex = 0; separatorIndex < schars.length; separatorIndex++) {
			int xor;
			switch(separatorIndex % 7) {
			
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
			schars[separatorIndex] = (char) (schars[separatorIndex] ^ xor);
		}
		clinit[t++] = new String(schars).intern();
		if((indexOf += chunkLength) >= distanceTo) {
			break;
		}
		chunkLength = s.charAt(indexOf);
	}
	
	String[] out = new String[16];
	t = 0;
	
	// Each chunk holds length-prefixed parts; the first part length differs per chunk
	for(int chunk = 0; chunk < 2; chunk++) {
		String in = clinit[chunk];
		int delimiterLength = in.length();
		char partLength = chunk == 0 ? '\t' : '\u000e';
		int substringIndex = -1;
		while(true) {
			substringIndex++;
			char[] schars = in.substring(substringIndex, substringIndex + partLength).toCharArray();
			for(int i = 0; i < schars.length; i++) {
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
				schars[i] = (char) (schars[i] ^ xor);
			}
			out[t++] = new String(schars).intern();
			if((substringIndex += partLength) >= delimiterLength) {
				break;
			}
			partLength = in.charAt(substringIndex);
		}
	}
	
	strings = out;
	}
}
