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
    private static final String[] messages;


    @Override
    public void onPlayerMove(PlayerMoveEvent pe) {
        Player player = pe.getPlayer();
        if (!BlockChecks.hasRoom(player) || player.isOnGround() || PlayerManager.isExempt(player) || !BlockChecks.isOnLand(player) || BlockChecks.isBlockedAbove(pe.getTo()) || CombatCheck.isItemUseMarked(player) || BlockChecks.isNearStairs(player) || LocationUtil.isExemptLocation(pe.getTo()) || LocationUtil.isExemptLocation(pe.getFrom()) || BlockChecks.isNearBlockEdge(pe.getTo()) || PlayerManager.getData(player).getPendingActions().size() != 0) {
            PlayerManager.getData(player).setLastDeltaX(0.0);
            PlayerManager.getData(player).setLastDeltaZ(0.0);
            return;
        }
        double d = pe.getTo().getX() - pe.getFrom().getX();
        double d2 = pe.getTo().getZ() - pe.getFrom().getZ();
        if (!Main.serverVersion.equalsIgnoreCase(messages[8]) && MovementCheck2.getAirTicks(player) <= 3) {
            PlayerManager.getData(player).setLastDeltaX(0.0);
            PlayerManager.getData(player).setLastDeltaZ(0.0);
            return;
        }
        if (PlayerManager.getData(player).getLastDeltaX() == 0.0 || PlayerManager.getData(player).getLastDeltaZ() == 0.0) {
            PlayerManager.getData(player).setLastDeltaX(d);
            PlayerManager.getData(player).setLastDeltaZ(d2);
            return;
        }
        double d3 = Math.sqrt(d * d + d2 * d2);
        double d4 = Math.sqrt(PlayerManager.getData(player).getLastDeltaX() * PlayerManager.getData(player).getLastDeltaX() + PlayerManager.getData(player).getLastDeltaZ() * PlayerManager.getData(player).getLastDeltaZ());
        double d5 = d3 / d4;
        boolean bl3 = false;
        // a nearby boat exempts the player from the ratio flag
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity.getLocation().distance(pe.getTo()) < 4.0 && entity.getType() == EntityType.BOAT) {
                bl3 = true;
            }
        }
        double d6 = CheckConfig.getDoubleValue(Check.st3, messages[0]);
        if (d5 > d6 && d3 > CheckConfig.getDoubleValue(Check.st3, messages[1])) {
            if (pe.getTo().getY() - pe.getFrom().getY() > -0.07 || pe.getTo().getY() - pe.getFrom().getY() < -0.08) {
                if ((System.nanoTime() - PlayerManager.getData(player).getLastVelocityTime()) / 1000000L - PlayerManager.getPing(player) - Main.getLagCompensation() > 500L && !bl3) {
                    if (!LocationUtil.isExemptPlayer(player) && !MovementUtils.isExemptMove(pe.getFrom(), pe.getTo())) {
                        if (PlayerManager.flag(player, Check.st3, new StringBuilder(messages[6]).append(this.roundToFourDecimals(d5)).append(messages[4]).append(this.roundToFourDecimals(d3)).toString())) {
                            Punisher.punish(player);
                        }
                    }
                }
            }
        }
        if (d5 > 1.0) {
            d5 = 1.0 - d5;
        }
        if (d5 < 0.0) {
            d5 = 0.0;
        }
        double d8 = (d - PlayerManager.getData(player).getLastDeltaX()) * d5;
        double d9 = (d2 - PlayerManager.getData(player).getLastDeltaZ()) * d5;
        if (d8 < 0.0) {
            d8 = 0.0;
        }
        if (d9 < 0.0) {
            d9 = 0.0;
        }
        if (d8 == Double.POSITIVE_INFINITY) {
            d8 = 0.0;
        }
        if (d9 == Double.POSITIVE_INFINITY) {
            d9 = 0.0;
        }
        double d10 = Math.sqrt(d9 * d9 + d8 * d8);
        double d11 = CheckConfig.getDoubleValue(Check.st1, messages[2]);
        if (Main.serverVersion.equalsIgnoreCase(messages[5])) {
            d11 *= 0.95;
        } else {
            // distance to the closest living entity
            double d12 = Double.MAX_VALUE;
            for (LivingEntity livingEntity : player.getWorld().getLivingEntities()) {
                if (livingEntity != player && livingEntity.getLocation().distance(pe.getTo()) < d12) {
                    d12 = livingEntity.getLocation().distance(pe.getTo());
                }
            }
            if (d12 < 1.8) {
                d11 *= 1.5;
            }
        }
        if ((System.nanoTime() - PlayerManager.getData(player).getLastVelocityTime()) / 1000000L - PlayerManager.getPing(player) - Main.getLagCompensation() < 500L) {
            d11 *= 3.1;
        }
        if (player.isSneaking()) {
            d11 *= 2.0;
        }
        if (d10 > d11) {
            PlayerManager.getData(player).getPendingViolations().put(System.currentTimeMillis(), new Double[]{d10, d11});
        }
        PlayerManager.getData(player).setLastDeltaX(d);
        PlayerManager.getData(player).setLastDeltaZ(d2);
    }

    @Override
    public void onTick() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (PlayerManager.isExempt(player)) continue;
            HashMap<Long, Double[]> hashMap = new HashMap<Long, Double[]>();
            for (Map.Entry<Long, Double[]> entry : PlayerManager.getData(player).getPendingViolations().entrySet()) {
                Long l = entry.getKey();
                if (System.currentTimeMillis() - l > PlayerManager.getPing(player) + Main.getLagCompensation() + 50) {
                    Double[] doubleArray = entry.getValue();
                    if ((System.nanoTime() - PlayerManager.getData(player).getLastToleranceTime()) / 1000000L < 500 + PlayerManager.getPing(player) + Main.getLagCompensation()) {
                        doubleArray[1] = doubleArray[1] * 2.25;
                    }
                    boolean bl = doubleArray[0] > doubleArray[1] * 1.16 || doubleArray[0] > doubleArray[1] && System.currentTimeMillis() - PlayerManager.getData(player).getLastViolationTime() < 1500L;
                    if (bl) {
                        String string = new StringBuilder(messages[3]).append(this.roundToFourDecimals(doubleArray[0])).append(messages[7]).append(this.roundToFourDecimals(doubleArray[1])).toString();
                        if (PlayerManager.flag(player, Check.st1, string)) {
                            Punisher.punish(player);
                        }
                    }
                    if (doubleArray[0] > doubleArray[1]) {
                        PlayerManager.getData(player).setLastViolationTime(System.currentTimeMillis());
                    }
                    continue;
                }
                hashMap.put(l, entry.getValue());
            }
            PlayerManager.getData(player).getPendingViolations().clear();
            PlayerManager.getData(player).setPendingViolations(hashMap);
        }
    }

    @Override
    public void onPlayerTeleport(PlayerTeleportEvent e) {
        Player player = e.getPlayer();
        PlayerManager.getData(player).setLastDeltaX(0.0);
        PlayerManager.getData(player).setLastDeltaZ(0.0);
    }

    public double roundToFourDecimals(double v) {
        return Double.valueOf(Math.round(v * 10000.0)) / 10000.0;
    }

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
