package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class CombatListener extends CheckListener {

    @Override
    public void onEntityDamageByEntitySecondary(final EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            final Player player = (Player) event.getDamager();
            if (PlayerData.isBypassing(player)) {
                return;
            }
            final Entity entity = event.getEntity();

            double minX = 0.0;
            double maxX = 0.0;
            double minZ = 0.0;
            double maxZ = 0.0;
            double minY = 0.0;
            double maxY = 0.0;

            try {
                final Object craftEntity = Class.forName(StringDecryptor.decodeName(strings[3] + Main.serverVersion + strings[6])).cast(entity);
                final Object entityLiving = craftEntity.getClass()
                        .getMethod(StringDecryptor.lookupMethodName(strings[4], craftEntity.getClass(), new Class[0]), new Class[0]).invoke(craftEntity);
                final Object boundingBox = entityLiving.getClass()
                        .getMethod(StringDecryptor.lookupMethodName(strings[5], entityLiving.getClass(), new Class[0]), new Class[0]).invoke(entityLiving);
                minX = boundingBox.getClass().getField(StringDecryptor.lookupFieldName(boundingBox.getClass(), "a")).getDouble(boundingBox);
                minZ = boundingBox.getClass().getField(StringDecryptor.lookupFieldName(boundingBox.getClass(), "c")).getDouble(boundingBox);
                maxX = boundingBox.getClass().getField(StringDecryptor.lookupFieldName(boundingBox.getClass(), "d")).getDouble(boundingBox);
                maxZ = boundingBox.getClass().getField(StringDecryptor.lookupFieldName(boundingBox.getClass(), "f")).getDouble(boundingBox);
                minY = boundingBox.getClass().getField(StringDecryptor.lookupFieldName(boundingBox.getClass(), "b")).getDouble(boundingBox);
                maxY = boundingBox.getClass().getField(StringDecryptor.lookupFieldName(boundingBox.getClass(), "e")).getDouble(boundingBox);
            } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | SecurityException | NoSuchMethodException e) {
                e.printStackTrace();
            }
            final double entityWidth = maxX - minX;
            final double entityDepth = maxZ - minZ;
            final double entityHeight = maxY - minY;
            final double diagonal = Math.sqrt(entityWidth * entityWidth + entityDepth * entityDepth);
            double distance = entity.getLocation().distance(player.getEyeLocation()) - diagonal / 2.0;
            final double reach = CheckConfig.getCheckValue(Check.r1, strings[7]);
            final double reachWithMotion;
            if (!(entity instanceof Player) || PlayerData.getData(player).getAverageMotion() == null) {
                reachWithMotion = reach + 1.0;
            } else {
                if (PlayerData.getData((Player) entity).getAverageMotion() != null) {
                    final double relativeX = PlayerData.getData(player).getAverageMotion().getX() - PlayerData.getData((Player) entity).getAverageMotion().getX();
                    final double relativeY = PlayerData.getData(player).getAverageMotion().getY() - PlayerData.getData((Player) entity).getAverageMotion().getY();
                    final double relativeZ = PlayerData.getData(player).getAverageMotion().getZ() - PlayerData.getData((Player) entity).getAverageMotion().getZ();
                    reachWithMotion = reach + Math.sqrt(Math.sqrt(relativeX * relativeX + relativeZ * relativeZ) * Math.sqrt(relativeX * relativeX + relativeZ * relativeZ) + relativeY * relativeY) * 3.0 + PlayerData.getData(player).getAverageMotion().length() * 2.0;
                } else {
                    reachWithMotion = reach + 1.0;
                }
            }
            double finalReach = reachWithMotion;
            if (player.getGameMode() == GameMode.CREATIVE) {
                finalReach *= 1.25;
            }
            final double fractionatedReach = (player.getLocation().getY() - entity.getLocation().getY()) / finalReach;
            distance -= entityHeight * fractionatedReach / 2.0;
            final double allowedReach = finalReach + PlayerData.getLatency(player) / 1000;
            if (distance > allowedReach && PlayerData.flag(player, Check.r1, strings[0] + roundToThousandths(entity.getLocation().distance(player.getEyeLocation())) + strings[8] + roundToThousandths(allowedReach) + strings[1] + roundToThousandths(distance), Status.FLAG_ACTION)) {
                if (distance > allowedReach + 0.3) {
                    AntiCheatListener.applyCooldown(player, 4000L);
                }
                event.setCancelled(true);
            }
        }
    }

    // records the player's motion, the average of this move and the last, for the reach allowance
    @Override
    public void onPlayerMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        Vector motion = event.getTo().toVector().subtract(event.getFrom().toVector());
        if (PlayerData.getData(player).getAverageMotion() != null) {
            motion = motion.add(PlayerData.getData(player).getAverageMotion()).multiply(0.5);
        }
        PlayerData.getData(player).setAverageMotion(motion);
    }

    public double roundToThousandths(final double value) {
        return Math.round(value * 1000.0) / 1000.0;
    }

    @Override
    public void onPlayerInteract(final PlayerInteractEvent event) {
        if (PlayerData.isBypassing(event.getPlayer()) || event.getClickedBlock() == null) {
            return;
        }
        if (PlayerData.getData(event.getPlayer()).getSavedLocation() != null) {
            final Location playerLoc = event.getPlayer().getLocation().clone();
            playerLoc.setYaw(0);
            playerLoc.setPitch(0);
            final Location savedLoc = PlayerData.getData(event.getPlayer()).getSavedLocation().clone();
            savedLoc.setYaw(0);
            savedLoc.setPitch(0);
            if (savedLoc.toVector().toString().equalsIgnoreCase(playerLoc.toVector().toString())) {
                return;
            }
        }
        Block clickedBlock = event.getClickedBlock();

        Player player = event.getPlayer();

        Location blockLocation = clickedBlock.getLocation();
        Location eyeLocation = player.getEyeLocation();
        final double distance = eyeLocation.distance(blockLocation);
        final double reach = CheckConfig.getCheckValue(Check.r2, strings[2]);
        final double creativeReach = player.getGameMode() == GameMode.CREATIVE ? 1.8 : 0.0;
        if (distance >= reach + creativeReach && PlayerData.flag(player, Check.r2, strings[9] + roundToThousandths(eyeLocation.distance(blockLocation)), Status.BACKPORT)) {
            event.setCancelled(true);
        }
    }

    private static final String[] strings;

    // Decodes the XOR-encoded string table.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "/\nB\u000f9zR\r}\fB\u000025\u001e<\u001bF\bk`\n?\u0003L\u000f:2\u0017<\fK\u00172\u001dDB35\u00196\u0006WB22\u0013;\u001bA\u0019:+\u001b)A\t:\nW$0.\u00161\n\u000e:\nW.>5\u001c9\u0006M\u000b\u0013/\n\u0013s\nM\u001884\u000bs,Q\r7473\u001bJ\u0018(\u0005/\nB\u000f9\n}\u000eO\u0000>7\u00179U\u0003";
        int length = encoded.length();
        char segmentLength = 7;
        int position = -1;
        outer:
        while (true) {
            position++;
            int part = -1;
            String segment = encoded.substring(position, position + segmentLength);
            while (true) {
                char[] chars = segment.toCharArray();
                for (int index = 0; index < chars.length; ++index) {
                    chars[index] ^= ((index % 7 != 0) ? ((index % 7 == 1) ? 'o' : ((index % 7 == 2) ? '#' : ((index % 7 == 3) ? 'l' : ((index % 7 == 4) ? 'Q' : ((index % 7 == 5) ? '@' : 'r'))))) : ']');
                }
                segment = new String(chars).intern();
                switch (part) {
                    case 0: {
                        decoded[count++] = segment;
                        if ((position += segmentLength) < length) {
                            segmentLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    }
                    default: {
                        decoded[count++] = segment;
                        if ((position += segmentLength) < length) {
                            segmentLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "?\u0003L\u000f:zR";
                        length = encoded.length();
                        segmentLength = 7;
                        position = -1;
                        break;
                    }
                }
                position++;
                segment = encoded.substring(position, position + segmentLength);
                part = 0;
            }
        }
        strings = decoded;
    }
}
