/*
 * Checks that a player's horizontal movement follows the velocity entries stored, keyed by
 * millisecond timestamps, in the player's CheckManager data. On each move, every stored velocity
 * is compared with the move's x and z delta. Matching entries are dropped. Non-matching ones are
 * kept while inside a ping-based window, and flagged once that window has passed. An accepted flag
 * with a recorded start location calls pushPlayer, clears both maps and ends the handler.
 * Otherwise only the kept entries are written back.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class KnockbackListener extends CheckListener{

    private static final String[] strings;

    static {
        // The packed text gets an XOR pass with outerKey before unpack applies its own key to each
        // segment.
        char[] chars = "".toCharArray();
        int[] outerKey = {47, 28, 54, 62, 114, 8, 61};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ outerKey[i % outerKey.length]);
        }
        String packed = new String(chars).intern();
        String[] decoded = new String[2];
        // The first segment is 13 chars; the two results fill the message fragments.
        unpack(packed, 13, new int[]{80, 95, 108, 5, 75, 83, 103}, decoded, 0);
        strings = decoded;
    }

    /**
     * Splits the packed text into segments, the first one firstLength chars long and every
     * later one preceded by a char holding its length, and stores each XOR-decoded segment.
     */
    private static int unpack(String packed, int firstLength, int[] key, String[] target, int index) {
        int length = firstLength;
        // Same segment walk as the static use above: -1 plus the increment gives 0, and later
        // skips each length char.
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            target[index++] = new String(chars).intern();
            position += length;
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
        }
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if (CheckManager.isExempt(p)) {
            return;
        }
        // Whether the move started on ground is what widens the tolerance below.
        LocationUtil.isOnGround(event.getTo());
        boolean fromOnGround = LocationUtil.isOnGround(event.getFrom());
        double x = event.getTo().getX()-event.getFrom().getX();
        double y = event.getTo().getY()-event.getFrom().getY();
        double z = event.getTo().getZ()-event.getFrom().getZ();
        // These maps collect the entries that stay pending. Writing them back at the end drops
        // matched and expired entries.
        HashMap<Long,Vector> appropriatePackets = new HashMap<Long,Vector>();
        HashMap<Long, Location> appropriateLocations = new HashMap<Long,Location>();
        for(Map.Entry<Long,Vector> entry: CheckManager.getData(p).getVelocities().entrySet()) {
            double diffX = Math.abs(x-entry.getValue().getX());
            double diffZ = Math.abs(z-entry.getValue().getZ());
            boolean valid = false;
            // A delta x of 0.40 against a stored 0.35 differs by 0.05 and passes. From the ground
            // the limit per axis rises to 0.15.
            if(diffX<0.06&&diffZ<0.06) {
                valid = true;
            }else if(fromOnGround&&diffX<0.15&&diffZ<0.15) {
                valid = true;
            }
            if(!valid) {
                // Entries still within the ping-dependent delay are kept for the next move
                if(entry.getKey()+100+(Math.floor(CheckManager.getPing(p)/50)*100)>System.currentTimeMillis()) {
                    if(y == 0.41999998688697815&&fromOnGround) {
                        // jump from the ground: the entry is dropped
                    }else {

                        appropriatePackets.put(entry.getKey(), entry.getValue());
                        appropriateLocations.put(entry.getKey(), CheckManager.getData(p).getVelocityLocations().get(entry.getKey()));
                    }
                    continue;
                }
                String message = "";
                message+=strings[1]+x+""+z+strings[0]+entry.getValue().getX()+""+entry.getValue().getZ();
                if(CheckManager.flag(p, Check.v2, message)) {
                    if(CheckManager.getData(p).getVelocityLocations().containsKey(entry.getKey())) {
                        pushPlayer(p,CheckManager.getData(p).getVelocityLocations().get(entry.getKey()), entry.getValue());
                        // Returning here skips the write-back below, so every pending entry is
                        // discarded.
                        CheckManager.getData(p).setVelocities(new HashMap<>());
                        CheckManager.getData(p).setVelocityLocations(new HashMap<>());
                        return;
                    }
                }
            }
        }
        CheckManager.getData(p).setVelocities(appropriatePackets);
        CheckManager.getData(p).setVelocityLocations(appropriateLocations);
    }

    public static void pushPlayer(Player player, Location location, Vector knockback) {
        // Location.add changes the passed Location in place and returns it, so the caller's stored
        // location object is moved as well.
        Location target = location.add(knockback);
        if (MovementCheck2.isNearSolidBlock(target)) { return; }
        // Applies one step of scaling and subtraction. A knockback y of 0.4 gives 0.3136, and the
        // velocity set below repeats the step to about 0.229. knockbackY stores the first value.
        double yvel = knockback.getY() * 0.98 - 0.0784;
        player.teleport(target);
        // Subtracting yvel lowers the fall distance when the push goes upward and raises it when
        // it goes downward.
        float fallDistance = (float)(player.getFallDistance()-yvel);
        player.setFallDistance(fallDistance);
        player.setVelocity(new Vector(knockback.getX() * 0.8, yvel * 0.98 - 0.0784, knockback.getZ() * 0.8));
        CheckManager.getData(player).setKnockbackY(yvel);
    }

}
