package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.TickEvent;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ScaffoldCheck extends CheckListener {

    private static final String[] decodedStrings;

    // Decodes the class's obfuscated strings, stored as length-prefixed segments in two packed strings.
    static {
        String[] decodedCheckStrings = new String[6];
        int decodedStringsIndex = 0;
        String string = "v&V\u000b&\u0003_b\r;6Y\u0018c\u0000X}<]\u001byO";
        int length = string.length();
        int step = 8;
        int position = -1;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = string.substring(position, position + step).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 111;
                        break;
                    case 4:
                        key = 67;
                        break;
                    case 5:
                        key = 111;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decodedCheckStrings[decodedStringsIndex++] = new String(chars).intern();
            position += step;
            if (position < length) {
                step = string.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            string = ";s\u0018\u0016k#Y\f&\u000b\u001ey#W\f(\u001c\u001eo WO%\u000eMo\u0003;q\u0018\r;6Y\u0018c\u0000X}<]\u001byO";
            length = string.length();
            step = 3;
            position = -1;
            secondPart = true;
        }

        decodedStrings = decodedCheckStrings;
    }

    @Override
    public void onCustomEvent(TickEvent event) {
        Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
        while (iterator.hasNext()) {
            Player player = iterator.next();
            if (PlayerData.get(player).getFastTimer().hasElapsed(200L)) {
                PlayerData.get(player).getFastTimer().reset();
                PlayerData.get(player).setCounter(0);
            }
            if (PlayerData.get(player).getSlowTimer().hasElapsed(800L)) {
                PlayerData.get(player).getSlowTimer().reset();
                PlayerData.get(player).setSlowCounter(0);
            }
        }
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent event) {
        boolean enabled2 = AntiCheatListener.enabled2;
        Player player = event.getPlayer();
        if (PlayerData.getPing(player) < 50) {
            int placeStreak = PlayerData.get(player).getPlaceStreak();
            long now = System.nanoTime();
            long timeSinceLast = now - PlayerData.get(player).getLastPlaceNanos();
            PlayerData.get(player).setLastPlaceNanos(now);
            if (timeSinceLast / 1000000L < CheckConfig.getCheckValue(Check.fa7, decodedStrings[0])) {
                ++placeStreak;
                if (placeStreak >= 3) {
                    if (PlayerData.flag(player, Check.fa7, decodedStrings[3], Status.FLAG_ACTION)) {
                        event.setCancelled(true);
                        PlayerData.get(player).setCooldownUntil(System.currentTimeMillis() + 1000L);
                    }
                    --placeStreak;
                    if (enabled2) {
                        --placeStreak;
                    }
                }
            } else {
                --placeStreak;
            }

            if (placeStreak < 0) {
                placeStreak = 0;
            }
            PlayerData.get(player).setPlaceStreak(placeStreak);
        }

        if (PlayerData.get(player).getCooldownUntil() > System.currentTimeMillis() && !Main.isChecksDisabled()) {
            event.setCancelled(true);
        }

        if (event.isCancelled()) {
            return;
        }

        if (PlayerData.isExempt(player)) {
            return;
        }

        Location blockLoc = new Location(event.getBlock().getWorld(), event.getBlock().getX() + 0.5D, event.getBlock().getY() + 0.5D, event.getBlock().getZ() + 0.5D);
        Location againstLoc = new Location(event.getBlockAgainst().getWorld(), event.getBlockAgainst().getX() + 0.5D, event.getBlockAgainst().getY() + 0.5D, event.getBlockAgainst().getZ() + 0.5D);
        boolean checkLevelDistance = player.getLocation().getBlock().getY() >= event.getBlock().getY();
        if (!checkLevelDistance) {
            if (player.getEyeLocation().distance(blockLoc) > player.getEyeLocation().distance(againstLoc)
                    && player.getEyeLocation().distance(event.getBlock().getLocation()) > 2.0D
                    && PlayerData.flag(player, Check.fa1, "", Status.KICK)) {
                event.setCancelled(true);
                checkLevelDistance = enabled2;
            }
        }

        if (checkLevelDistance
                && player.getEyeLocation().distance(blockLoc) > player.getEyeLocation().distance(againstLoc)
                && player.getEyeLocation().distance(event.getBlock().getLocation()) > 1.8D
                && player.getLocation().getBlockY() - 1 == event.getBlock().getLocation().getBlockY()
                && player.getLocation().getBlockY() - 1 == event.getBlockAgainst().getLocation().getBlockY()
                && player.isOnGround()
                && PlayerData.flag(player, Check.fa2, "", Status.KICK)) {
            event.setCancelled(true);
        }

        player.getLocation().getBlockX();
        player.getLocation().getBlockZ();
        if (event.getBlock().getY() + 1 == player.getLocation().getY()
                && event.getBlockAgainst().getY() + 1 == player.getLocation().getY()
                && event.getBlock().getLocation().getBlockX() == player.getLocation().getBlockX()
                && event.getBlock().getLocation().getBlockZ() == player.getLocation().getBlockZ()) {
            if (player.getLocation().getPitch() == 90.0F) {
                PlayerData.flag(player, Check.fa6, "", Status.KICK);
                return;
            }

            boolean same = false;
            boolean updateX = true;
            if (PlayerData.get(player).getLastBlockX() != 0) {
                if (PlayerData.get(player).getLastBlockX() == player.getLocation().getBlockX()
                        && event.getBlock().getLocation().getBlockX() == event.getBlockAgainst().getLocation().getBlockX()) {
                    same = true;
                    updateX = enabled2;
                }
                if (updateX) {
                    PlayerData.get(player).setLastBlockX(player.getLocation().getBlockX());
                    updateX = enabled2;
                }
            }
            if (updateX) {
                PlayerData.get(player).setLastBlockX(player.getLocation().getBlockX());
            }

            boolean updateZ = true;
            if (PlayerData.get(player).getLastBlockZ() != 0) {
                if (PlayerData.get(player).getLastBlockZ() == player.getLocation().getBlockZ()
                        && event.getBlock().getLocation().getBlockZ() == event.getBlockAgainst().getLocation().getBlockZ()) {
                    if (!same) {
                        same = true;
                        updateZ = enabled2;
                    }
                    if (updateZ) {
                        PlayerData.get(player).setLastBlockZ(player.getLocation().getBlockZ());
                        updateZ = enabled2;
                    }
                }
                if (updateZ) {
                    PlayerData.get(player).setLastBlockZ(player.getLocation().getBlockZ());
                    updateZ = enabled2;
                }
            }
            if (updateZ) {
                PlayerData.get(player).setLastBlockZ(player.getLocation().getBlockZ());
            }

            if (same && PlayerData.getPing(player) < 250) {
                PlayerData.get(player).setCounter(PlayerData.get(player).getCounter() + 1);
                if (PlayerData.get(player).getCounter() >= 2) {
                    PlayerData.get(player).setCounter(0);
                    if (PlayerData.flag(player, Check.ws1, "", Status.BACKPORT)) {
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 255, false, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 80, 128, false, false));
                        PlayerData.get(player).setCooldownUntil(System.currentTimeMillis() + 4000L);
                    }
                }
            }
        }

        if (event.getBlock().getY() + 1 == player.getLocation().getBlockY() && event.getBlockAgainst().getY() + 2 == player.getLocation().getBlockY()) {
            boolean samex = false;
            boolean samez = false;
            boolean updateX = true;
            if (PlayerData.get(player).getLastPlaceX() != 0) {
                if (PlayerData.get(player).getLastPlaceX() == event.getBlock().getLocation().getX()) {
                    samex = true;
                    updateX = enabled2;
                }
                if (updateX) {
                    PlayerData.get(player).setLastPlaceX(player.getLocation().getBlockX());
                    updateX = enabled2;
                }
            }
            if (updateX) {
                PlayerData.get(player).setLastPlaceX(player.getLocation().getBlockX());
            }

            boolean updateZ = true;
            if (PlayerData.get(player).getLastPlaceZ() != 0) {
                if (PlayerData.get(player).getLastPlaceZ() == event.getBlock().getLocation().getZ()) {
                    samez = true;
                    updateZ = enabled2;
                }
                if (updateZ) {
                    PlayerData.get(player).setLastPlaceZ(player.getLocation().getBlockZ());
                    updateZ = enabled2;
                }
            }
            if (updateZ) {
                PlayerData.get(player).setLastPlaceZ(player.getLocation().getBlockZ());
            }

            if (samex && samez && PlayerData.getPing(player) < 80) {
                PlayerData.get(player).setCounter(PlayerData.get(player).getCounter() + 1);
                if (PlayerData.get(player).getCounter() > 2) {
                    PlayerData.get(player).setCounter(0);
                    if (player.getLocation().getPitch() < 60.0F && PlayerData.flag(player, Check.wt1, "", Status.KICK)) {
                        return;
                    }

                    if (PlayerData.flag(player, Check.wt2, "", Status.FLAG_ACTION)) {
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 255, false, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 80, 128, false, false));
                        event.setCancelled(true);
                        PlayerData.get(player).setCooldownUntil(System.currentTimeMillis() + 5000L);
                    }
                }
            }
        }

        BlockFace clickedSide = event.getBlockAgainst().getFace(event.getBlockPlaced());
        double zl = event.getBlockAgainst().getZ();
        double xl = event.getBlockAgainst().getX();
        double zh = event.getBlockAgainst().getZ();
        double xh = event.getBlockAgainst().getX();
        // Only horizontal sides are checked; any other face ends the check
        sides:
        {
            if (clickedSide == BlockFace.NORTH) {
                xh += 1.0D;
                if (!enabled2) {
                    break sides;
                }
            }

            if (clickedSide == BlockFace.EAST) {
                xl += 1.0D;
                xh += 1.0D;
                zh += 1.0D;
                if (!enabled2) {
                    break sides;
                }
            }

            if (clickedSide == BlockFace.SOUTH) {
                xh += 1.0D;
                zh += 1.0D;
                zl += 1.0D;
                if (!enabled2) {
                    break sides;
                }
            }

            if (clickedSide == BlockFace.WEST) {
                zl += 1.0D;
                if (!enabled2) {
                    break sides;
                }
            }

            return;
        }

        double[] topHigh = getRotations(player, xh, event.getBlockAgainst().getY() + 1, zh);
        double[] botHigh = getRotations(player, xh, event.getBlockAgainst().getY(), zh);
        double[] topLow = getRotations(player, xl, event.getBlockAgainst().getY() + 1, zl);
        double[] botLow = getRotations(player, xl, event.getBlockAgainst().getY(), zl);
        double pitchOffset = topLow[1] - botLow[1] - (topHigh[1] - botHigh[1]);
        if (pitchOffset < 0.0D) {
            pitchOffset *= -1.0D;
        }

        double leftYawBound;
        if (topHigh[0] < botHigh[0]) {
            leftYawBound = topHigh[0];
        } else {
            leftYawBound = botHigh[0];
        }

        double rightYawBound;
        if (topLow[0] < botLow[0]) {
            rightYawBound = botLow[0];
        } else {
            rightYawBound = topLow[0];
        }

        double available = rightYawBound - (leftYawBound < 0.0D ? leftYawBound : 0.0D);
        double playerYaw = player.getLocation().getYaw() - (leftYawBound < 0.0D ? leftYawBound : 0.0D);
        if (playerYaw >= 360.0D) {
            playerYaw %= 360.0D;
        }

        if (leftYawBound < 0.0D) {
            leftYawBound = 0.0D;
            if (available < 0.0D) {
                available *= -1.0D;
                playerYaw = 360.0D - playerYaw;
            }
        }

        if (playerYaw < 0.0D) {
            playerYaw += 360.0D;
        }

        if (available < playerYaw) {
            leftYawBound += 360.0D;
        }

        if (leftYawBound == 360.0D && playerYaw > 360.0D) {
            playerYaw -= 360.0D;
            leftYawBound = 0.0D;
        }

        double yawRange = available - leftYawBound;
        if (yawRange < 0.0D) {
            yawRange *= -1.0D;
        }

        double edge;
        if (available > leftYawBound) {
            edge = available;
        } else {
            edge = leftYawBound;
        }

        double sideFraction = (edge - playerYaw) / yawRange;
        if ((sideFraction > 1.0D || sideFraction < 0.0D) && PlayerData.flag(player, Check.fa3, "", Status.FLAG_ACTION)) {
            if (System.currentTimeMillis() - PlayerData.get(player).getLastAlertTime() < 3000L) {
                event.setCancelled(true);
                PlayerData.get(player).setCooldownUntil(System.currentTimeMillis() + 1500L);
            }

            PlayerData.get(player).setLastAlertTime(System.currentTimeMillis());
            return;
        }

        // Point on the clicked side that matches the player's yaw
        zl = event.getBlockAgainst().getZ();
        xl = event.getBlockAgainst().getX();
        aim:
        {
            if (clickedSide == BlockFace.NORTH) {
                xl += sideFraction;
                if (!enabled2) {
                    break aim;
                }
            }

            if (clickedSide == BlockFace.EAST) {
                xl += 1.0D;
                zl += sideFraction;
                if (!enabled2) {
                    break aim;
                }
            }

            if (clickedSide == BlockFace.SOUTH) {
                zl += 1.0D;
                xl += 1.0D - sideFraction;
                if (!enabled2) {
                    break aim;
                }
            }

            if (clickedSide == BlockFace.WEST) {
                zl += 1.0D - sideFraction;
            }
        }

        if (pitchOffset < 0.08D) {
            pitchOffset = 0.08D;
        }

        double bottomPitch = getRotations(player, xl, event.getBlockAgainst().getY(), zl)[1] + pitchOffset * 8.0D;
        if (bottomPitch < player.getLocation().getPitch()
                && PlayerData.flag(player, Check.fa4, Math.round(bottomPitch * 100.0D) / 100.0D + decodedStrings[2] + Math.round(player.getLocation().getPitch() * 100.0F) / 100.0D + decodedStrings[1] + Math.round(pitchOffset * 100.0D) / 100.0D, Status.FLAG_ACTION)) {
            if (System.currentTimeMillis() - PlayerData.get(player).getLastAlertTime() < 3000L) {
                event.setCancelled(true);
                PlayerData.get(player).setCooldownUntil(System.currentTimeMillis() + 500L);
            }

            PlayerData.get(player).setLastAlertTime(System.currentTimeMillis());
        }

        double topPitch = getRotations(player, xl, event.getBlockAgainst().getY() + 1, zl)[1] - pitchOffset * 8.0D;
        if (topPitch > player.getLocation().getPitch()
                && PlayerData.flag(player, Check.fa5, Math.round(topPitch * 100.0D) / 100.0D + decodedStrings[4] + Math.round(player.getLocation().getPitch() * 100.0F) / 100.0D + decodedStrings[5] + Math.round(pitchOffset * 100.0D) / 100.0D, Status.FLAG_ACTION)) {
            if (System.currentTimeMillis() - PlayerData.get(player).getLastAlertTime() < 3000L) {
                event.setCancelled(true);
                PlayerData.get(player).setCooldownUntil(System.currentTimeMillis() + 500L);
            }

            PlayerData.get(player).setLastAlertTime(System.currentTimeMillis());
        }
    }

    // Yaw and pitch from the player's eye position to the given point.
    public static double[] getRotations(Player player, double x, double y, double z) {
        Location playerLoc = player.getLocation();
        double deltaX = x - playerLoc.getX();
        double deltaY = y - (playerLoc.getY() + 1.62D);
        double deltaZ = z - playerLoc.getZ();
        double dist = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        float yaw = (float) Math.toDegrees(-Math.atan(deltaX / deltaZ));
        float pitch = (float) (-Math.toDegrees(Math.atan(deltaY / dist)));
        if (deltaZ < 0.0D && deltaX < 0.0D) {
            yaw = (float) (90.0D + Math.toDegrees(Math.atan(deltaZ / deltaX)));
        } else if (deltaZ < 0.0D && deltaX > 0.0D) {
            yaw = (float) (-90.0D + Math.toDegrees(Math.atan(deltaZ / deltaX)));
        }

        return new double[]{yaw, pitch};
    }
}
