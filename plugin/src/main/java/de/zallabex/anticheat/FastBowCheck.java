package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class FastBowCheck extends CheckListener {
	private static final String[] strings;

	// decodes the XOR-obfuscated strings, read in two passes
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String data = "/\fg\r\u0006G)-\u00050\u0004}\u0016\b";
		int dataLength = "/\fg\r\u0006G)-\u00050\u0004}\u0016\b".length();
		char partLength = '\b';
		int index = -1;
		boolean secondPass = false;
		while (true) {
			index++;
			final char[] chars = data.substring(index, index + partLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
					case 0: {
						key = 66;
						break;
					}
					case 1: {
						key = 101;
						break;
					}
					case 2: {
						key = 9;
						break;
					}
					case 3: {
						key = 127;
						break;
					}
					case 4: {
						key = 103;
						break;
					}
					case 5: {
						key = 51;
						break;
					}
					default: {
						key = 64;
						break;
					}
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			if ((index += partLength) < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (secondPass) {
				break;
			}
			data = "0\u0004}\u0016\b\t`\u0011$\u0010e\u0013GW2#\u0012)\r\u0006G)-_)";
			dataLength = "0\u0004}\u0016\b\t`\u0011$\u0010e\u0013GW2#\u0012)\r\u0006G)-_)".length();
			partLength = '\u0007';
			index = -1;
			secondPass = true;
		}
		strings = decoded;
	}

	@Override
	public void onPlayerInteract(final PlayerInteractEvent playerInteractEvent) {
		final Player player = playerInteractEvent.getPlayer();
		player.getName();
		if (playerInteractEvent.getAction() != Action.RIGHT_CLICK_AIR && playerInteractEvent.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		if (player.getItemInHand().getType() != Material.BOW) {
			return;
		}
		PlayerData.get(player).setBowDrawTime(System.currentTimeMillis());
	}

	@Override
	public void onEntityShootBow(final EntityShootBowEvent entityShootBowEvent) {
		final boolean enabled2 = AntiCheatListener.enabled2;
		if (entityShootBowEvent.getEntity() instanceof Player) {
			final Player player = (Player) entityShootBowEvent.getEntity();
			final double force = entityShootBowEvent.getForce();
			if (PlayerData.isBypassed(player)) {
				return;
			}
			// the fb2 check runs when fb1 does not apply, or after an fb1 flag while enabled2 is set
			boolean checkSecond = true;
			if (((System.currentTimeMillis() - PlayerData.get(player).getBowDrawTime()) / force < CheckConfig.getCheckValue(Check.fb1, FastBowCheck.strings[1])) && force > 0.85) {
				checkSecond = false;
				if (PlayerData.flag(player, Check.fb1,
						new StringBuilder(FastBowCheck.strings[3]).append((System.currentTimeMillis() - PlayerData.get(player).getBowDrawTime()) / force).toString(),
						Status.FLAG_ACTION)) {
					entityShootBowEvent.setCancelled(true);
					player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
					checkSecond = enabled2;
				}
			}
			if (checkSecond && ((System.currentTimeMillis() - PlayerData.get(player).getBowDrawTime()) / force < CheckConfig.getCheckValue(Check.fb2, FastBowCheck.strings[0])) && force > 0.4) {
				if (PlayerData.flag(player, Check.fb2,
						new StringBuilder(FastBowCheck.strings[2]).append((System.currentTimeMillis() - PlayerData.get(player).getBowDrawTime()) / force).toString(),
						Status.FLAG_ACTION)) {
					entityShootBowEvent.setCancelled(true);
					player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
				}
			}
			PlayerData.get(player).setBowDrawTime(0L);
		}
	}
}
