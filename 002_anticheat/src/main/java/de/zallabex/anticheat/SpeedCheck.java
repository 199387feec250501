package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class SpeedCheck extends CheckListener {

    private static final String[] STRINGS;

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        boolean debugMode = PlayerDataManager.debugMode;
        Player player = event.getPlayer();

        if (PlayerDataManager.isExempt(player)
                || BlockChecks.isBlockedAbove(event.getTo())
                || LocationUtil.isExemptPosition(player) && !player.isOnGround()
                || player.hasPotionEffect(PotionEffectType.SPEED)) {
            PlayerDataManager.getData(player).setMoving(true);
            PlayerDataManager.getData(player).setAirDistance(0.0);
            return;
        }

        Location fLoc = new Location(player.getWorld(), event.getFrom().getX(), 1, event.getFrom().getZ());
        Location tLoc = new Location(player.getWorld(), event.getTo().getX(), 1, event.getTo().getZ());

        if (player.isOnGround() && event.getTo().getY() == event.getFrom().getY() && fLoc.distance(tLoc) < 0.35) {
            PlayerDataManager.getData(player).setMoving(false);
        }

        if (PlayerDataManager.getData(player).isSkipping()) return;

        boolean resetViolation = player.isOnGround()
                || LocationUtil.isExemptLocation(event.getFrom())
                || LocationUtil.isExemptPosition(player);

        if (!resetViolation) {
            double maxDistance = CheckConfig.getDoubleValue(Check.sj5, STRINGS[9]);
            if (Main.serverVersion.equalsIgnoreCase(STRINGS[1])) maxDistance *= 0.5935;

            if (PlayerDataManager.getData(player).getViolationLevel() > 0) {
                PlayerDataManager.getData(player).addViolation(fLoc.distance(tLoc));
                if (PlayerDataManager.getData(player).getViolationLevel() > maxDistance) {
                    if (PlayerDataManager.addFlag(player,
                            Check.sj5,
                            STRINGS[0] +
                            roundToFour(PlayerDataManager.getData(player).getViolationLevel()))) {
                        Punisher.punish(player);
                        return;
                    }
                }
            }

            if (fLoc.distance(tLoc) > maxDistance && fLoc.distance(tLoc) > 0
                    && PlayerDataManager.getData(player).getViolationLevel() > 0
                    && PlayerDataManager.addFlag(player, Check.sj5, "")) {
                Punisher.punish(player);
                resetViolation = debugMode;
            }
        }

        if (resetViolation) {
            if (PlayerDataManager.getData(player).getViolationLevel() == Double.NEGATIVE_INFINITY) {
                PlayerDataManager.getData(player).addViolation(-1.0d);
                if (debugMode) {
                    PlayerDataManager.getData(player).addViolation(0.0d);
                }
            } else {
                PlayerDataManager.getData(player).addViolation(0.0d);
            }
        }

        if (player.isOnGround()) {
            PlayerDataManager.getData(player).setAirDistance(fLoc.distance(tLoc));
            if (!debugMode) return;
        }

        if (LocationUtil.isExemptFromAirCheck(player)) return;

        if (PlayerDataManager.getData(player).getHorizontalSpeed() != 0.0 &&
            event.getTo().getY() - event.getFrom().getY() > 0.2 &&
            !BlockChecks.isBlockedAbove(event.getTo()) &&
            BlockChecks.isOnLand(player) &&
            BlockChecks.hasRoom(player)) {

            final double ratio = PlayerDataManager.getData(player).getHorizontalSpeed() / fLoc.distance(tLoc);

            if (Math.round(ratio * 1000.0) / 1000L == 0L &&
                player.isSprinting() &&
                (System.nanoTime() - PlayerDataManager.getData(player).getLastMoveTime()) / 1000000L -
                        PlayerDataManager.getLatency(player) -
                        Main.getAverageTickMs() > 750L &&
                Main.serverVersion.equalsIgnoreCase(STRINGS[4])) {
                if (PlayerDataManager.addFlag(player, Check.sj1, STRINGS[2])) {
                    Punisher.punish(player);
                }
            }

            if (ratio < CheckConfig.getDoubleValue(Check.sj2, STRINGS[3]) &&
                fLoc.distance(tLoc) > CheckConfig.getDoubleValue(Check.sj2, STRINGS[6]) &&
                Main.serverVersion.equalsIgnoreCase(STRINGS[4])) {
                if (PlayerDataManager.addFlag(player,
                                              Check.sj2,
                                              STRINGS[8])) {
                    Punisher.punish(player);
                }
            }

            if (PlayerDataManager.getData(player).getPreviousSpeed() != 0) {
                if (PlayerDataManager.getData(player).getPreviousSpeed() == ratio &&
                    fLoc.distance(tLoc) > 0.12) {
                    PlayerDataManager.addFlag(player,
                                              Check.sj6,
                                              STRINGS[8]);
                }

                if (ratio > CheckConfig.getDoubleValue(Check.sj3, STRINGS[7]) &&
                    PlayerDataManager.getData(player).getPreviousSpeed() > CheckConfig.getDoubleValue(Check.sj3, STRINGS[7]) &&
                    PlayerDataManager.getData(player).getHorizontalSpeed() > 0.35 &&
                    fLoc.distance(tLoc) > CheckConfig.getDoubleValue(Check.sj3, STRINGS[5]) &&
                    (System.nanoTime() - PlayerDataManager.getData(player).getLastMoveTime()) / 1000000L -
                            PlayerDataManager.getLatency(player) -
                            Main.getAverageTickMs() > 750L) {
                    if (PlayerDataManager.addFlag(player, Check.sj3, STRINGS[8])) {
                        Punisher.punish(player);
                    }
                }
            }

            PlayerDataManager.getData(player).setSpeedAverage(PlayerDataManager.getData(player).getHorizontalSpeed() /
                                                              fLoc.distance(
                                                                      tLoc));
        }
        PlayerDataManager.getData(player).setAirDistance(0.0);
    }

    // Decodes the packed string table in two XOR passes
    static {
        String[] parts = new String[2];
        int partCount = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 'O';
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 122;
                        break;
                    case 4:
                        key = 39;
                        break;
                    case 5:
                        key = 43;
                        break;
                    default:
                        key = 11;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            parts[partCount++] = new String(chars).intern();
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }

        String[] decoded = new String[10];
        int decodedCount = 0;
        for (int part = 0; part < 2; part++) {
            String source = parts[part];
            int sourceLength = source.length();
            int length = part == 0 ? '\u000b' : '\u000f';
            int index = -1;
            while (true) {
                index++;
                char[] chars = source.substring(index, index + length).toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 7) {
                        case 0:
                            key = 26;
                            break;
                        case 1:
                            key = 61;
                            break;
                        case 2:
                            key = 82;
                            break;
                        case 3:
                            key = 55;
                            break;
                        case 4:
                            key = 81;
                            break;
                        case 5:
                            key = 105;
                            break;
                        default:
                            key = 110;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                decoded[decodedCount++] = new String(chars).intern();
                if ((index += length) >= sourceLength) {
                    break;
                }
                length = source.charAt(index);
            }
        }
        STRINGS = decoded;
    }

    public double roundToFour(double num) {
        return (double) (Math.round(num * 10000)) / 10000;
    }
}
