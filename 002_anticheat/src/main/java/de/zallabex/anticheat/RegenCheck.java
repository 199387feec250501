/*
 * Judges natural health regain from eating, regen or satiation for players outside peaceful
 * difficulty who have no regeneration effect. Regain events are handled in pairs. The first stores
 * the player's health and the time. The second compares the elapsed time with a minimum of 400 ms,
 * or 1000 ms when the server version matches the first decoded string. Either way, the second
 * event clears the stored pair, so the next event starts a new window. The static block fills the
 * decoded string table once when the class loads.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Difficulty;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.potion.PotionEffectType;

public class RegenCheck extends CheckListener{
    @Override
    public void onEntityRegainHealth(EntityRegainHealthEvent event) {
        if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.EATING || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
            if (event.getEntity().getWorld().getDifficulty() != Difficulty.PEACEFUL && (event.getEntity() instanceof Player)) {
                Player player = (Player) event.getEntity();
                if (!PlayerDataManager.isExempt(player)) {
                    if (player.hasPotionEffect(PotionEffectType.REGENERATION)) {
                        return;
                    }
                    // A start time of zero means no window is open, so this event only opens one
                    // and is not judged.
                    if(PlayerDataManager.getData(player).getRegenStart() == 0){
                        PlayerDataManager.getData(player).setRegenHealth(player.getHealth());
                        PlayerDataManager.getData(player).setRegenStart(System.currentTimeMillis());
                        return;
                    }
                    long diff = System.currentTimeMillis() - PlayerDataManager.getData(player).getRegenStart();
                    // For example, with a start at 0 ms, an event at 300 ms gives a diff of 300,
                    // which is below 400 and gets judged.
                    int mindiff = 400;
                    if(Main.serverVersion.equalsIgnoreCase(decodedStrings[0])) {
                        mindiff = 1000;
                    }
                    if(diff < mindiff){
                        // The stored health is compared with the health after this regain. For
                        // instance, a stored 14 against 15 + 1 = 16 passes.
                        if(PlayerDataManager.getData(player).getRegenHealth() < player.getHealth() + event.getAmount()){
                            // The report message puts the elapsed milliseconds between the third
                            // and second decoded strings, and the event is cancelled only if the
                            // report returns true.
                            if (PlayerDataManager.report(player, Check.fh1, decodedStrings[2] + (System.currentTimeMillis() - PlayerDataManager.getData(player).getRegenStart()) + decodedStrings[1])){
                                event.setCancelled(true);
                            }
                        }
                        PlayerDataManager.getData(player).setRegenHealth(0.0d);
                        PlayerDataManager.getData(player).setRegenStart(0L);
                        return;
                    }
                    // A slow enough regain closes the window without any report.
                    PlayerDataManager.getData(player).setRegenHealth(0.0d);
                    PlayerDataManager.getData(player).setRegenStart(0L);
                }
            }
        }
    }

    /**
     * Holds three entries, all filled by the static block below. Entry 0 is matched against the
     * server version, and entries 2 and 1 wrap the report message.
     */
    private static final String[] decodedStrings;

    // unpacks the encrypted string table
    static {
        // The first pass XORs every character in place with a key picked by index modulo 7.
        char[] packed = "".toCharArray();
        for (int i = 0; i < packed.length; i++) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 92;
                    break;
                }
                case 1: {
                    key = 18;
                    break;
                }
                case 2: {
                    key = 112;
                    break;
                }
                case 3: {
                    key = 73;
                    break;
                }
                case 4: {
                    key = 45;
                    break;
                }
                case 5: {
                    key = 6;
                    break;
                }
                default: {
                    key = 106;
                    break;
                }
            }
            packed[i] = (char) (packed[i] ^ key);
        }
        // The second stage splits the table into length-prefixed parts and runs a second seven-key
        // XOR over each part.
        String table = new String(packed).intern();
        // The array holds exactly three parts, so the table must split into no more than three.
        String[] strings = new String[3];
        int count = 0;
        // The first part has a fixed length of 7 and no length character in front of it.
        int partLength = 7;
        // Starting at -1 makes the increment at the top of the loop land on index 0 for the first
        // part. For later parts, that increment steps past the length character read at the end of
        // the loop.
        int position = -1;
        while (true) {
            position++;
            char[] part = table.substring(position, position + partLength).toCharArray();
            // The key index restarts at 0 for each part, so the keys line up with the part and not
            // with the whole table.
            for (int i = 0; i < part.length; i++) {
                int key;
                switch (i % 7) {
                    case 0: {
                        key = 126;
                        break;
                    }
                    case 1: {
                        key = 101;
                        break;
                    }
                    case 2: {
                        key = 25;
                        break;
                    }
                    case 3: {
                        key = 80;
                        break;
                    }
                    case 4: {
                        key = 118;
                        break;
                    }
                    case 5: {
                        key = 107;
                        break;
                    }
                    default: {
                        key = 4;
                        break;
                    }
                }
                part[i] = (char) (part[i] ^ key);
            }
            strings[count++] = new String(part).intern();
            position += partLength;
            // Decoding stops once the position after a part reaches or passes the table's end.
            if (position >= table.length()) {
                break;
            }
            // each following part starts with its own length
            partLength = table.charAt(position);
        }
        decodedStrings = strings;
    }
}
