/*
 * Checks the target pitch of each move by a player who is not OP. In control mode, any move whose
 * pitch is not exactly 90 is cancelled and nothing is reported. Otherwise a pitch above 90 is
 * reported as nmr1 and one below -90 as nmr2, both with Status.BAN. The move is cancelled when
 * CheckManager.debug returns true.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PitchListener implements Listener {
	
	private static final String[] debugMessages;
	public PitchListener() { Bukkit.getPluginManager().registerEvents(this, Main.getPluginInstance()); }
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
	    final Player p = e.getPlayer();
	    boolean controlFlag = CheckManager.controlFlag;
	    // OP players are skipped before either mode, so control mode never touches them.
	    if (CheckManager.isOP(p)) return;
        float pitch =  e.getTo().getPitch();
        if (controlFlag) {
        	// only a pitch of exactly 90 passes
        	if (pitch != 90) e.setCancelled(true);
        	return;
        }
        // Method 1: pitch > 90
        boolean mode1 = (pitch > 90);
        if (mode1) {
        	// Rounds to two decimals, e.g. 91.2345 becomes round(9123.45) = 9123, then 91.23.
        	if (CheckManager.debug(p, Check.nmr1, debugMessages[0] + Math.round(pitch * 100) / 100.0, Status.BAN, 100)) e.setCancelled(true);
        }
        // Method 2: pitch < -90
        boolean mode2 = (pitch < -90);
        if (mode2) {
        	if (CheckManager.debug(p, Check.nmr2, debugMessages[1] + Math.round(pitch * 100) / 100.0, Status.BAN, 100)) e.setCancelled(true);
        }
    }
	
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		final int encodedLength = "".length();
		char partLength = 7;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			// each part is XOR-ed with a repeating 7-value key
			do {
				int key;
				switch (i%7) {
					case 0: key = 127; break ;
					case 1: key = 112; break ;
					case 2: key = 20; break ;
					case 3: key = 127; break ;
					case 4: key = 124; break ;
					case 5: key = 2; break ;
					default: key = 83; break ;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < encodedLength) {
				partLength = encoded.charAt(pos);
			} else {
				break;
			}
		}
		
		debugMessages = decoded;
	}
}
