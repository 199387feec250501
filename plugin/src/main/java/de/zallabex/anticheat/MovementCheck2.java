package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class MovementCheck2
extends CheckListener {
    private static final String[] messages;

    @Override
    public void onPlayerMove(final PlayerMoveEvent e) {
        final boolean enabled2 = Flags.enabled2;
        Player p = e.getPlayer();
        if (PlayerData.isExempt(p)
                || PlayerData.getData(p).getLastMoveTime() != 0L
                || CollisionChecks.isCeilingBlocked(e.getTo()) && !CollisionChecks.isAtBlockEdge(e.getTo())
                || e.getFrom().getBlock().getRelative(0, 2, 0).getType().isSolid()) {
            PlayerData.getData(p).setMoveDistance(0.0);
            return;
        }
        if (p.hasPotionEffect(PotionEffectType.SPEED)) {
            return;
        }
        if (MovementListener.isAboveSlime(p) && !p.isOnGround()) {
            return;
        }
        double xMove = e.getFrom().getX() - e.getTo().getX();
        double zMove = e.getFrom().getZ() - e.getTo().getZ();
        double distance = Math.sqrt(zMove * zMove + xMove * xMove);
        double maxDistance = CheckConfig.getCheckValue(Check.sg1, messages[15]);
        String modifier = "";
        float yaw = p.getLocation().getYaw();
        if (yaw < 0.0f) {
            yaw += 360.0f;
        }
        double xDiff = xMove;
        if (xDiff < 0.0) {
            xDiff *= -1.0;
        }
        double zDiff = zMove;
        if (zDiff < 0.0) {
            zDiff *= -1.0;
        }
        if (yaw > 180.0f) {
            yaw -= 180.0f;
        }
        xDiff *= (double)(yaw - (yaw > 90.0f ? (yaw - 90.0f) * 2.0f : 0.0f));
        yaw += 90.0f;
        zDiff *= (double)(yaw - (yaw > 90.0f ? (yaw - 90.0f) * 2.0f : 0.0f));
        zDiff = zDiff < 0.0 ? -zDiff : zDiff;
        double reverseScore = xDiff + zDiff;
        if (CollisionChecks.isNearStairs(p)) {
            modifier = messages[13];
            maxDistance *= CheckConfig.getCheckValue(Check.sg1, messages[2]);
        }
        // Only the first matching condition adjusts the limit
        modifiers: {
            if (MovementListener.isAboveSlime(p)) {
                modifier = messages[14];
                if (!enabled2) break modifiers;
            }
            if (p.isSneaking()) {
                modifier = messages[17];
                maxDistance *= CheckConfig.getCheckValue(Check.sg1, messages[4]);
                if (!enabled2) break modifiers;
            }
            if (SprintCheck.hasNoSprintTicks(p) && !p.isSprinting()) {
                modifier = messages[5];
                maxDistance *= CheckConfig.getCheckValue(Check.sg1, messages[9]);
                if (!enabled2) break modifiers;
            }
            if (reverseScore < CheckConfig.getCheckValue(Check.sg1, messages[20])) {
                modifier = messages[11] + this.roundToFourDecimals(reverseScore) + "";
                maxDistance *= CheckConfig.getCheckValue(Check.sg1, messages[18]);
                if (!enabled2) break modifiers;
            }
            Location facing = this.getFacingLocation(e.getFrom());
            if (facing.getBlockX() == e.getTo().getBlock().getLocation().getBlockX() && facing.getBlockZ() == e.getTo().getBlock().getLocation().getBlockZ()) {
                modifier = messages[3];
                maxDistance *= CheckConfig.getCheckValue(Check.sg1, messages[0]);
            }
        }
        if (!Main.serverVersion.equalsIgnoreCase(messages[7])) {
            double nearestEntityDistance = Double.MAX_VALUE;
            for (LivingEntity entity : p.getWorld().getLivingEntities()) {
                if (entity != p && entity.getLocation().distance(e.getTo()) < nearestEntityDistance) {
                    nearestEntityDistance = entity.getLocation().distance(e.getTo());
                }
            }
            if (nearestEntityDistance < 1.8) {
                maxDistance = CheckConfig.getCheckValue(Check.sg1, messages[12]) * 1.12;
            }
        }
        if (p.isOnGround() && (e.getFrom().getY() - e.getTo().getY()) % 0.5 == 0.0) {
            if (PlayerData.getData(p).getHorizontalSpeed() != -1.0
                    && (!CollisionChecks.isNearStairs(p) || distance > maxDistance && PlayerData.getData(p).getHorizontalSpeed() > maxDistance)
                    && PlayerData.getData(p).getHorizontalSpeed() <= distance + (distance - maxDistance) * 0.5
                    && (distance > maxDistance && !MovementListener.isAboveSlime(p) || distance > maxDistance && PlayerData.getData(p).getHorizontalSpeed() > maxDistance)
                    && (!modifier.contains(messages[19]) || PlayerData.getData(p).getHorizontalSpeed() > maxDistance)) {
                PlayerData.addViolation(p, Check.sg1, String.valueOf(this.roundToFourDecimals(distance)) + messages[16] + this.roundToFourDecimals(maxDistance) + messages[8] + this.roundToFourDecimals(PlayerData.getData(p).getHorizontalSpeed()) + modifier, Status.BACKPORT);
            }
            PlayerData.getData(p).setHorizontalSpeed(distance);
            if (enabled2) {
                PlayerData.getData(p).setHorizontalSpeed(-1.0);
            }
        } else {
            PlayerData.getData(p).setHorizontalSpeed(-1.0);
        }
        if (PlayerLatency.getAirTicks(p) != 0 && !MovementListener.isFollowingVelocity(p) && CollisionChecks.isClearOfLiquid(p) && CollisionChecks.isClearOfLiquidAndClimbables(p)
                && (Main.serverVersion.equalsIgnoreCase(messages[10]) || PlayerLatency.getAirTicks(p) != 1)
                && !MovementListener.isSpeedExempt(p) && PlayerData.getData(p).getMoveDistance() > 0.0
                && PlayerData.getData(p).getHitTime() == 0L) {
            String message;
            double lastSpeed = PlayerData.getData(p).getMoveDistance();
            if (lastSpeed - distance < CheckConfig.getCheckValue(Check.st2, messages[1]) && !MovementListener.isSpeedExempt(p)) {
                PlayerData.addViolation(p, Check.st2, "", Status.BACKPORT);
            }
            double predictedDistance = -0.062 * Math.pow(distance, 3.0) + 0.062 * Math.pow(distance, 2.0) + 1.079 * distance - 0.027;
            if (lastSpeed - predictedDistance < 0.0 && !p.isOnGround()) {
                double airTicksOffset = -0.005 * Math.pow(PlayerLatency.getAirTicks(p), 3.0) + 0.283 * Math.pow(PlayerLatency.getAirTicks(p), 2.0) - 7.2 * PlayerLatency.getAirTicks(p);
                double rubberBandDistance = CheckConfig.getCheckValue(Check.sj4, messages[12]) * 1000.0;
                if (Main.serverVersion.equalsIgnoreCase(messages[10])) {
                    rubberBandDistance *= 0.982;
                }
                if ((rubberBandDistance += airTicksOffset) / 1000.0 < 0.1) {
                    rubberBandDistance = 100.0;
                }
                rubberBandDistance /= 1000.0;
                if (rubberBandDistance - distance < 0.0) {
                    message = String.valueOf(this.roundToFourDecimals(distance)) + messages[6] + this.roundToFourDecimals(rubberBandDistance);
                    if (rubberBandDistance - distance < -0.05) {
                        PlayerData.addViolation(p, Check.sj4, message, Status.KICK);
                    } else {
                        PlayerData.addViolation(p, Check.sj4, message, Status.BACKPORT);
                    }
                }
            }
        }
        PlayerData.getData(p).setMoveDistance(distance);
    }

    public double roundToFourDecimals(double value) {
        return (double)Math.round(value * 10000.0) / 10000.0;
    }

    public Location getFacingLocation(Location location) {
        double rotation = (location.getYaw() - 180.0f) % 360.0f;
        Block block = location.getBlock();
        if (rotation < 0.0) {
            rotation += 360.0;
        }
        if (0.0 <= rotation && rotation < 45.0) {
            return block.getRelative(BlockFace.NORTH).getLocation();
        }
        if (45.0 <= rotation && rotation < 135.0) {
            return block.getRelative(BlockFace.EAST).getLocation();
        }
        if (135.0 <= rotation && rotation < 225.0) {
            return block.getRelative(BlockFace.SOUTH).getLocation();
        }
        if (225.0 <= rotation && rotation < 315.0) {
            return block.getRelative(BlockFace.WEST).getLocation();
        }
        if (315.0 <= rotation && rotation < 360.0) {
            return block.getRelative(BlockFace.NORTH).getLocation();
        }
        return null;
    }

    // Decodes the message table from length-prefixed, XOR-encoded chunks
    static {
        String[] decoded = new String[21];
        int count = 0;
        String encoded = ".\u0010\b\nw\n>$\u001e\b\bt\u00028!\u0017\u0002\u0006k\f,\u0014\b\u0006u\b.)\u0005\u0002\fw\u000e;\u0005\n\nk\u001e1'\u0015\u0002\u0005p\b.\rh\u0017\n\u0000p\u0003;h\u0013\u0007\fz\u0006\r;\u001f\u000e\u0002r\u00003,\u0018\r\n|\u001f\bh\u0006\n\u000fr\u00042/\u0003hOK\u0007>@4[F?o\u0007h\u001d\n\u0010mW|\f?\u0010\u0007\bt\u00028!\u0017\u0002\u0006k\u0007>@4TF?h\nh\u0003\u000e\u0015|\u001f/-KK\n;\u0001\u000e\u0006}\u00015%\u0018\u001f\u0007h\u0002\u001f\u0002p\u001f/\u0006h\u0002\u0007\nt\b\t*\u0010\u0018\u0006j\u001d9-\u0015\u0003hOK\th\u0002\u0005\u0006x\u00065&\u0016\u000f:\u0014\u001d\u0006k\u001e9%\u001e\u000f\n\u007f\u00049:";
        int length = ".\u0010\b\nw\n>$\u001e\b\bt\u00028!\u0017\u0002\u0006k\f,\u0014\b\u0006u\b.)\u0005\u0002\fw\u000e;\u0005\n\nk\u001e1'\u0015\u0002\u0005p\b.\rh\u0017\n\u0000p\u0003;h\u0013\u0007\fz\u0006\r;\u001f\u000e\u0002r\u00003,\u0018\r\n|\u001f\bh\u0006\n\u000fr\u00042/\u0003hOK\u0007>@4[F?o\u0007h\u001d\n\u0010mW|\f?\u0010\u0007\bt\u00028!\u0017\u0002\u0006k\u0007>@4TF?h\nh\u0003\u000e\u0015|\u001f/-KK\n;\u0001\u000e\u0006}\u00015%\u0018\u001f\u0007h\u0002\u001f\u0002p\u001f/\u0006h\u0002\u0007\nt\b\t*\u0010\u0018\u0006j\u001d9-\u0015\u0003hOK\th\u0002\u0005\u0006x\u00065&\u0016\u000f:\u0014\u001d\u0006k\u001e9%\u001e\u000f\n\u007f\u00049:".length();
        char chunkLength = '\u0013';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key;
                    switch (index % 7) {
                        case 0: {
                            key = 72;
                            break;
                        }
                        case 1: {
                            key = 113;
                            break;
                        }
                        case 2: {
                            key = 107;
                            break;
                        }
                        case 3: {
                            key = 99;
                            break;
                        }
                        case 4: {
                            key = 25;
                            break;
                        }
                        case 5: {
                            key = 109;
                            break;
                        }
                        default: {
                            key = 92;
                        }
                    }
                    chars[index] = (char)(chars[index] ^ key);
                }
                String value = new String(chars).intern();
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((offset += chunkLength) < length) {
                        chunkLength = encoded.charAt(offset);
                    } else {
                        messages = decoded;
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((offset += chunkLength) < length) {
                        chunkLength = encoded.charAt(offset);
                        continue outer;
                    }
                    encoded = ";\u001d\u0002\u000e|\u0010:\u0014\u001d\u0006k\u001e9<\u0019\u0019\u0006j\u00053$\u0015";
                    length = ";\u001d\u0002\u000e|\u0010:\u0014\u001d\u0006k\u001e9<\u0019\u0019\u0006j\u00053$\u0015".length();
                    chunkLength = '\u0005';
                    offset = -1;
                }
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
}
