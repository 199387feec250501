/*
 * Flags a player whose feet or head block moves from a non-solid position into a full, massive
 * block. It reports check ph1 with that block's type and cancels the move when CheckHelper.debug
 * returns true. Before that it skips players excluded by NotAllowedSpeedFly, moves that stay
 * within one block, and players on steps. When feet and head both enter such blocks, the head
 * block's type is reported, since it is assigned last.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveCheckListener implements Listener {

	public MoveCheckListener() {
		Bukkit.getPluginManager().registerEvents(this, Main.getPluginInstance());
	}

	@EventHandler
	public void onMove(final PlayerMoveEvent e) {
		final Player player = e.getPlayer();
		if (CheckHelper.NotAllowedSpeedFly(player)) {
			return;
		}
		// Compares block-aligned locations, so movement inside a single block returns here.
		if (e.getFrom().getBlock().getLocation().equals(e.getTo().getBlock().getLocation())) {
			return;
		}
		if (BlockUtils.onSteps(player)) {
			return;
		}
		final Location afterBlock = e.getTo().getBlock().getLocation();
		final Location baseBlock = e.getFrom().getBlock().getLocation();
		Material phaseBlock = null;
		// feet moved into a solid block from outside of one
		if (BlockUtils.isFullBlock(afterBlock.getBlock().getType()) && BlockUtils.isMassiv(afterBlock)) {
			if (!(BlockUtils.isFullBlock(baseBlock.getBlock().getType()) && BlockUtils.isMassiv(baseBlock))) {
				phaseBlock = afterBlock.getBlock().getType();
			}
		}
		// head moved into a solid block from outside of one
		if (BlockUtils.isFullBlock(afterBlock.getBlock().getRelative(0, 1, 0).getType())
				&& BlockUtils.isMassiv(afterBlock.clone().add(0.0, 1.0, 0.0))) {
			final boolean isFullBlock = BlockUtils.isFullBlock(baseBlock.getBlock().getRelative(0, 1, 0).getType());
			// baseBlock.add shifts baseBlock itself up one block; it is not read again afterwards.
			if (!(isFullBlock && BlockUtils.isMassiv(baseBlock.add(0.0, 1.0, 0.0)))) {
				// afterBlock is shifted up the same way, so phaseBlock becomes the type of the
				// block at head height.
				phaseBlock = afterBlock.add(0.0, 1.0, 0.0).getBlock().getType();
			}
		}
		if (phaseBlock == null) {
			return;
		}
		// The message is the decoded prefix followed by the material name.
		if (CheckHelper.debug(player, Check.ph1, new StringBuilder(MoveCheckListener.prefix).append(phaseBlock).toString(), Status.FLAG_ACTION, 15)) {
			e.setCancelled(true);
		}
	}

	private static final String prefix;

	// XOR-decodes the string constant
	static {
		final char[] charArray = "".toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final int key;
			// Uses the same seven-step key cycle as BreakCheckListener, with different key values.
			switch (i % 7) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 92;
					break;
				case 4:
					key = 118;
					break;
				case 5:
					key = 3;
					break;
				default:
					key = 93;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		prefix = new String(charArray).intern();
	}
}
