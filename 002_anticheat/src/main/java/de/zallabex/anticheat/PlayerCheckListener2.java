/*
 * Runs anti-cheat checks on player movement, teleports, joins, quits, slot changes and a per-tick
 * pass over online players, keeping all per-player state in the data objects that
 * PlayerDataManager returns. Move events flag bp11 when a rotation jump of more than 20 on both
 * axes lands exactly on the rotation recorded one event earlier. Teleports reset the rotation
 * state, queue rotation skips and lower the timing balance. The tick pass advances pending ticks,
 * smooths ping once a second and decays a timing balance, flagging bp7 when it passes a limit
 * adjusted for ping and tick time. The static checkRotation and checkAttempts flag repeated
 * identical rotations (bp2) and too many attempts per second (bp3); a flag that returns true leads
 * to Punisher.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerCheckListener2 extends CheckListener {
	
	@Override
	public void onPlayerMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		// Exempt players skip both the check and the recording below, so the stored rotation stays
		// stale until they stop being exempt.
		if(PlayerDataManager.isExempt(player)) {
			return;
		}
		
		// -1337 marks a rotation that has not been recorded yet
		if(PlayerDataManager.getData(player).getLastPitch() != -1337 && PlayerDataManager.getData(player).getLastYaw() != -1337)
				if(PlayerDataManager.getData(player).getLastPitch() == e.getTo().getPitch() && PlayerDataManager.getData(player).getLastYaw() == e.getTo().getYaw())
					if((Math.max(e.getFrom().getYaw(), e.getTo().getYaw()) - Math.min(e.getFrom().getYaw(), e.getTo().getYaw()) > 20) && (Math.max(e.getFrom().getPitch(), e.getTo().getPitch()) - Math.min(e.getFrom().getPitch(), e.getTo().getPitch()) > 20))
						if(PlayerDataManager.flag(player, Check.bp11, MESSAGES[5]))
							Punisher.punish(player);
		
		// Stores From, not To, so the next move compares its target with the rotation held before
		// this move; turning from (0,0) to (30,30) and then back to (0,0) matches the stored (0,0)
		// with a jump of 30 on both axes, so it is flagged.
		PlayerDataManager.getData(player).setLastPitch(e.getFrom().getPitch());
		PlayerDataManager.getData(player).setLastYaw(e.getFrom().getYaw());
	}
	
	@Override
	public void onPlayerTeleport(PlayerTeleportEvent e) {
		Player player = e.getPlayer();
		
		// Restoring the -1337 marker keeps the next move from being compared with a rotation from
		// before the teleport.
		PlayerDataManager.getData(player).setLastPitch(-1337);
		PlayerDataManager.getData(player).setLastYaw(-1337);
		// Zero in the stored rotation turns off checkRotation's comparison until it records a new
		// value.
		PlayerDataManager.getData(player).setRotationPitch(0);
		PlayerDataManager.getData(player).setRotationYaw(0);
		
		// the teleport itself changes the rotation, so the next two rotation checks are skipped
		PlayerDataManager.getData(player).setRotationSkips(PlayerDataManager.getData(player).getRotationSkips() + 2);
		// Subtracting 2 from the balance that onTick tests gives two units of room after a
		// teleport.
		PlayerDataManager.getData(player).setBalance(PlayerDataManager.getData(player).getBalance() - 2);
	}
	
	@Override
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		// Each join creates a new tracker, and onPlayerQuit stops whichever tracker was set here.
		PlayerDataManager.getData(player).setPacketTracker(new PacketTracker(player));
	}
	
	@Override
	public void onPlayerQuit(PlayerQuitEvent e) {
		PlayerDataManager.getData(e.getPlayer()).getPacketTracker().stop();
	}
	
	@Override
	public void onPlayerItemHeld(PlayerItemHeldEvent e) {
		PlayerDataManager.getData(e.getPlayer()).setLastSlot(e.getPreviousSlot());
	}
	
	@Override
	public void onTick() {
		int ping;
		
		for(Player player : Bukkit.getOnlinePlayers()){
			// The counter only advances once it has been set above zero elsewhere; it then reaches
			// 2 on one tick and flags bp13 a single time, and a true flag teleports the player to
			// where they stand.
			if(PlayerDataManager.getData(player).getPendingTicks() > 0) {
				if(!PlayerDataManager.isExempt(player)) {
					PlayerDataManager.getData(player).setPendingTicks(PlayerDataManager.getData(player).getPendingTicks() + 1);
					if(PlayerDataManager.getData(player).getPendingTicks() == 2)
						if(PlayerDataManager.flag(player, Check.bp13, ""))
							player.teleport(player.getLocation());
				}
			}
			
			if(PlayerDataManager.getData(player).getPingTimer().hasPassed(1000)) {
				PlayerDataManager.getData(player).getPingTimer().reset();
				int averagePing = PlayerDataManager.getData(player).getAveragePing();
				// Integer mean of the old average and the new latency, so an average of 100 and a
				// latency of 60 give 80.
				PlayerDataManager.getData(player).setAveragePing((PlayerDataManager.getLatency(player) + averagePing) / 2);
			}
			
			// Runs only when at least 50 ms have passed since the last balance update.
			if(System.currentTimeMillis() - PlayerDataManager.getData(player).getLastBalanceUpdate() > 49) {
				// one unit of balance is used up per 50 ms that passed since the last update
				double decayedBalance = ((double) PlayerDataManager.getData(player).getBalance() - (double) (System.currentTimeMillis() - PlayerDataManager.getData(player).getLastBalanceUpdate()) / 50.0) * 0.98;
				
				PlayerDataManager.getData(player).setBalance(decayedBalance);
				
				if(PlayerDataManager.getData(player).getBalance() < -15)
					PlayerDataManager.getData(player).setBalance(-15);
				
				// A positive balance shrinks a further 4 percent: balance 3 with 100 ms elapsed
				// gives (3 - 2) * 0.98 = 0.98, and then 0.9408.
				if(PlayerDataManager.getData(player).getBalance() > 0)
					PlayerDataManager.getData(player).setBalance(PlayerDataManager.getData(player).getBalance() * 0.96);
				
				double balance = PlayerDataManager.getData(player).getBalance();
				ping = PlayerDataManager.getPing(player);
				// The limit is the configured base plus (ping/50 + average tick ms/25) * elapsed
				// ms / 50; ping/50 is integer division, so with 120 ms ping and 50 ms elapsed the
				// ping term adds 2.
				double maxBalance = ConfigStore.getDoubleValue(Check.bp7, MESSAGES[2]) + (((ping / 50) + (Main.getAverageTickMs() / 25)) * ((double) (System.currentTimeMillis() - PlayerDataManager.getData(player).getLastBalanceUpdate()))) / 50;
				// Taken before any reset below, and kept as lastBalance for the next update.
				double currentBalance = PlayerDataManager.getData(player).getBalance();
				if(maxBalance > 10)
					maxBalance = 10;
				
				// Flags when the balance is half a unit over the limit, or when it is at the limit
				// and either the last balance plus the unclamped decayed balance reaches twice the
				// limit or the previous exceed was under 2500 ms ago.
				if((balance >= (maxBalance + 0.5D)) || (balance >= maxBalance && ((double) PlayerDataManager.getData(player).getLastBalance() + decayedBalance) >= 2 * maxBalance) || (balance >= maxBalance && (System.currentTimeMillis() - PlayerDataManager.getData(player).getLastBalanceExceed()) < 2500)) {
					if(PlayerDataManager.flag(player, Check.bp7, MESSAGES[6] + Math.round(decayedBalance * 10D) / 10.0 + MESSAGES[4] + Main.getAverageTickMs() + MESSAGES[1] +  Math.round((double) PlayerDataManager.getData(player).getLastBalance() * 10) / 10.0)) {
						Punisher.punish(player);
					}
					// Setting the balance 1.01 below the limit makes it climb again before it can
					// trigger once more.
					PlayerDataManager.getData(player).setBalance(maxBalance - 1.01D);
				}
				
				// Uses the balance from before the reset, so a flagged exceed also opens the 2500
				// ms window.
				if(balance >= maxBalance)
					PlayerDataManager.getData(player).setLastBalanceExceed(System.currentTimeMillis());
				
				PlayerDataManager.getData(player).setLastBalanceUpdate(System.currentTimeMillis());
				PlayerDataManager.getData(player).setLastBalance(currentBalance);
			}
		}
	}
	
	public static void checkRotation(Player player, float yaw, float pitch) {
		if(PlayerDataManager.isExempt(player))
			return;
		else if(player.isInsideVehicle())
			return;
		
		// Each call uses up one skip queued by onPlayerTeleport, without checking or recording.
		if(PlayerDataManager.getData(player).getRotationSkips() > 0) {
			PlayerDataManager.getData(player).setRotationSkips(PlayerDataManager.getData(player).getRotationSkips() - 1);
			return;
		}
		
		// Repeating exactly the same float yaw and pitch as the previous call flags bp2; both
		// values are then zeroed, so the next call only records.
		if(PlayerDataManager.getData(player).getRotationPitch() != 0 && PlayerDataManager.getData(player).getRotationYaw() != 0) {
			if(yaw == PlayerDataManager.getData(player).getRotationYaw()
					&& pitch == PlayerDataManager.getData(player).getRotationPitch()) {
				if(PlayerDataManager.flag(player, Check.bp2, ""))
					Punisher.punish(player);
				PlayerDataManager.getData(player).setRotationPitch(0);
				PlayerDataManager.getData(player).setRotationYaw(0);
				return;
			}
		}
		
		PlayerDataManager.getData(player).setRotationPitch(pitch);
		PlayerDataManager.getData(player).setRotationYaw(yaw);
	}
	
	public static void checkAttempts(Player player) {
		if(PlayerDataManager.isExempt(player))
			return;
		
		// The count includes this call and is compared with the threshold only when the one-second
		// timer has run out.
		int attempts = PlayerDataManager.getData(player).getAttempts() + 1;
		
		if(PlayerDataManager.getData(player).getAttemptTimer().hasPassed(1000)) {
			PlayerDataManager.getData(player).getAttemptTimer().reset();
			
			// With a threshold of 10, a twelfth call after the second has passed flags 12
			// attempts, and counting restarts at 1.
			if(attempts > ConfigStore.getDoubleValue(Check.bp3, MESSAGES[0]))
				if(PlayerDataManager.flag(player, Check.bp3, attempts + MESSAGES[3]))
					Punisher.punishForCategory(player, Check.bp3.showCheckCategory());
			
			attempts = 1;
		}
		
		PlayerDataManager.getData(player).setAttempts(attempts);
	}
	
	/**
	 * Seven entries built by the static initializer and used as ConfigStore lookup arguments and
	 * as text in flag messages.
	 */
	private static final String[] MESSAGES;

	// Decodes the message table: the blob is split into two parts, each part into the messages
	static {
		String[] parts = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 67;
		
		int index = -1;
		while (true) {
			index++;
			char chars[] = encoded.substring(index, index + segmentLength).toCharArray();
			for (int r = 0; chars.length > r; r++) {
				int key = 79;
				switch (r % 7) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 82;
					break;
				case 4:
					key = 78;
					break;
				case 5:
					key = 103;
					break;
				}
				chars[r] = (char) (chars[r] ^ key);
			}
			parts[count++] = new String(chars).intern();
			if ((index += segmentLength) >= encodedLength) {
				break;
			}
			segmentLength = encoded.charAt(index);
		}
		
		String[] messages = new String[7];
		count = 0;
		for (int part = 0; part < parts.length; part++) {
			String source = parts[part];
			int sourceLength = source.length();
			segmentLength = part == 0 ? 8 : 15;
			index = -1;
			while (true) {
				index++;
				char chars[] = source.substring(index, index + segmentLength).toCharArray();
				for (int r = 0; chars.length > r; r++) {
					int key = 1;
					switch (r % 7) {
					case 1:
						key = 53;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 63;
						break;
					case 4:
						key = 81;
						break;
					case 5:
						key = 77;
						break;
					case 6:
						key = 16;
						break;
					}
					chars[r] = (char) (chars[r] ^ key);
				}
				messages[count++] = new String(chars).intern();
				if ((index += segmentLength) >= sourceLength) {
					break;
				}
				segmentLength = source.charAt(index);
			}
		}
		MESSAGES = messages;
	}
}
