package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.util.Vector;

/**
 * Movement checks for pitch limits, pending velocities and vertical motion.
 * It also counts the air ticks of a player and resets the tracked state on teleport.
 */
public class MovementCheck2 extends CheckListener {

    public static void setAirTicks(Player player, int ticks) {
        PlayerDataManager.getData(player).setAirTicks(ticks);
    }

    public static int getAirTicks(Player player) {
        return PlayerDataManager.getData(player).getAirTicks();
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (!player.isOnGround()) {
            setAirTicks(player, getAirTicks(player) + 1);
        } else {
            setAirTicks(player, 0);
        }
        PlayerDataManager.getData(player).setMoveCount(PlayerDataManager.getData(player).getMoveCount() + 1);
        if (PlayerDataManager.isExempt(player)) {
            return;
        }
        if (event.getTo().getPitch() > 90.0F) {
            double degree = Math.round(event.getTo().getPitch() * 100.0F);
            degree /= 100.0D;
            if (PlayerDataManager.flag(player, Check.nmr1, strings[15] + degree))
                event.setCancelled(true);
        }
        if (event.getTo().getPitch() < -90.0F) {
            double degree2 = Math.round(event.getTo().getPitch() * 100.0F);
            degree2 /= 100.0D;
            if (PlayerDataManager.flag(player, Check.nmr2, strings[4] + degree2))
                event.setCancelled(true);
        }
        boolean inLiquid = LocationUtil.isInLiquid(event.getTo());
        boolean wasInLiquid = LocationUtil.isInLiquid(event.getFrom());
        Map<String, String> expectations = new HashMap<>();
        if (inLiquid) {
            expectations.putAll(LiquidMovementCheck.collectLiquidData(player, event, wasInLiquid));
        } else if (BlockChecks.isOnClimbable(event.getTo())) {
            expectations.putAll(BlockMovementCheck.collectClimbData(player, event, wasInLiquid));
        } else if (BlockChecks.isInLiquid(player)) {
            expectations.putAll(VerticalMoveCheck.collectVerticalData(player, event, wasInLiquid));
        } else if (MovementUtils.matches(event.getFrom(), event.getTo())) {
            expectations.putAll(MovementUtils.collectData(player, event, wasInLiquid));
        } else {
            expectations.putAll(MovementListener.collectMovementData(player, event, wasInLiquid));
        }
        double deltaY = event.getTo().getY() - event.getFrom().getY();
        String matchedKeys = "";
        String allKeys = "";
        String debugInfo = "";
        for (Map.Entry<String, String> entry : expectations.entrySet()) {
            if (allKeys.length() != 0)
                allKeys = allKeys + "";
            allKeys = allKeys + entry.getKey();
            if (debugInfo.length() != 0)
                debugInfo = debugInfo + strings[1];
            boolean matches = false;
            if (entry.getValue().startsWith("") && deltaY == Double.valueOf(entry.getValue().replace("", "")).doubleValue()) {
                matchedKeys = matchedKeys + entry.getKey();
                matches = true;
            }
            if (entry.getValue().contains(strings[7]) &&
                    deltaY > Double.valueOf(entry.getValue().replace(strings[12], "").split("")[0]).doubleValue() &&
                    deltaY < Double.valueOf(entry.getValue().replace(strings[12], "").split("")[1]).doubleValue()) {
                matchedKeys = matchedKeys + entry.getKey();
                matches = true;
            }
            if (entry.getValue().contains(strings[6]) &&
                    deltaY >= Double.valueOf(entry.getValue().replace(strings[13], "").split("")[0]).doubleValue() &&
                    deltaY <= Double.valueOf(entry.getValue().replace(strings[13], "").split("")[1]).doubleValue()) {
                matchedKeys = matchedKeys + entry.getKey();
                matches = true;
            }
            if (matches) {
                debugInfo = debugInfo + strings[0];
            } else {
                debugInfo = debugInfo + strings[3];
            }
            debugInfo = debugInfo + entry.getKey();
        }
        if (PlayerDataManager.getData(player).getDebugCheck() == Check.f) {
            DebugOutput.send(player, strings[5] + debugInfo + strings[8]);
        }
        // stays true unless a pending velocity explains the vertical motion
        boolean noVelocityMatch = true;
        Map<Long, Vector> pendingVelocities = new HashMap<>();
        Map<Long, Location> pendingLocations = new HashMap<>();
        for (Map.Entry<Long, Vector> velocity : PlayerDataManager.getData(player).getVelocities().entrySet()) {
            if (Math.abs(deltaY - velocity.getValue().getY()) < 0.01D) {
                noVelocityMatch = false;
                continue;
            }
            // velocities younger than the allowed delay are kept for later moves
            if ((long) velocity.getKey() + 100L + Math.floor(PlayerDataManager.getPing(player) / 50) * 100.0D > System.currentTimeMillis()) {
                if (deltaY == 0.41999998688697815D && wasInLiquid) continue;
                pendingVelocities.put(velocity.getKey(), velocity.getValue());
                pendingLocations.put(velocity.getKey(), PlayerDataManager.getData(player).getVelocityLocations().get(velocity.getKey()));
                continue;
            }
            if (PlayerDataManager.flag(player, Check.v1, strings[2] + deltaY + strings[11] + velocity
                    .getValue().getY()) &&
                    PlayerDataManager.getData(player).getVelocityLocations().containsKey(velocity.getKey())) {
                KnockbackListener.pushPlayer(player, PlayerDataManager.getData(player).getVelocityLocations().get(velocity.getKey()),
                        velocity.getValue());
                PlayerDataManager.getData(player).setVelocities(new HashMap());
                PlayerDataManager.getData(player).setVelocityLocations(new HashMap());
                return;
            }
        }
        PlayerDataManager.getData(player).setVelocities(pendingVelocities);
        PlayerDataManager.getData(player).setVelocityLocations(pendingLocations);
        if (PlayerDataManager.shouldIgnoreMovement(player)) {
            PlayerDataManager.getData(player).setLastMotionY(-1337.0D);
            return;
        }
        if (matchedKeys.length() == 0 && PlayerDataManager.getData(player).getLastMotionY() != -1337.0D && noVelocityMatch
                && PlayerDataManager.flag(player, Check.f,
                        strings[10] + allKeys + strings[9] + deltaY + strings[14] + PlayerDataManager.getData(player).getLastMotionY())) {
            if (!inLiquid && !BlockChecks.isOnClimbable(event.getTo()) && !BlockChecks.isInLiquid(player) && !MovementUtils.matches(event.getFrom(), event.getTo()) && !LocationUtil.isOnGround(event.getFrom()) && !LocationUtil.isOnGround(event.getTo())) {
                double expectedMotion = PlayerDataManager.getData(player).getLastMotionY() - PlayerDataManager.getData(player).getLastMotionY() * 0.02D - 0.0784D;
                Location location = new Location(event.getFrom().getWorld(), event.getFrom().getX(),
                        event.getFrom().getY() + expectedMotion,
                        event.getFrom().getZ(), event.getTo().getYaw(), event.getTo().getPitch());
                if (PlayerDataManager.getData(player).getVelocities().size() != 0) {
                    return;
                }
                if (!collidesBetween(event.getFrom(), location)) {
                    double fallDistance = player.getFallDistance();
                    player.teleport(location);
                    player.setFallDistance((float)(fallDistance - expectedMotion));
                    player.setVelocity(new Vector(0.0D, expectedMotion * 0.98D - 0.0784D, 0.0D));
                    PlayerDataManager.getData(player).setLastMotionY(expectedMotion);
                    return;
                }
                Location blockLocation = new Location(event.getFrom().getWorld(), event.getFrom().getX(), Math.floor(event.getFrom().getY()), event.getFrom().getZ(), event.getTo().getYaw(), event.getTo().getPitch());
                if (isNearSolidBlock(blockLocation)) {
                    player.teleport(new Location(event.getFrom().getWorld(), event.getFrom().getX(), event.getFrom().getY(), event.getFrom().getZ(), event.getTo().getYaw(), event.getTo().getPitch()));
                } else {
                    player.teleport(blockLocation);
                }
                player.setVelocity(new Vector(0, 0, 0));
                PlayerDataManager.getData(player).setLastMotionY(0.0D);
                return;
            }
            Punisher.punish(player);
        }
        PlayerDataManager.getData(player).setLastMotionY(deltaY);
        if (!LocationUtil.isOnGround(event.getTo()))
            PlayerDataManager.getData(player).setLastValidMotionY(deltaY);
    }

