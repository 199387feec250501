package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class MovementCheck4 extends CheckListener {

    private static final String[] messages;

    @Override
    public void onPlayerMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        if (PlayerData.isBypassed(player)) {
            return;
        }

        if (event.getTo().getWorld() != player.getLocation().getWorld()) {
            return;
        }

        int nearbyEntities = 0;

        for (Entity entity : player.getLocation().getWorld().getEntities()) {
            if (entity.getLocation().distance(player.getLocation()) < 6.0 && ((entity instanceof Zombie || entity instanceof Animals || entity instanceof Player))) {
                nearbyEntities++;
            }
        }

        if (nearbyEntities >= 3) {
            PlayerData.getData(player).setViolations(0);
            return;
        }

        double yawChange = normalizeAngle(event.getFrom().getYaw(), event.getTo().getYaw());

        if (yawChange < 0) {
            yawChange *= -1;
        }

        if (PlayerData.getData(player).getViolations() == 1) {
            for (Entity entity : player.getLocation().getWorld().getEntities()) {
                if (entity.getLocation().distance(player.getLocation()) < 6) {
                    if (entity.getLocation().distance(player.getLocation()) > 2.0
                            && (entity instanceof Zombie || entity instanceof Animals || entity instanceof Player)
                            && directionDot(event.getTo(), entity.getLocation()) - 0.008 / event.getTo().distance(entity.getLocation()) > 0.95 && directionDot(event.getFrom(), entity.getLocation()) - 0.008 / event.getFrom().distance(entity.getLocation()) > 0.95) {
                        if (PlayerData.report(player, Check.ab1, "", Status.FLAG_ACTION)) {
                            player.teleport(new Location(player.getLocation().getWorld(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), (player.getLocation().getYaw() + 180.0f) % 360.0f, player.getLocation().getPitch()));
                            AntiCheatListener.applyCooldown(player, 2000L);
                        }
                        PlayerData.getData(player).setViolations(PlayerData.getData(player).getViolations() + 1);
                    }
                }
            }
            if (PlayerData.getData(player).getViolations() == 1) {
                PlayerData.getData(player).setViolations(0);
            }
        }
        if (yawChange > 120) {
            boolean aimedAtEntity = false;
            for (Entity entity : player.getLocation().getWorld().getEntities()) {
                if (entity.getLocation().distance(player.getLocation()) < 6
                        && (entity instanceof Monster || entity instanceof Animals || entity instanceof Player)) {
                    double alignment = directionDot(event.getTo(), entity.getLocation()) - 0.008 / event.getTo().distance(entity.getLocation());
                    double threshold = 0.98 - PlayerData.getData(player).getViolations() * 0.005;
                    if (alignment > threshold) {
                        // Another nearby entity in the line of sight makes the aim ambiguous
                        for (Entity entity2 : player.getLocation().getWorld().getEntities()) {
                            if (directionDot(event.getTo(), entity2.getLocation()) - 0.008 / event.getTo().distance(entity2.getLocation()) > 0.6) {
                                if (entity2 != entity && entity2 != player && entity2.getLocation().distance(event.getTo()) < 6) {
                                    return;
                                }
                            }
                        }
                        if (PlayerData.getData(player).getViolations() > 1) {
                            if (PlayerData.report(player, Check.ab2, messages[1] + Math.round(yawChange * 100) / 100.0 + messages[0] + Math.round((alignment - threshold) * 100) / 100.0, Status.FLAG_ACTION)) {
                                event.setCancelled(true);
                                AntiCheatListener.applyCooldown(player, 2000L);
                            }
                        }
                        aimedAtEntity = true;
                        PlayerData.getData(player).setViolations(PlayerData.getData(player).getViolations() + 1);
                    }
                }
            }
            if (!aimedAtEntity) {
                PlayerData.getData(player).setViolations(0);
            }
        }
    }

    public static double directionDot(Location a, Location b) {
        a = new Location(a.getWorld(), a.getX(), 1, a.getZ(), a.getYaw(), a.getPitch());
        b = new Location(b.getWorld(), b.getX(), 1, b.getZ(), b.getYaw(), b.getPitch());
        Vector direction = b.toVector().subtract(a.toVector());
        Location after = a.clone();
        after.setPitch(0);
        return direction.normalize().dot(after.getDirection());
    }

    private double normalizeAngle(double a, double b) {
        double d = b - a;
        while (d < -180) {
            d += 360;
        }
        while (d > 180) {
            d -= 360;
        }
        return d;
    }

    // Decodes the XOR-encoded string table
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String s = "\u001ag{f0nnYs`jsv7\u001a\fCge+sglTaw10";
        final int length = s.length();
        int segmentLength = 15;
        int i = -1;
        while (true) {
            ++i;
            final char[] charArray = s.substring(i, i + segmentLength).toCharArray();
            for (int length2 = charArray.length, j = 0; j < length2; ++j) {
                charArray[j] ^= (char) ((j % 7) != 0 ? (((j % 7) != 1) ? (((j % 7) != 2) ? (((j % 7) != 3) ? (((j % 7) != 4) ? (((j % 7) != 5) ? '\r' : '\u000f') : '\u0010') : '\u000b') : '\u0012') : '\u0006') : ':');
            }
            decoded[count++] = new String(charArray).intern();
            if ((i += segmentLength) >= length) {
                break;
            }
            segmentLength = s.charAt(i);
        }
        messages = decoded;
    }
}
