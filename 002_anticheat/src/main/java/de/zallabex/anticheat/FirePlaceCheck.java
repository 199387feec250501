/*
 * Counts a player's block placements inside a window timed by the fire timer in their
 * PlayerDataManager data. Once the count reaches a configured threshold, it records a violation.
 * If addViolation returns true, the placement is cancelled and a blocked-until time three seconds
 * ahead is stored for use elsewhere. The threshold key and the violation text come from messages,
 * which the static initializer fills once at class load.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;

public class FirePlaceCheck extends CheckListener {

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        Player p = event.getPlayer();
        // Bypassing players leave before any counter changes, so their placements never add to the
        // count.
        if (PlayerDataManager.isBypassing(p)) {
            return;
        }
        // A placed fire block returns here and leaves the count untouched; only other block types
        // reach the counter.
        if (event.getBlock().getType() == Material.FIRE) {
            return;
        }
        // After 180 timer units the window restarts: the count is zeroed before this placement is
        // added, so the first placement of a new window makes the count 1.
        if (PlayerDataManager.getData(p).getFireTimer().hasElapsed(180L)) {
            PlayerDataManager.getData(p).getFireTimer().reset();
            PlayerDataManager.getData(p).setFireCount(0);
        }
        PlayerDataManager.getData(p).setFireCount(PlayerDataManager.getData(p).getFireCount() + 1);
        // The count is compared with a configured double; with a threshold of 5, the fifth
        // placement in one window and every later one is checked. The message is messages[1], then
        // the count, then messages[0].
        if (PlayerDataManager.getData(p).getFireCount() >= CheckConfig.getDoubleValue(Check.fbp1, messages[2]))
            if (PlayerDataManager.addViolation(p, Check.fbp1, new StringBuilder(messages[1]).append(PlayerDataManager.getData(p).getFireCount()).append(messages[0]).toString())) {
                event.setCancelled(true);
                PlayerDataManager.getData(p).setFireBlockedUntil(System.currentTimeMillis() + 3000L);
            }
    }

    /**
     * Index 2 is the config key for the threshold; indices 1 and 0 go before and after the count
     * in the violation text.
     */
    private static final String[] messages;

    static {
        // the entries are stored XOR-encoded in one string; every entry after the first is prefixed with its length
        char[] packedChars = "".toCharArray();
        for (int i = 0; i < packedChars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 108; break;
                case 1: key = 36; break;
                case 2: key = 16; break;
                case 3: key = 85; break;
                case 4: key = 23; break;
                case 5: key = 69; break;
                default: key = 48; break;
            }
            packedChars[i] = (char) (packedChars[i] ^ key);
        }
        String packed = new String(packedChars).intern();
        String[] entries = new String[3];
        int count = 0;
        int entryLength = 9;
        int position = -1;
        // The first entry's length is fixed at 9. After each entry, the char at the next position
        // is read as the next entry's length, and position steps past it. The loop stops once
        // position reaches the end of packed.
        while (true) {
            position++;
            char[] entryChars = packed.substring(position, position + entryLength).toCharArray();
            for (int i = 0; i < entryChars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0: key = 20; break;
                    case 1: key = 48; break;
                    case 2: key = 60; break;
                    case 3: key = 35; break;
                    case 4: key = 46; break;
                    case 5: key = 23; break;
                    default: key = 31; break;
                }
                entryChars[i] = (char) (entryChars[i] ^ key);
            }
            entries[count++] = new String(entryChars).intern();
            position += entryLength;
            if (position >= packed.length()) {
                break;
            }
            entryLength = packed.charAt(position);
        }
        messages = entries;
    }
}