    public double roundToThousandth(double number) {
        return Math.round(number * 1000.0D) / 1000.0D;
    }

    private boolean collidesBetween(Location loc1, Location loc2) {
        if (loc1.getWorld() != loc2.getWorld())
            return true;
        for (double x = Math.abs(loc1.getX() - loc2.getX()) + 1.0D; x >= -Math.abs(loc1
                .getX() - loc2.getX()) - 1.0D;
             x -= 1.0D) {
            for (double y = Math.abs(loc1.getY() - loc2.getY()) + 1.0D; y >= -Math.abs(loc1
                    .getY() - loc2.getY()) - 1.0D;
                 y -= 1.0D) {
                for (double z = Math.abs(loc1.getZ() - loc2.getZ()) + 1.0D; z >= -Math.abs(loc1
                        .getZ() - loc2.getZ()) - 1.0D;
                     z -= 1.0D) {
                    Location point;
                    point = new Location(loc1.getWorld(),
                            loc1.getX() + x / Math.abs(loc1.getX() - loc2.getX()) *
                                    (loc1.getX() - loc2.getX()),
                            loc1.getY() + y / Math.abs(loc1.getY() - loc2.getY()) *
                                    (loc1.getY() - loc2.getY()),
                            loc1.getZ() + z / Math.abs(loc1.getZ() - loc2.getZ()) *
                                    (loc1.getZ() - loc2.getZ()));
                    if (Double.isNaN(point.getX()))
                        point.setX(loc1.getX());
                    if (Double.isNaN(point.getY()))
                        point.setY(loc1.getY());
                    if (Double.isNaN(point.getZ()))
                        point.setZ(loc1.getZ());
                    if (isNearSolidBlock(point))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        PlayerDataManager.getData(player).setMoveCount(0);
        PlayerDataManager.getData(player).setLastMotionY(-1337.0D);
        PlayerDataManager.getData(player).setVelocities(new HashMap<>());
        PlayerDataManager.getData(player).setVelocityLocations(new HashMap<>());
        PlayerDataManager.getData(player).setMoveHistory(new HashMap<>());
        PlayerDataManager.getData(player).setPositionHistory(new HashMap<>());
    }

    public static boolean isNearSolidBlock(Location location) {
        int offsetX = 0;
        int offsetZ = 0;
        if (location.getX() % 1.0D > 0.7D || (location.getX() % 1.0D > -0.3D &&
                location.getX() % 1.0D < 0.0D)) {
            offsetX = 1;
        } else if ((location.getX() % 1.0D < 0.3D && location.getX() % 1.0D > 0.0D) || location
                .getX() % 1.0D < -0.7D) {
            offsetX = -1;
        }
        if (location.getZ() % 1.0D > 0.7D || (location.getZ() % 1.0D > -0.3D &&
                location.getZ() % 1.0D < 0.0D)) {
            offsetZ = 1;
        } else if ((location.getZ() % 1.0D < 0.3D && location.getZ() % 1.0D > 0.0D) || location
                .getZ() % 1.0D < -0.7D) {
            offsetZ = -1;
        }
        Location loc1 = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ() + offsetZ);
        Location loc2 = new Location(location.getWorld(), location.getX() + offsetX, location.getY(), location
                .getZ() + offsetZ);
        Location loc3 = new Location(location.getWorld(), location.getX() + offsetX, location.getY(), location
                .getZ());
        boolean solid = false;
        if (BlockChecks.isSolid2(location.getBlock().getLocation())) {
            solid = true;
            location.getBlock().getType();
        }
        if (BlockChecks.isSolid2(loc1.getBlock().getLocation())) {
            solid = true;
            loc1.getBlock().getType();
        }
        if (BlockChecks.isSolid2(loc2.getBlock().getLocation())) {
            solid = true;
            loc2.getBlock().getType();
        }
        if (BlockChecks.isSolid2(loc3.getBlock().getLocation())) {
            solid = true;
            loc3.getBlock().getType();
        }
        if (BlockChecks.isSolid2(location.getBlock().getRelative(0, 1, 0).getLocation())) {
            solid = true;
            location.getBlock().getRelative(0, 1, 0).getType();
        }
        if (BlockChecks.isSolid2(loc1.getBlock().getRelative(0, 1, 0).getLocation())) {
            solid = true;
            loc1.getBlock().getRelative(0, 1, 0).getType();
        }
        if (BlockChecks.isSolid2(loc2.getBlock().getRelative(0, 1, 0).getLocation())) {
            solid = true;
            loc2.getBlock().getRelative(0, 1, 0).getType();
        }
        if (BlockChecks.isSolid2(loc3.getBlock().getRelative(0, 1, 0).getLocation())) {
            solid = true;
            loc3.getBlock().getRelative(0, 1, 0).getType();
        }
        return solid;
    }

    private static final String[] strings;
    static {
        // first pass: split the packed data into two length-prefixed parts
        String[] parts = new String[2];
        int partCount = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'W';
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            for (int counter = 0; counter < chars.length; counter++) {
                int key;
                switch (counter % 7) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 52;
                        break;
                    case 4:
                        key = 93;
                        break;
                    case 5:
                        key = 73;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[counter] = (char) (chars[counter] ^ key);
            }
            parts[partCount++] = new String(chars).intern();
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        // second pass: each part holds length-prefixed strings
        String[] decoded = new String[16];
        int decodedCount = 0;
        for (int partIndex = 0; partIndex < parts.length; partIndex++) {
            String part = parts[partIndex];
            int partLength = part.length();
            char length = partIndex == 0 ? '\u0002' : '\f';
            int position = -1;
            while (true) {
                position++;
                char[] chars = part.substring(position, position + length).toCharArray();
                for (int counter = 0; counter < chars.length; counter++) {
                    int key;
                    switch (counter % 7) {
                        case 0:
                            key = 77;
                            break;
                        case 1:
                            key = 83;
                            break;
                        case 2:
                            key = 22;
                            break;
                        case 3:
                            key = 67;
                            break;
                        case 4:
                            key = 127;
                            break;
                        case 5:
                            key = 108;
                            break;
                        default:
                            key = 104;
                            break;
                    }
                    chars[counter] = (char) (chars[counter] ^ key);
                }
                decoded[decodedCount++] = new String(chars).intern();
                if ((position += length) >= partLength) {
                    break;
                }
                length = part.charAt(position);
            }
        }
        strings = decoded;
    }
}
