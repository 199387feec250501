/*
 * Tracks sprint state for each player and flags two patterns: sprint toggles that follow each
 * other faster than a configured interval, and sprinting while food level is 5 or lower. Toggle
 * events store the sprint flag and the toggle time. Move events count down a sprint-tick counter
 * that the static helpers expose. Hits dealt by a player mark that player as sprinting. All of
 * this state sits in the player's PlayerDataManager data, shared with other checks.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;

public class SprintCheck extends CheckListener {

    /**
     * True while the sprint-tick counter is non-zero; the counter is set to 7 when a sprint start
     * is pending and drops by one per move event.
     */
    public static boolean hasSprintTicks(Player player) {
        if (PlayerDataManager.getData(player).getSprintTicks() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean lacksSprintTicks(Player player) {
        return !(hasSprintTicks(player));
    }

    @Override
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only player damagers are marked, and they are set sprinting whatever their toggle state
        // was.
        if (event.getDamager() instanceof Player) {
            PlayerDataManager.getData((Player) event.getDamager()).setSprinting(true);
        }
    }

    @Override
    public void onPlayerToggleSprint(PlayerToggleSprintEvent event) {
        Player p = event.getPlayer();
        // The flag is stored before the bypass check, so a bypassing player's sprint state still
        // stays current.
        PlayerDataManager.getData(p).setSprinting(event.isSprinting());
        if (PlayerDataManager.isBypassing(p)) {
            return;
        }
        // The nanosecond gap divided by 100,000 gives tenths of a millisecond; a gap of 2,500,000
        // ns becomes 25, which is then compared with the configured value.
        long elapsed = (System.nanoTime() - PlayerDataManager.getData(p).getLastToggleNanos()) / 100_000L;
        if (elapsed < CheckConfig.getDoubleValue(Check.sp2, messages[2])) {
            // A fast toggle is flagged only if another fast toggle came less than 2000 ms earlier;
            // an isolated one just records the time at the line below.
            if (System.currentTimeMillis() - PlayerDataManager.getData(p).getLastSprintMillis() < 2000L) {
                if (PlayerDataManager.addViolation(p, Check.sp2, new StringBuilder(messages[1]).append(elapsed).append(messages[0]).toString())) {
                    // Punishment and the 4000 ms cooldown follow only when addViolation returns
                    // true.
                    Punisher.punish(p);
                    PlayerCheckListener.setCooldown(p, 4000l);
                }
            }
            // Updated on every fast toggle, flagged or not, so steady fast toggling keeps the
            // 2-second window open.
            PlayerDataManager.getData(p).setLastSprintMillis(System.currentTimeMillis());
        }
        // Set on every toggle, so the next gap is always measured from this one.
        PlayerDataManager.getData(p).setLastToggleNanos(System.nanoTime());
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        boolean decay = PlayerDataManager.decayEnabled;
        Player p = event.getPlayer();
        // A pending start reloads the counter to 7, which drops at once to 6 when decay is
        // enabled. Otherwise the counter falls by one per move and stays at 0.
        if (PlayerDataManager.getData(p).isSprintStartPending()) {
            PlayerDataManager.getData(p).setSprintTicks(7);
            if (decay && PlayerDataManager.getData(p).getSprintTicks() != 0) {
                PlayerDataManager.getData(p).setSprintTicks(PlayerDataManager.getData(p).getSprintTicks() - 1);
            }
        } else if (PlayerDataManager.getData(p).getSprintTicks() != 0) {
            PlayerDataManager.getData(p).setSprintTicks(PlayerDataManager.getData(p).getSprintTicks() - 1);
        }
        // The counter is updated before the bypass check, so bypassing players still get correct
        // tick counts.
        if (PlayerDataManager.isBypassing(p)) {
            return;
        }
        // sp1 is considered only when food is 5 or lower and the server reports the player
        // sprinting; the violation carries an empty message.
        if (p.getFoodLevel() > 5) {
            return;
        }
        if (!p.isSprinting()) {
            return;
        }
        if (PlayerDataManager.addViolation(p, Check.sp1,"")) {
            Punisher.punish(p);
        }
    }

    /**
     * Index 2 is the config key for the sp2 interval; indices 1 and 0 wrap the elapsed value in
     * the message.
     */
    private static final String[] messages;

    static {
        // the entries are stored XOR-encoded in one string; every entry after the first is prefixed with its length
        char[] packedChars = "".toCharArray();
        for (int i = 0; i < packedChars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 18; break;
                case 1: key = 1; break;
                case 2: key = 70; break;
                case 3: key = 43; break;
                case 4: key = 78; break;
                case 5: key = 114; break;
                default: key = 17; break;
            }
            packedChars[i] = (char) (packedChars[i] ^ key);
        }
        String packed = new String(packedChars).intern();
        String[] entries = new String[3];
        int count = 0;
        int entryLength = 2;
        int position = -1;
        // Same splitting scheme as in the fire check, but the first entry here is 2 chars long and
        // uses its own key cycle.
        while (true) {
            position++;
            char[] entryChars = packed.substring(position, position + entryLength).toCharArray();
            for (int i = 0; i < entryChars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0: key = 77; break;
                    case 1: key = 62; break;
                    case 2: key = 123; break;
                    case 3: key = 93; break;
                    case 4: key = 3; break;
                    case 5: key = 44; break;
                    default: key = 62; break;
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
