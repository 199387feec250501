package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.TickEvent;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class SpeedCheck3 extends CheckListener {

	@Override
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		player.getName();
		double xDiff, zDiff;
		if(!CollisionChecks.isInOpenAir(player) || player.isOnGround() || PlayerData.isExempt(player) || !CollisionChecks.isClearOfLiquidAndClimbables(player) || CollisionChecks.isCeilingBlocked(event.getTo()) || AntiCheatListener2.hasUseTime(player) || CollisionChecks.isNearStairs(player) || MovementListener.isSafeLocation(event.getTo()) || MovementListener.isSafeLocation(event.getFrom()) || PlayerData.getData(player).getPauseTime() != 0L) {
			PlayerData.getData(player).setLastMotionX(0.0D);
			PlayerData.getData(player).setLastMotionZ(0.0D);
			return;
		}

		xDiff = event.getTo().getX() - event.getFrom().getX();
		zDiff = event.getTo().getZ() - event.getFrom().getZ();

		if(!(Main.serverVersion.equalsIgnoreCase(strings[6]) || PlayerLatency.getAirTicks(player) > 3)) {
			PlayerData.getData(player).setLastMotionX(0.0D);
			PlayerData.getData(player).setLastMotionZ(0.0D);
			return;
		}

		if(PlayerData.getData(player).getLastMotionX() == 0D || PlayerData.getData(player).getLastMotionZ() == 0D) {
			PlayerData.getData(player).setLastMotionX(xDiff);
			PlayerData.getData(player).setLastMotionZ(zDiff);
			return;
		}

		double distance = Math.sqrt(xDiff * xDiff + zDiff * zDiff);
		double oldDistance = Math.sqrt(PlayerData.getData(player).getLastMotionX() * PlayerData.getData(player).getLastMotionX() + PlayerData.getData(player).getLastMotionZ() * PlayerData.getData(player).getLastMotionZ());

		double percentage = distance / oldDistance;

		boolean boatNearby = false;

		for (Entity entity : player.getWorld().getEntities())
			if(entity.getLocation().distance(event.getTo()) < 4 && entity.getType() == EntityType.BOAT)
				boatNearby = true;

		if(percentage > CheckConfig.getCheckValue(Check.st3, strings[4])) {
			if(distance > CheckConfig.getCheckValue(Check.st3, strings[1])) {
				if((PlayerData.getData(player).getPauseTime() == 0L || PlayerData.getData(player).getPauseSource() == null) && (event.getTo().getY() - event.getFrom().getY() > -0.07D || event.getTo().getY() - event.getFrom().getY() < -0.08D) && (System.nanoTime() - PlayerData.getData(player).getStateChangeNanos()) / 1000000L - PlayerData.getPing(player) - Main.getLagMillis() > 500L && !boatNearby) {
					PlayerData.flag(player, Check.st3, strings[2] + round(percentage) + strings[7] + round(distance), Status.BACKPORT);
				}
			}
		}

		if(percentage > 1)
			percentage = 1 - percentage;
		if(percentage < 0)
			percentage = 0;

		double xExcess = (xDiff - PlayerData.getData(player).getLastMotionX()) * percentage;
		double zExcess = (zDiff - PlayerData.getData(player).getLastMotionZ()) * percentage;
		if(xExcess < 0)
			xExcess = 0;
		if(zExcess < 0)
			zExcess = 0;
		if(xExcess == Double.POSITIVE_INFINITY)
			xExcess = 0;
		if(zExcess == Double.POSITIVE_INFINITY)
			zExcess = 0;

		distance = Math.sqrt(zExcess * zExcess + xExcess * xExcess);
		double allowed = CheckConfig.getCheckValue(Check.st1, strings[3]);

		if(Main.serverVersion.equalsIgnoreCase(strings[5])) {
			allowed *= 0.95D;
		} else {
			double nearestDistance = Double.MAX_VALUE;
			for (LivingEntity e : player.getWorld().getLivingEntities())
				if(e != player && e.getLocation().distance(event.getTo()) < nearestDistance)
					nearestDistance = e.getLocation().distance(event.getTo());

			if(nearestDistance < 1.8D)
				allowed *= 1.5D;
		}

		if((System.nanoTime() - PlayerData.getData(player).getStateChangeNanos()) / 1000000L - PlayerData.getPing(player) - Main.getLagMillis() < 500L)
			allowed *= 3.1D;

		if(player.isSneaking())
			allowed *= 2.0D;

		if(distance > allowed)
			PlayerData.getData(player).getSpeedSamples().put(System.currentTimeMillis(), new Double[] { distance, allowed });

		PlayerData.getData(player).setLastMotionX(xDiff);
		PlayerData.getData(player).setLastMotionZ(zDiff);
	}

	@Override
	public void onPlayerTeleport(PlayerTeleportEvent event) {
		Player player = event.getPlayer();
		PlayerData.getData(player).setLastMotionX(0);
		PlayerData.getData(player).setLastMotionZ(0);
	}

	@Override
	public void onCustomEvent(TickEvent event) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (PlayerData.isExempt(player)) continue;
			HashMap<Long, Double[]> stillViolations = new HashMap<>();
			for(Map.Entry<Long, Double[]> sample : PlayerData.getData(player).getSpeedSamples().entrySet()) {
				long violationTime = sample.getKey();
				if(System.currentTimeMillis() - violationTime > PlayerData.getPing(player) + Main.getLagMillis() + 50) {
					Double[] speeds = sample.getValue();
					if((System.nanoTime() - PlayerData.getData(player).getLastHitNanos()) / 1000000L < 500 + PlayerData.getPing(player) + Main.getLagMillis())
						speeds[1] *= 2.25D;
					if((speeds[0] > speeds[1] * 1.16) || (speeds[0] > speeds[1]) && (System.currentTimeMillis() - PlayerData.getData(player).getLastSpeedExceed()) < 1500) {
						PlayerData.flag(player, Check.st1, strings[8] + round(speeds[0]) + strings[0] + round(speeds[1]), Status.BACKPORT);
					}
					if(speeds[0] > speeds[1])
						PlayerData.getData(player).setLastSpeedExceed(System.currentTimeMillis());
					continue;
				}
				stillViolations.put(violationTime, sample.getValue());
			}
			PlayerData.getData(player).getSpeedSamples().clear();
			PlayerData.getData(player).setSpeedSamples(stillViolations);
		}
	}

	private static final String[] strings;

	// Decodes the string table: two encoded blocks of length-prefixed segments
	static {
		String[] decoded = new String[9];
		int count = 0;
		String data = "gZ6^p\t}4\u001f/Qy\u0003n\"[n\b#V=It\u0002z\"\r4O+XqLk&K'R/L";
		int dataLength = "gZ6^p\t}4\u001f/Qy\u0003n\"[n\b#V=It\u0002z\"\r4O+XqLk&K'R/L".length();
		int segmentLength = 17;
		int index = -1;
		boolean secondBlock = false;
		while (true) {
			index++;
			char[] chars = data.substring(index, index + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
					case 0:
						key = 71;
						break;
					case 1:
						key = 63;
						break;
					case 2:
						key = 78;
						break;
					case 3:
						key = 61;
						break;
					case 4:
						key = 21;
						break;
					case 5:
						key = 108;
						break;
					default:
						key = 25;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			if ((index += segmentLength) < dataLength) {
				segmentLength = data.charAt(index);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			data = "*^6Xm\u000f|4L\u00055^:Tz\u00071\u000e\u0011\nJ>-\u00071\u000e\u0011\u0005J>*\u000bg['Na\rw$Zt\u001d\u0011&V<\u001dt\u000fz\"S+Ot\u0018p(Qn";
			dataLength = "*^6Xm\u000f|4L\u00055^:Tz\u00071\u000e\u0011\nJ>-\u00071\u000e\u0011\u0005J>*\u000bg['Na\rw$Zt\u001d\u0011&V<\u001dt\u000fz\"S+Ot\u0018p(Qn".length();
			segmentLength = 9;
			index = -1;
		}
		strings = decoded;
	}

	public double round(double value) {
		return Math.round(value * 10000.0D) / 10000.0D;
	}

}
