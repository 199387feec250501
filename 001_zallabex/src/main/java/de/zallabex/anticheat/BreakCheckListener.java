/*
 * Tracks, per player name, when and where block digging starts and stops and when the player last
 * left-clicked a block, then checks each block break against that timing and against the block the
 * player is looking at. startDestroyBlock stores the block coordinates and start time in the
 * static maps, and stopDestroyBlock turns them into a pending location only when the stop comes in
 * the same millisecond as the start. onBreak uses that pending location for check fbr2, and
 * separately compares click delay and target block type for check fbr1. The break is cancelled
 * whenever CheckHelper.debug returns true.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BreakCheckListener implements Listener {

	/**
	 * Time in milliseconds of each player's most recent LEFT_CLICK_BLOCK, written by onInt and
	 * read by onBreak.
	 */
	HashMap<String, Long> lastLeftClick = new HashMap<>();

	public BreakCheckListener() {
		Bukkit.getPluginManager().registerEvents(this, Main.getPluginInstance());
	}

	/**
	 * Coordinates of the dig each player last began; these three maps and breakTime are filled
	 * together by startDestroyBlock, so a key in breakX is expected in the others too.
	 */
	public static HashMap<String, Integer> breakX;
	public static HashMap<String, Integer> breakY;
	public static HashMap<String, Integer> breakZ;
	public static HashMap<String, Long> breakTime;
	/**
	 * Block location of a dig that started and stopped in the same millisecond, kept until a break
	 * at matching coordinates.
	 */
	public static HashMap<String, Location> pendingLocations;

	static {
		BreakCheckListener.breakX = new HashMap<>();
		BreakCheckListener.breakY = new HashMap<>();
		BreakCheckListener.breakZ = new HashMap<>();
		BreakCheckListener.breakTime = new HashMap<>();
		BreakCheckListener.pendingLocations = new HashMap<>();
	}

	/**
	 * Records a new dig for the player, replacing any earlier one, with loc's block coordinates
	 * and the current time in milliseconds.
	 */
	public static void startDestroyBlock(final Player player, final Location loc) {
		final String playername = player.getName();
		if (BreakCheckListener.breakX.containsKey(playername)) {
			BreakCheckListener.breakX.remove(playername);
		}
		if (BreakCheckListener.breakY.containsKey(playername)) {
			BreakCheckListener.breakY.remove(playername);
		}
		if (BreakCheckListener.breakZ.containsKey(playername)) {
			BreakCheckListener.breakZ.remove(playername);
		}
		if (BreakCheckListener.breakTime.containsKey(playername)) {
			BreakCheckListener.breakTime.remove(playername);
		}
		BreakCheckListener.breakX.put(playername, loc.getBlockX());
		BreakCheckListener.breakY.put(playername, loc.getBlockY());
		BreakCheckListener.breakZ.put(playername, loc.getBlockZ());
		BreakCheckListener.breakTime.put(playername, System.currentTimeMillis());
	}

	/**
	 * A stop with no recorded start is reported as check bp4 with Status.KICK; otherwise a stop at
	 * the same millisecond as its start, e.g. start 1000 and stop 1000, queues the started block's
	 * location.
	 */
	public static void stopDestroyBlock(final Player player, final Location to) {
		final String playername = player.getName();
		if (!BreakCheckListener.breakX.containsKey(playername)) {
			CheckHelper.debug(player, Check.bp4, "", Status.KICK, 20);
		} else {
			final long duration = System.currentTimeMillis() - BreakCheckListener.breakTime.get(playername);
			// only a start and stop within the same millisecond is remembered
			if (duration != 0L) {
				return;
			}
			BreakCheckListener.pendingLocations.put(playername, new Location(player.getWorld(),
					BreakCheckListener.breakX.get(playername), BreakCheckListener.breakY.get(playername), BreakCheckListener.breakZ.get(playername)));
		}
	}

	@EventHandler
	public void onInt(final PlayerInteractEvent e) {
		final Player player = e.getPlayer();
		final String playername = player.getName();
		// Operators are exempt, so no click time is recorded for them.
		if (CheckHelper.isOP(player)) {
			return;
		}
		// Only block left-clicks are timestamped, and put replaces the previous time.
		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (this.lastLeftClick.containsKey(playername)) {
				this.lastLeftClick.remove(playername);
			}
			this.lastLeftClick.put(playername, System.currentTimeMillis());
		}
	}

	@EventHandler
	public void onBreak(final BlockBreakEvent e) {
		final Player player = e.getPlayer();
		final String playername = player.getName();
		if (CheckHelper.isOP(player)) {
			return;
		}
		if (BreakCheckListener.pendingLocations.containsKey(playername)) {
			// the broken block is the one whose digging started and stopped instantly
			if (e.getBlock().getLocation().getBlockX() == BreakCheckListener.pendingLocations.get(playername).getBlockX()
					&& e.getBlock().getLocation().getBlockY() == BreakCheckListener.pendingLocations.get(playername).getBlockY()
					&& e.getBlock().getLocation().getBlockZ() == BreakCheckListener.pendingLocations.get(playername).getBlockZ()) {
				// The pending entry is removed only on a coordinate match, so a break of another
				// block leaves it waiting.
				if (CheckHelper.debug(player, Check.fbr2, "", Status.FLAG_ACTION, 18)) {
					e.setCancelled(true);
				}
				BreakCheckListener.pendingLocations.remove(playername);
			}
		}
		// Milliseconds since the last block left-click; a click at 5000 and break at 5001 gives 1,
		// which returns before the fbr1 check.
		final long clickDelay = System.currentTimeMillis() - this.lastLeftClick.get(playername);
		if (clickDelay <= 1L) {
			return;
		}
		// The block in the line of sight within 5 blocks, with a null set meaning only air is
		// passed through, must be a full block, as must the broken block.
		if (!BlockUtils.isFullBlock(player.getTargetBlock((Set<Material>) null, 5).getType())) {
			return;
		}
		if (!BlockUtils.isFullBlock(e.getBlock().getType())) {
			return;
		}
		// the player is not looking at the kind of block that was broken
		if (player.getTargetBlock((Set<Material>) null, 5).getType().equals(e.getBlock().getType())) {
			return;
		}
		// Creative mode is exempt from fbr1.
		if (player.getGameMode() == GameMode.CREATIVE) {
			return;
		}
		// A break that passed every filter is reported as fbr1 with the decoded text and cancelled
		// when debug returns true.
		if (CheckHelper.debug(player, Check.fbr1, BreakCheckListener.text, Status.FLAG_ACTION, 12)) {
			e.setCancelled(true);
		}
	}

	private static final String text;

	// XOR-decodes the string constant
	static {
		final char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final int key;
			// The key repeats every seven characters, chosen by the index modulo 7, and each
			// character is XORed with its key.
			switch (i % 7) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 88;
					break;
				case 4:
					key = 45;
					break;
				case 5:
					key = 16;
					break;
				default:
					key = 26;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		// Assigned once here and read by onBreak as the fbr1 message.
		text = new String(charArray).intern();
	}
}
