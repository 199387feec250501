package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class SpeedCheck2 extends CheckListener {
    private static final String[] strings = decode();

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        boolean enabled2 = de.zallabex.anticheat.AntiCheatListener.enabled2;
        Player player = event.getPlayer();
        if (PlayerData.isExempt(player) || PlayerData.get(player).getVelocityTime() != 0L) {
            PlayerData.get(player).setFrozen(true);
            PlayerData.get(player).setAirDistance(0.0d);
            return;
        }
        if (CollisionChecks.isCeilingBlocked(event.getTo())) {
            PlayerData.get(player).setFrozen(true);
            PlayerData.get(player).setAirDistance(0.0d);
            return;
        }
        if (MovementListener.isAboveSlime(player) && !player.isOnGround()) {
            PlayerData.get(player).setFrozen(true);
            PlayerData.get(player).setAirDistance(0.0d);
            return;
        }
        if (player.hasPotionEffect(PotionEffectType.SPEED)) {
            PlayerData.get(player).setFrozen(true);
            PlayerData.get(player).setAirDistance(0.0d);
            return;
        }
        // Positions flattened to the same height, so only horizontal distance counts
        Location from = new Location(player.getWorld(), event.getFrom().getX(), 1.0,
                event.getFrom().getZ());
        Location to = new Location(player.getWorld(), event.getTo().getX(), 1.0,
                event.getTo().getZ());
        if (player.isOnGround() && event.getTo().getY() == event.getFrom().getY()
                && from.distance(to) < 0.35d) {
            PlayerData.get(player).setFrozen(false);
        }
        if (PlayerData.get(player).isFrozen()) {
            return;
        }
        if (player.isOnGround() || MovementListener.isOnSlime(player)
                || MovementListener.isAboveSlime(player)) {
            PlayerData.get(player).setSpeedDelta(0.0d);
        } else {
            double maxDistance = CheckConfig.getCheckValue(Check.sj5, strings[1]);
            if (Main.serverVersion.equalsIgnoreCase(strings[0]))
                maxDistance *= 0.5935d;
            if (PlayerData.get(player).getSpeedDelta() == 0.0d) {
                PlayerData.get(player).setSpeedDelta(from.distance(to));
                if (PlayerData.get(player).getSpeedDelta() > maxDistance) {
                    PlayerData.flag(player, Check.sj5,
                            strings[4] + roundToFourDecimals(PlayerData.get(player).getSpeedDelta()),
                            Status.BACKPORT);
                    return;
                }
            }
            if ((from.distance(to) > maxDistance) && from.distance(to) != 0.0d) {
                PlayerData.flag(player, Check.sj5, "", Status.BACKPORT);
                if (enabled2)
                    PlayerData.get(player).setSpeedDelta(0.0d);
            }
        }
        if (player.isOnGround()) {
            PlayerData.get(player).setAirDistance(from.distance(to));
            if (!enabled2)
                return;
        }
        if (MovementListener.isFlightExempt(player))
            return;
        if (PlayerData.get(player).getHorizontalSpeed() != 0.0d
                && event.getTo().getY() - event.getFrom().getY() > 0.2d
                && !CollisionChecks.isCeilingBlocked(event.getTo())
                && CollisionChecks.isClearOfLiquidAndClimbables(player) && CollisionChecks.isInOpenAir(player)) {
            if ((Math.round(PlayerData.get(player).getHorizontalSpeed() / from.distance(to)
                    * 1000.0d)
                    / 1000L) == 0L && player.isSprinting()
                    && ((System.nanoTime() - PlayerData.get(player).getLastMoveTime()) / 1000000L
                            - PlayerData.getPing(player) - Main.getLagMillis() > 750L)
                    && Main.serverVersion.equalsIgnoreCase(strings[7])) {
                PlayerData.flag(player, Check.sj1, strings[6], Status.BACKPORT);
            }
            if ((PlayerData.get(player).getHorizontalSpeed() / from.distance(to) < CheckConfig
                    .getCheckValue(Check.sj2, strings[2]))
                    && (from.distance(to) > CheckConfig.getCheckValue(Check.sj2, strings[5]))
                    && Main.serverVersion.equalsIgnoreCase(strings[7])) {
                PlayerData.flag(player, Check.sj2, strings[3], Status.BACKPORT);
            }
            if (PlayerData.get(player).getLastRatio() != 0.0d) {
                if (PlayerData.get(player).getLastRatio() == PlayerData.get(player).getHorizontalSpeed()
                        / from.distance(to) && from.distance(to) > 0.12d) {
                    PlayerData.flag(player, Check.sj6, strings[3], Status.KICK);
                }
                if (PlayerData.get(player).getHorizontalSpeed() / from.distance(to) > CheckConfig
                        .getCheckValue(Check.sj3, strings[9])) {
                    if (PlayerData.get(player).getLastRatio() > CheckConfig.getCheckValue(Check.sj3, strings[9])) {
                        if (PlayerData.get(player).getHorizontalSpeed() > 0.35d
                                && from.distance(
                                        to) > CheckConfig.getCheckValue(Check.sj3, strings[8])
                                && ((System.nanoTime() - PlayerData.get(player).getLastMoveTime()) / 1000000L
                                        - PlayerData.getPing(player) - Main.getLagMillis() > 750L))
                            PlayerData.flag(player, Check.sj3, strings[3], Status.BACKPORT);
                    }
                }
            }
            PlayerData.get(player)
                    .setLastRatio(PlayerData.get(player).getHorizontalSpeed() / from.distance(to));
        }
        PlayerData.get(player).setAirDistance(0.0d);
    }

    public double roundToFourDecimals(double value) {
        return Math.round(value * 10000.0d) / 10000.0d;
    }

    // Decodes the string table: each encoded part is read in length-prefixed chunks,
    // and every chunk is XOR-ed with a repeating seven-value key
    private static String[] decode() {
        String[] array = new String[10];
        int count = 0;
        String str = "\u001cc$c\u007fJ>";
        int length = "\u001cc$c\u007fJ>".length();
        char chunkLength = '\u0007';
        int idx = -1;
        boolean lastPart = false;
        for (;;) {
            idx++;
            char[] chars = str.substring(idx, idx + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                switch (j % 7) {
                    case 0:
                        chars[j] = ((char) (chars[j] ^ 0x6A));
                        break;
                    case 1:
                        chars[j] = ((char) (chars[j] ^ 0x52));
                        break;
                    case 2:
                        chars[j] = ((char) (chars[j] ^ 0x7B));
                        break;
                    case 3:
                        chars[j] = ((char) (chars[j] ^ 0x54));
                        break;
                    case 4:
                        chars[j] = ((char) (chars[j] ^ 0x20));
                        break;
                    case 5:
                        chars[j] = ((char) (chars[j] ^ 0x18));
                        break;
                    default:
                        chars[j] = ((char) (chars[j] ^ 0xA));
                }
            }
            array[(count++)] = new String(chars).intern();
            if ((idx += chunkLength) < length) {
                chunkLength = str.charAt(idx);
                continue;
            }
            if (lastPart)
                return array;
            // Second encoded part, starting with a chunk length of 8
            str = "\u000e;\b Avi\u000f\b\u0007;\u0015&Alc\u0005\u0010\u0000'\u0016$\u0000kz\u000f7\u001ftRy~\u0003=\u000b\u000b;\ttSho\u000f6At\u000b\u0007;\u00150Ik~\u000b<\u00181\u0016\u0019\"\t=Nl*\u0000'\u0016$\u0000kz\u000f7\u001ftGyc\u0004\u0007\u001cc$l\u007fJ9\f\u0007=\r1Dqy\u001e3\u00157E\b\u00073\u0003&Alc\u0005";
            length = "\u000e;\b Avi\u000f\b\u0007;\u0015&Alc\u0005\u0010\u0000'\u0016$\u0000kz\u000f7\u001ftRy~\u0003=\u000b\u000b;\ttSho\u000f6At\u000b\u0007;\u00150Ik~\u000b<\u00181\u0016\u0019\"\t=Nl*\u0000'\u0016$\u0000kz\u000f7\u001ftGyc\u0004\u0007\u001cc$l\u007fJ9\f\u0007=\r1Dqy\u001e3\u00157E\b\u00073\u0003&Alc\u0005".length();
            chunkLength = '\b';
            idx = -1;
            lastPart = true;
        }
    }
}
