package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.TickEvent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

@SuppressWarnings("unused")
public class AntiCheatListener extends CheckListener {

    public static void applyCooldown(Player player, long millis) {
        if (System.currentTimeMillis() + millis >= PlayerData.getData(player).getCooldownUntil()) {
            PlayerData.getData(player).setCooldownUntil(System.currentTimeMillis() + millis);
        }
    }

    public static boolean enabled2;

    private static final String[] strings;

    @Override
    @SuppressWarnings("deprecation")
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            Player p = (Player) event.getDamager();
            Entity hit = event.getEntity();
            if (event.isCancelled()) {
                PlayerData.getData(p).setLastHitNanos(System.nanoTime());
                PlayerData.getData(p).setLastTargetId(hit.getEntityId());
                return;
            }
            if (PlayerData.isExempt(p))
                return;
            if (PlayerData.getData(p).getMaxHealth() == 0)
                PlayerData.getData(p).setMaxHealth(1);
            double healthPercent = (double) PlayerData.getData(p).getHealth() / PlayerData.getData(p).getMaxHealth() * 100.0D;
            if (healthPercent >= CheckConfig.getCheckValue(Check.ka9, AntiCheatListener.strings[18]) &&
                    PlayerData.getData(p).getHealth() > CheckConfig.getCheckValue(Check.ka9, AntiCheatListener.strings[2]) &&
                    PlayerData.flag(p, Check.ka9, AntiCheatListener.strings[17], Status.FLAG_ACTION)) {
                applyCooldown(p, 2000L);
                event.setCancelled(true);
            }
            if (healthPercent >= CheckConfig.getCheckValue(Check.ka10, AntiCheatListener.strings[11]) &&
                    PlayerData.getData(p).getHealth() > CheckConfig.getCheckValue(Check.ka10, AntiCheatListener.strings[13])) {
                int ping = PlayerData.getPing(p);
                if (ping < 200)
                    if (PlayerData.flag(p, Check.ka10, AntiCheatListener.strings[17], Status.FLAG_ACTION))
                        event.setDamage(0.0D);
            }
            if (!Main.isChecksDisabled() && PlayerData.getData(p).getCooldownUntil() > System.currentTimeMillis())
                event.setCancelled(true);
            if (p.getFallDistance() > 0.0F && !p.isOnGround() && !p.isInsideVehicle() && !CollisionChecks.isInWeb(p) &&
                    CollisionChecks.isClearOfLiquidAndClimbables(p) && p.getLocation().getY() % 1.0D == 0.0D &&
                    PlayerData.flag(p, Check.bp6, "", Status.FLAG_ACTION)) {
                applyCooldown(p, 3000L);
                event.setCancelled(true);
            }
            Location hitLoc = hit.getLocation().clone();
            Location playerLoc = p.getLocation().clone();
            hitLoc.setY(50.0D);
            playerLoc.setY(50.0D);
            if (hitLoc.distance(playerLoc) > 1.5D) {
                double x1 = 0.0D, z1 = 0.0D, x2 = 0.0D, z2 = 0.0D;
                try {
                    Class<?> craftEntityClass = Class.forName(StringDecryptor.decodeName(AntiCheatListener.strings[10] + Main.serverVersion + AntiCheatListener.strings[0]));
                    Method getHandle = craftEntityClass.cast(hit).getClass().getMethod(StringDecryptor.lookupMethodName(AntiCheatListener.strings[16], craftEntityClass.cast(hit).getClass(), new Class[0]), new Class[0]);
                    Object nmsEntity = getHandle.invoke(craftEntityClass.cast(hit), new Object[0]);
                    Method getBoundingBox = nmsEntity.getClass().getMethod(StringDecryptor.lookupMethodName(AntiCheatListener.strings[15], nmsEntity.getClass(), new Class[0]), new Class[0]);
                    Object bb = getBoundingBox.invoke(nmsEntity, new Object[0]);
                    Field minX = bb.getClass().getField(StringDecryptor.lookupFieldName(bb.getClass(), "a"));
                    x1 = minX.getDouble(bb);
                    Field minZ = bb.getClass().getField(StringDecryptor.lookupFieldName(bb.getClass(), "c"));
                    z1 = minZ.getDouble(bb);
                    Field maxX = bb.getClass().getField(StringDecryptor.lookupFieldName(bb.getClass(), "d"));
                    x2 = maxX.getDouble(bb);
                    Field maxZ = bb.getClass().getField(StringDecryptor.lookupFieldName(bb.getClass(), "f"));
                    z2 = maxZ.getDouble(bb);
                } catch (ClassNotFoundException|IllegalAccessException|IllegalArgumentException|InvocationTargetException|NoSuchFieldException|SecurityException|NoSuchMethodException e) {
                    e.printStackTrace();
                }
                double dx = x2 - x1;
                double dz = z2 - z1;
                double hitLength = Math.sqrt(dx * dx + dz * dz);
                double distance = playerLoc.distance(hitLoc);
                double dot = directionDot(playerLoc, hitLoc);
                double itemReach = CheckConfig.getCheckValue(Check.ka2, AntiCheatListener.strings[7]) - hitLength / 2.0D;
                double speedFactor = 4.0D * PlayerData.getData(p).getYawDelta();
                if (speedFactor > 1.5D)
                    speedFactor = 1.5D;
                if (speedFactor < 1.0D)
                    speedFactor = 1.0D;
                double acceptable = itemReach / speedFactor;
                double dotPatched = dot - 0.25D / distance;
                if (dotPatched < acceptable) {
                    String msg = AntiCheatListener.strings[8] + Math.round(hitLength * 100.0D) / 100.0D + AntiCheatListener.strings[1] + Math.round(acceptable * 100.0D) / 100.0D + AntiCheatListener.strings[3] + Math.round(dotPatched * 100.0D) / 100.0D;
                    if (PlayerData.flag(p, Check.ka2, msg, Status.FLAG_ACTION)) {
                        applyCooldown(p, 1000L);
                        event.setCancelled(true);
                        PlayerData.getData(p).setLastHitNanos(System.nanoTime());
                        PlayerData.getData(p).setLastTargetId(hit.getEntityId());
                        return;
                    }
                }
            }
            if (p.getTargetBlock((HashSet<Byte>)null, 3) != null &&
                    p.getTargetBlock((HashSet<Byte>)null, 3).getLocation().distance(p.getEyeLocation()) + 1.0D < p.getEyeLocation().distance(hit.getLocation()) &&
                    CollisionChecks.isFullBlock(p.getTargetBlock((HashSet<Byte>)null, 3).getType()) &&
                    p.getTargetBlock((HashSet<Byte>)null, 3).getType() != Material.AIR &&
                    PlayerData.flag(p, Check.ka1, AntiCheatListener.strings[6] + p.getTargetBlock((HashSet<Byte>)null, 3).getType(), Status.FLAG_ACTION)) {
                applyCooldown(p, 2500L);
                event.setCancelled(true);
                PlayerData.getData(p).setLastHitNanos(System.nanoTime());
                PlayerData.getData(p).setLastTargetId(hit.getEntityId());
                return;
            }
            long actionMS = (System.nanoTime() - PlayerData.getData(p).getLastHitNanos()) / 1000000L;
            if (actionMS <= CheckConfig.getCheckValue(Check.ka6, AntiCheatListener.strings[14])) {
                int ping = PlayerData.getPing(p);
                if (ping < 60) {
                    int lagMillis = Main.getLagMillis();
                    if (lagMillis < 50 && PlayerData.getData(p).getLastTargetId() != hit.getEntityId() &&
                            PlayerData.flag(p, Check.ka6, AntiCheatListener.strings[17], Status.FLAG_ACTION)) {
                        event.setCancelled(true);
                        applyCooldown(p, 1000L);
                        PlayerData.getData(p).setLastHitNanos(System.nanoTime());
                        PlayerData.getData(p).setLastTargetId(hit.getEntityId());
                        return;
                    }
                }
            }
            PlayerData.getData(p).setLastHitNanos(System.nanoTime());
            PlayerData.getData(p).setLastTargetId(hit.getEntityId());
            int ping = PlayerData.getPing(p);
            if (ping + Main.getLagMillis() >= 60)
                return;
            if (!((System.nanoTime() - PlayerData.getData(p).getLastMoveNanos()) / 1000000L <
                    CheckConfig.getCheckValue(Check.ka7, AntiCheatListener.strings[14])))
                return;
            if (System.currentTimeMillis() - PlayerData.getData(p).getLastHitMillis() < 1000L &&
                    PlayerData.flag(p, Check.ka7, AntiCheatListener.strings[17], Status.FLAG_ACTION)) {
                applyCooldown(p, 1500L);
                event.setCancelled(true);
            }
            PlayerData.getData(p).setLastHitMillis(System.currentTimeMillis());
        }
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (event.isCancelled() || PlayerData.isExempt(player))
            return;
        if (event.getTo().getPitch() != event.getFrom().getPitch()) {
            PlayerData.getData(player).setAirTicks(0);
        } else if ((normalizeAngle(event.getTo().getYaw(), event.getFrom().getYaw()) > 5.0D || normalizeAngle(event.getTo().getYaw(), event.getFrom().getYaw()) < -5.0D) && event.getTo().getPitch() != 90.0F && event.getFrom().getPitch() != -90.0F) {
            PlayerData.getData(player).setAirTicks(PlayerData.getData(player).getAirTicks() + 1);
            if (PlayerData.getData(player).getAirTicks() > CheckConfig.getCheckValue(Check.ka4, AntiCheatListener.strings[5]))
                if (normalizeAngle(event.getTo().getYaw(), event.getFrom().getYaw()) > 10.0D || normalizeAngle(event.getTo().getYaw(), event.getFrom().getYaw()) < -10.0D)
                    if (PlayerData.flag(player, Check.ka4, AntiCheatListener.strings[9], Status.FLAG_ACTION))
                        applyCooldown(player, 2000L);
        }
        PlayerData.getData(player).setYawDelta(normalizeAngle(event.getTo().getYaw(), event.getFrom().getYaw()));
        if (CollisionChecks.isClearOfLiquidAndClimbables(player) && !CollisionChecks.isInWeb(player)) {
            if (PlayerData.getData(player).getLastVerticalDelta() * -1.0D == event.getFrom().getY() - event.getTo().getY() && !(event.getFrom().getY() - event.getTo().getY() == 0.0D) &&
                !MovementListener.isFlightExempt(player) &&
                PlayerData.flag(player, Check.bp1, AntiCheatListener.strings[12], Status.BACKPORT))
                applyCooldown(player, 5000L);
            PlayerData.getData(player).setLastVerticalDelta(event.getFrom().getY() - event.getTo().getY());
        }
        PlayerData.getData(player).setLastMoveNanos(System.nanoTime());
    }

    private double normalizeAngle(double to, double from) {
        double angle = from - to;
        while (angle < -180.0D)
            angle += 360.0D;
        while (angle > 180.0D)
            angle -= 360.0D;
        return angle;
    }

    @Override
    public void onCustomEvent(TickEvent event) {
        for (Object object : Bukkit.getOnlinePlayers()) {
            Player player = (Player)object;
            if (PlayerData.getData(player).getRepeatTimer().hasPassed(1000L)) {
                PlayerData.getData(player).getRepeatTimer().reset();
                for (Object object2 : Bukkit.getOnlinePlayers()) {
                    Player other = (Player)object2;
                    if (other != player &&
                            other.getLocation().getWorld() == player.getLocation().getWorld() &&
                            player.getLocation().distance(other.getLocation()) < 5.0D)
                        PlayerData.getData(player).setSuspicion((int)(PlayerData.getData(player).getSuspicion() / 1.25D));
                }
            }
            if (PlayerData.getData(player).getDecayTimer().hasPassed(750L)) {
                PlayerData.getData(player).getDecayTimer().reset();
                PlayerData.getData(player).setHealth((int)(PlayerData.getData(player).getHealth() * 0.8D));
                PlayerData.getData(player).setMaxHealth((int)(PlayerData.getData(player).getMaxHealth() * 0.8D));
            }
            // 0 = no target in range, 1 = target in range but not aimed at, 2 = aimed at target right after an action
            int aimState = 0;
            List<Entity> nearby = player.getWorld().getEntities();
            nearby.removeAll(Bukkit.getOnlinePlayers());
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.getLocation().getWorld() == player.getLocation().getWorld() && p != player)
                    nearby.add(p);
            }
            int nearbyCount = 0;
            for (Entity entity : nearby) {
                if (player.getLocation().distance(entity.getLocation()) < 4.5D)
                    nearbyCount++;
            }
            if (nearbyCount < 4) {
                for (Entity entity : nearby) {
                    if (player.getLocation().distance(entity.getLocation()) < 3.0D) {
                        double distance = player.getLocation().distance(entity.getLocation());
                        double dot = directionDot(player.getLocation(), entity.getLocation());
                        if ((System.nanoTime() - PlayerData.getData(player).getLastHitNanos()) / 1000000L < 500L &&
                                dot - 0.008D / distance > 0.7D) {
                            aimState = 2;
                        } else if (aimState != 2) {
                            aimState = 1;
                        }
                    }
                }
            }
            if (PlayerData.getData(player).getMaxHealth() == 0)
                PlayerData.getData(player).setMaxHealth(1);
            double healthPercent = (double) PlayerData.getData(player).getHealth() / PlayerData.getData(player).getMaxHealth() * 100.0D;
            int suspicion = PlayerData.getData(player).getSuspicion();
            if (aimState == 2 &&
                    (PlayerData.getData(player).getYawDelta() > 6.0D || PlayerData.getData(player).getYawDelta() < -6.0D) &&
                    healthPercent > 70.0D && PlayerData.getData(player).getHealth() > 8) {
                suspicion += 2;
            } else if (aimState == 1) {
                suspicion -= 3;
            }
            if (suspicion < 0)
                suspicion = 0;
            if (suspicion > 100)
                suspicion = 100;
            PlayerData.getData(player).setSuspicion(suspicion);
            if (PlayerData.getData(player).getSuspicion() > CheckConfig.getCheckValue(Check.ka3, AntiCheatListener.strings[4])) {
                PlayerData.getData(player).setSuspicion((int)(CheckConfig.getCheckValue(Check.ka3, AntiCheatListener.strings[4]) * 0.75D));
                if (PlayerData.flag(player, Check.ka3, AntiCheatListener.strings[17], Status.FLAG_ACTION)) {
                    player.teleport(new Location(player.getLocation().getWorld(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), (player.getLocation().getYaw() + 180.0F) % 360.0F, player.getLocation().getPitch()));
                    applyCooldown(player, 2000L);
                }
            }
        }
    }

    public static double directionDot(Location from, Location to) {
        from.setY(20.0D);
        to.setY(20.0D);
        Vector vec = to.toVector().subtract(from.toVector());
        Location copy = from.clone();
        copy.setPitch(0.0F);
        return vec.normalize().dot(copy.getDirection());
    }

    static {
        String[] decoded = new String[19];
        int count = 0;
        String data = "c\u000e\bY\u0018\u0015Yc(\u0014L\u0017\u0015e#\u001f\u000fY\b\rm\n\u0005N\u0014\u0011T,\t\nHKA\u0007 \u0002\bD\u001c\u0014M\u0006m\u000f\tYKA\t>\u001e\u0015]\u0018\u0002I\"\u0005\b \n\u001e@\u001e\u0017E>";
        int length = data.length();
        int chunkLength = 19;
        int index = -1;
        boolean secondPart = false;
        // each chunk is prefixed by the length of the next one; the first length is fixed per part
        while (true) {
            index++;
            String chunk = data.substring(index, index + chunkLength);
            char[] chars = chunk.toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 45;
                        break;
                    case 4:
                        key = 113;
                        break;
                    case 5:
                        key = 97;
                        break;
                    default:
                        key = 32;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            data = "9\u0003\u0014B\u0004\u0006Hm\t\nB\u0012\n\u001am\u0003,\u0002\u000b\b%\u0002\u0012O\u001e\u0019\u001am\u00194\n\u0011\r\u0012\tA#\f\u0003^Q\u0016I9\u0003\tX\u0005AP$\u001f\u0005E\u0017\"\u0019\u0001\u0003\u0013\u0014K&\u0002\u0012\u0003\u0012\u0013A+\u001f\u0004X\u001a\nI9E\u0007=\u000e\u0014N\u0014\u000fT\u0015?\u000e\u0016H\u0010\u0015E)K\u0011L\u0005\u0004Rm\u0006\tY\u0018\u000eN\u0007 \u0002\bD\u001c\u0014M\u0002 \u0018\u000e*\u000e\u0012o\u001e\u0014N)\u0002\bJ3\u000eX\t*\u000e\u0012e\u0010\u000fD!\u000e\u0019>\u001e\u0015]\u0018\u0002I\"\u001e\u0015\r\u0012\u000eM/\n\u0012\r\u0001\u0000T9\u000e\u0014C\u0007=\u000e\u0014N\u0014\u000fT";
            length = data.length();
            chunkLength = 15;
            index = -1;
        }
        strings = decoded;
    }
}
