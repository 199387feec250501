/*
 * Flags bow shots released too quickly after the draw began. A right-click while holding a bow
 * stores a per-player timestamp, and the shoot event divides the elapsed milliseconds by the shot
 * force. It tests that ratio against two configured thresholds: check fb1 for force above 0.85,
 * then check fb2 for force above 0.42. A flagged shot is cancelled and the hotbar selection is
 * moved. The message table decoded at class load supplies the extra argument to each threshold
 * lookup and the prefix of each flag text.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BowCheck extends CheckListener {
    /**
     * Built once during class initialisation; entries 3 and 0 go to the fb1 and fb2 threshold
     * lookups, and entries 2 and 1 start the flag texts.
     */
    private static final String[] messages = decryptMessages();

    @Override
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (player.getItemInHand().getType() != Material.BOW) {
                return;
            }
            // This timestamp is read and then reset by onEntityShootBow.
            PlayerDataManager.getData(player).setBowPullTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onEntityShootBow(EntityShootBowEvent event) {
        boolean isDebugging = PlayerDataManager.debug;
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            double force = event.getForce();
            if (PlayerDataManager.isExempt(player)) {
                return;
            }
            // the second check only runs when the first did not apply, or after a first-stage flag in debug mode
            boolean checkSecondStage = true;
            // The ratio is milliseconds of draw per unit of force: a 400 ms draw at force 1.0
            // gives 400, which is flagged if the fb1 threshold is 500. A stored time of 0 makes
            // the elapsed time the whole epoch clock, so the ratio is far too large to flag.
            if ((System.currentTimeMillis() - PlayerDataManager.getData(player).getBowPullTime()) / force < ConfigStore.getDoubleValue(Check.fb1, messages[3]) && force > 0.85) {
                checkSecondStage = false;
                // The shot is only cancelled when flag returns true.
                if (PlayerDataManager.flag(player, Check.fb1, messages[2] + (System.currentTimeMillis() - PlayerDataManager.getData(player).getBowPullTime()) / force)) {
                    event.setCancelled(true);
                    // (slot + 8) % 9 moves the selection one slot left and wraps around: slot 0
                    // becomes 8, and slot 5 becomes 4.
                    player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
                    checkSecondStage = isDebugging;
                }
            }
            // Because of short-circuit evaluation, flag is only called after every earlier
            // condition holds, so a shot that passes the check records nothing.
            if (checkSecondStage && (System.currentTimeMillis() - PlayerDataManager.getData(player).getBowPullTime()) / force < ConfigStore.getDoubleValue(Check.fb2, messages[0]) && force > 0.42 && PlayerDataManager.flag(player, Check.fb2, messages[1] + (System.currentTimeMillis() - PlayerDataManager.getData(player).getBowPullTime()) / force)) {
                event.setCancelled(true);
                player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
            }
            // A later shot with no fresh right-click therefore starts from a time of 0 and passes
            // both stages.
            PlayerDataManager.getData(player).setBowPullTime(0L);
        }
    }

    // Decodes the message table: the packed data is split into two XOR-encoded
    // intermediate strings, each of which is then split into further encoded messages.
    private static String[] decryptMessages() {
        String data = "";
        String[] stage = new String[2];
        int count = 0;
        int length = data.length();
        // The first chunk has a fixed length. Each later chunk's length is the char value found
        // just after the previous chunk.
        int chunkLength = 16;
        int position = -1;
        while (true) {
            // Incrementing before each substring skips the length char that sits between chunks.
            // The first chunk starts at index 0.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ firstStageKey(i));
            }
            stage[count++] = new String(chars).intern();
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = data.charAt(position);
        }

        String[] result = new String[4];
        // The entries from stage[1] fill the result from index 0, and the entries from stage[0]
        // follow at the returned count.
        count = splitSecondStage(stage[1], 8, result, 0);
        splitSecondStage(stage[0], 7, result, count);
        return result;
    }

    /**
     * Returns the next free index in result.
     */
    private static int splitSecondStage(String data, int firstLength, String[] result, int count) {
        int length = data.length();
        int chunkLength = firstLength;
        int position = -1;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ secondStageKey(i));
            }
            result[count++] = new String(chars).intern();
            if ((position += chunkLength) >= length) {
                return count;
            }
            chunkLength = data.charAt(position);
        }
    }

    /**
     * XOR with the same key reverses itself, so each char is restored from its position within its
     * chunk, with the key repeating every 7 chars.
     */
    private static int firstStageKey(int index) {
        switch (index % 7) {
            case 0:
                return 71;
            case 1:
                return 81;
            case 2:
                return 108;
            case 3:
                return 4;
            case 4:
                return 108;
            case 5:
                return 58;
            default:
                return 25;
        }
    }

    private static int secondStageKey(int index) {
        switch (index % 7) {
            case 0:
                return 8;
            case 1:
                return 35;
            case 2:
                return 44;
            case 3:
                return 27;
            case 4:
                return 20;
            case 5:
                return 41;
            default:
                return 47;
        }
    }
}
