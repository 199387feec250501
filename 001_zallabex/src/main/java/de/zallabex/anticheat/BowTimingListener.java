/*
 * Flags bow shots released faster than their draw force allows. onInteract stores the time of each
 * right-click made with a bow, keyed by player name, in the shared static map; onBow reads that
 * time when the arrow fires and divides the elapsed milliseconds by the shot's force. Either of
 * two thresholds reports the shot through CheckManager.debug, and the shot is cancelled only when
 * that call returns true. Every path through onBow that reaches the map removes the player's
 * entry, so each shot needs a fresh right-click.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BowTimingListener implements Listener {
	
	// Fields
    static HashMap<String, Long> drawStartTimes;
    
    private static final String[] debugMessages;
    /**
     * Constructing the listener subscribes it to events, so no separate registration call is
     * needed.
     */
    public BowTimingListener() { Bukkit.getPluginManager().registerEvents(this, Main.getPluginInstance()); }
    
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
    	final Player player = e.getPlayer();
        final String name = player.getName();
        if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
        	if(player.getItemInHand().getType() == Material.BOW) {
        		if (drawStartTimes.containsKey(name)) drawStartTimes.remove(name);
            	// Overwriting the entry means every further right-click restarts the draw timer.
            	drawStartTimes.put(name, System.currentTimeMillis());
        	} 
        }
    }
    
    @EventHandler
    public void onBow(EntityShootBowEvent event) {
    	boolean controlFlag = CheckManager.controlFlag;
    	LivingEntity entity = event.getEntity();
    	if (!controlFlag) {
    		// Outside control mode, non-player shooters are ignored.
    		if (!(entity instanceof Player)) return;
    		entity = event.getEntity();
    	}
    	final Player player = (Player) entity;
    	String name = player.getName();
    	double force = event.getForce();
    	final boolean isOP = CheckManager.isOP(player);
    	if (controlFlag) {
    		// timing checks are skipped, the OP state decides the punishment
    		if (isOP) {
    			event.setCancelled(true);
    			// (slot + 8) % 9 moves the held slot one to the left and wraps, e.g. 4 becomes 3
    			// and 0 becomes 8.
    			player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
    		}
    		drawStartTimes.remove(name);
    		return;
    	}
    	if (isOP) return;
    	// Without a recorded draw start there is nothing to time, so the shot passes.
    	if (!drawStartTimes.containsKey(name)) return;
    	// milliseconds of drawing per unit of bow force
    	final double drawTimePerForce = (System.currentTimeMillis() - drawStartTimes.get(name)) / force;
    	if (drawTimePerForce < 950 && force > 0.85) {
    		// The reported detail is the same ratio, recomputed with the current time.
    		if (CheckManager.debug(player, Check.fb1, debugMessages[1] + ((System.currentTimeMillis() - drawStartTimes.get(name)) / force), Status.FLAG_ACTION, 14)) {
    			event.setCancelled(true);
    			player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
    		}
    		drawStartTimes.remove(name);
    		return;
    	}
    	// Reached only when fb1 did not fire. Example: 250 ms at force 0.5 gives 500, under 700
    	// with force above 0.40, so fb2 fires.
    	final double drawTimePerForce2 = (System.currentTimeMillis() - drawStartTimes.get(player.getName())) / force;
    	if (drawTimePerForce2 < 700 && force > 0.40) {
    		if (CheckManager.debug(player, Check.fb2, debugMessages[0] + ((System.currentTimeMillis() - drawStartTimes.get(name)) / force), Status.FLAG_ACTION, 14)) {
    			event.setCancelled(true);
    			player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
    		}
    	}
    	// Clearing the entry forces the next shot to be timed from a new right-click.
    	drawStartTimes.remove(name);
    }
    
	static {
		// Decode
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = 7;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			// each part is XOR-ed with a repeating 7-value key
			do {
				int key;
				switch (index % 7) {
					case 0: key = 'N'; break ;
					case 1: key = 'Q'; break ;
					case 2: key = 11; break ;
					case 3: key = 'V'; break ;
					case 4: key = 's'; break ;
					case 5: key = 'g'; break ;
					default: key = 't'; break ;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < encodedLength) {
				partLength = encoded.charAt(pos);
			} else {
				break;
			}
		}
		
		debugMessages = decoded;
		// The map starts empty; entries only appear through onInteract.
		drawStartTimes = new HashMap<String, Long>();
	}
}
