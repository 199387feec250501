/*
 * Detects horizontal movement that speeds up or fails to slow down compared with the player's
 * previous move. onPlayerMove compares each move's X/Z delta with the last delta stored in the
 * per-player data. A large distance ratio is flagged at once under Check.st3, while an excess
 * derived from the growth of the delta is queued, with its allowed limit, in the
 * pending-violations map. onTick later judges queued entries once they are older than ping plus
 * lag compensation plus 50 ms and flags them under Check.st1. Teleports and every skipped move
 * reset the stored delta to zero, so the next usable move only reseeds it.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class MovementCheck
extends CheckListener {
    /**
     * Nine strings filled once by the static initializer; indices 0 to 2 serve as config keys, 5
     * and 8 are compared with Main.serverVersion, and the rest build flag messages.
     */
    private static final String[] messages;


    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // Each of these conditions resets the stored deltas, so a later move is never compared
        // against one made before the exemption.
        if (!BlockChecks.hasRoom(player) || player.isOnGround() || PlayerManager.isExempt(player) || !BlockChecks.isOnLand(player) || BlockChecks.isBlockedAbove(event.getTo()) || CombatCheck.isItemUseMarked(player) || BlockChecks.isNearStairs(player) || LocationUtil.isExemptLocation(event.getTo()) || LocationUtil.isExemptLocation(event.getFrom()) || BlockChecks.isNearBlockEdge(event.getTo()) || PlayerManager.getData(player).getPendingActions().size() != 0) {
            PlayerManager.getData(player).setLastDeltaX(0.0);
            PlayerManager.getData(player).setLastDeltaZ(0.0);
            return;
        }
        double xDiff = event.getTo().getX() - event.getFrom().getX();
        double zDiff = event.getTo().getZ() - event.getFrom().getZ();
        // On any server version other than messages[8], a player three or fewer ticks in the air
        // is skipped and reset.
        if (!Main.serverVersion.equalsIgnoreCase(messages[8]) && MovementCheck2.getAirTicks(player) <= 3) {
            PlayerManager.getData(player).setLastDeltaX(0.0);
            PlayerManager.getData(player).setLastDeltaZ(0.0);
            return;
        }
        // Both stored components must be nonzero, which also keeps oldDistance above zero for the
        // division below; a move along a single axis stores a zero, so the following move only
        // reseeds.
        if (PlayerManager.getData(player).getLastDeltaX() == 0.0 || PlayerManager.getData(player).getLastDeltaZ() == 0.0) {
            PlayerManager.getData(player).setLastDeltaX(xDiff);
            PlayerManager.getData(player).setLastDeltaZ(zDiff);
            return;
        }
        double distance = Math.sqrt(xDiff * xDiff + zDiff * zDiff);
        double oldDistance = Math.sqrt(PlayerManager.getData(player).getLastDeltaX() * PlayerManager.getData(player).getLastDeltaX() + PlayerManager.getData(player).getLastDeltaZ() * PlayerManager.getData(player).getLastDeltaZ());
        // Ratio of this move's horizontal distance to the previous one, e.g. 0.3 after 0.25 gives
        // 1.2.
        double percentage = distance / oldDistance;
        boolean hasBoat = false;
        // a nearby boat exempts the player from the ratio flag
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity.getLocation().distance(event.getTo()) < 4.0 && entity.getType() == EntityType.BOAT) {
                hasBoat = true;
            }
        }
        double maxPercentage = CheckConfig.getDoubleValue(Check.st3, messages[0]);
        if (percentage > maxPercentage && distance > CheckConfig.getDoubleValue(Check.st3, messages[1])) {
            // Moves whose vertical drop lies between 0.07 and 0.08 inclusive are not flagged.
            if (event.getTo().getY() - event.getFrom().getY() > -0.07 || event.getTo().getY() - event.getFrom().getY() < -0.08) {
                // Milliseconds since the last velocity, less ping and lag compensation;
                // lastVelocityTime is subtracted from System.nanoTime, so it must be stored in
                // that unit.
                if ((System.nanoTime() - PlayerManager.getData(player).getLastVelocityTime()) / 1000000L - PlayerManager.getPing(player) - Main.getLagCompensation() > 500L && !hasBoat) {
                    if (!LocationUtil.isExemptPlayer(player) && !MovementUtils.isExemptMove(event.getFrom(), event.getTo())) {
                        if (PlayerManager.flag(player, Check.st3, new StringBuilder(messages[6]).append(this.roundToFourDecimals(percentage)).append(messages[4]).append(this.roundToFourDecimals(distance)).toString())) {
                            Punisher.punish(player);
                        }
                    }
                }
            }
        }
        // Folds the ratio into 0..1: 1.2 becomes -0.2 and is clamped to 0, while 0.9 stays 0.9, so
        // only moves no longer than the previous one produce an excess.
        if (percentage > 1.0) {
            percentage = 1.0 - percentage;
        }
        if (percentage < 0.0) {
            percentage = 0.0;
        }
        // Per-axis growth of the delta scaled by the ratio, e.g. last x 0.2, now 0.25, ratio 0.9
        // gives 0.045; shrinking axes clamp to zero.
        double xExcess = (xDiff - PlayerManager.getData(player).getLastDeltaX()) * percentage;
        double zExcess = (zDiff - PlayerManager.getData(player).getLastDeltaZ()) * percentage;
        if (xExcess < 0.0) {
            xExcess = 0.0;
        }
        if (zExcess < 0.0) {
            zExcess = 0.0;
        }
        if (xExcess == Double.POSITIVE_INFINITY) {
            xExcess = 0.0;
        }
        if (zExcess == Double.POSITIVE_INFINITY) {
            zExcess = 0.0;
        }
        double excess = Math.sqrt(zExcess * zExcess + xExcess * xExcess);
        double allowed = CheckConfig.getDoubleValue(Check.st1, messages[2]);
        // On the messages[5] version the limit tightens by 5%; otherwise it widens by half when
        // another living entity stands within 1.8 blocks.
        if (Main.serverVersion.equalsIgnoreCase(messages[5])) {
            allowed *= 0.95;
        } else {
            // distance to the closest living entity
            double closestDistance = Double.MAX_VALUE;
            for (LivingEntity livingEntity : player.getWorld().getLivingEntities()) {
                if (livingEntity != player && livingEntity.getLocation().distance(event.getTo()) < closestDistance) {
                    closestDistance = livingEntity.getLocation().distance(event.getTo());
                }
            }
            if (closestDistance < 1.8) {
                allowed *= 1.5;
            }
        }
        // Multipliers stack, e.g. base 0.1 near an entity, with recent velocity and sneaking,
        // gives 0.1 × 1.5 × 3.1 × 2 = 0.93.
        if ((System.nanoTime() - PlayerManager.getData(player).getLastVelocityTime()) / 1000000L - PlayerManager.getPing(player) - Main.getLagCompensation() < 500L) {
            allowed *= 3.1;
        }
        if (player.isSneaking()) {
            allowed *= 2.0;
        }
        if (excess > allowed) {
            // Keyed by the current millisecond, so a second excess in the same millisecond
            // replaces the first.
            PlayerManager.getData(player).getPendingViolations().put(System.currentTimeMillis(), new Double[]{excess, allowed});
        }
        // Saved only after a fully evaluated move, becoming the baseline for the next one.
        PlayerManager.getData(player).setLastDeltaX(xDiff);
        PlayerManager.getData(player).setLastDeltaZ(zDiff);
    }

    @Override
    public void onTick() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (PlayerManager.isExempt(player)) continue;
            // Entries not yet due are copied here and replace the old map after the loop.
            HashMap<Long, Double[]> stillViolations = new HashMap<Long, Double[]>();
            for (Map.Entry<Long, Double[]> entry : PlayerManager.getData(player).getPendingViolations().entrySet()) {
                Long violationTime = entry.getKey();
                // Waiting ping plus lag compensation plus 50 ms gives a velocity or tolerance
                // update time to arrive before the entry is judged.
                if (System.currentTimeMillis() - violationTime > PlayerManager.getPing(player) + Main.getLagCompensation() + 50) {
                    Double[] speeds = entry.getValue();
                    if ((System.nanoTime() - PlayerManager.getData(player).getLastToleranceTime()) / 1000000L < 500 + PlayerManager.getPing(player) + Main.getLagCompensation()) {
                        // Recent tolerance more than doubles the limit; the array is changed in
                        // place, but the entry is dropped afterwards anyway.
                        speeds[1] = speeds[1] * 2.25;
                    }
                    // With a limit of 0.1, an excess of 0.12 exceeds 0.116 and flags; 0.11 flags
                    // only if another violation was recorded within the last 1500 ms.
                    boolean exceeded = speeds[0] > speeds[1] * 1.16 || speeds[0] > speeds[1] && System.currentTimeMillis() - PlayerManager.getData(player).getLastViolationTime() < 1500L;
                    if (exceeded) {
                        String message = new StringBuilder(messages[3]).append(this.roundToFourDecimals(speeds[0])).append(messages[7]).append(this.roundToFourDecimals(speeds[1])).toString();
                        if (PlayerManager.flag(player, Check.st1, message)) {
                            Punisher.punish(player);
                        }
                    }
                    // Recording the time lets later entries within 1500 ms flag by merely
                    // exceeding the limit.
                    if (speeds[0] > speeds[1]) {
                        PlayerManager.getData(player).setLastViolationTime(System.currentTimeMillis());
                    }
                    continue;
                }
                stillViolations.put(violationTime, entry.getValue());
            }
            PlayerManager.getData(player).getPendingViolations().clear();
            PlayerManager.getData(player).setPendingViolations(stillViolations);
        }
    }

    @Override
    public void onPlayerTeleport(PlayerTeleportEvent e) {
        // Clearing the deltas keeps the teleport jump from being compared with the next move.
        Player player = e.getPlayer();
        PlayerManager.getData(player).setLastDeltaX(0.0);
        PlayerManager.getData(player).setLastDeltaZ(0.0);
    }

    public double roundToFourDecimals(double v) {
        // Rounds half up to four places, e.g. 1.234567 becomes 1.2346.
        return Math.round(v * 10000.0) / 10000.0;
    }

    /**
     * XORs each char with a key chosen by its index mod 7 and interns the result; applying it
     * twice returns the input.
     */
    private static String decodeOuter(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 82;
                    break;
                case 4:
                    key = 12;
                    break;
                case 5:
                    key = 55;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Same scheme as decodeOuter with a different seven-key cycle, applied to the inner chunks.
     */
    private static String decodeInner(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 70;
                    break;
                case 4:
                    key = 34;
                    break;
                case 5:
                    key = 70;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // the string table is packed as length-prefixed chunks in two layers
        String packed = "";
        String[] parts = new String[2];
        int count = 0;
        int length = packed.length();
        // The first outer chunk is 65 chars long; each later chunk's length is the char just
        // before it, which is skipped.
        int chunkLength = 'A';
        int index = 0;
        while (true) {
            parts[count++] = decodeOuter(packed.substring(index, index + chunkLength));
            if ((index += chunkLength) >= length) break;
            chunkLength = packed.charAt(index++);
        }
        String[] strings = new String[9];
        count = 0;
        for (int part = 0; part < 2; part++) {
            String text = parts[part];
            length = text.length();
            // Inner parts start with chunks of 8 and 17 chars and then follow the same
            // length-prefix rule; all chunks together must fill exactly the nine slots.
            chunkLength = part == 0 ? 8 : 17;
            index = 0;
            while (true) {
                strings[count++] = decodeInner(text.substring(index, index + chunkLength));
                if ((index += chunkLength) >= length) break;
                chunkLength = text.charAt(index++);
            }
        }
        messages = strings;
    }
}
