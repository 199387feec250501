package de.zallabex.anticheat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import de.zallabex.nnc.events.TickEvent;

public class PlayerVisibility extends CheckListener {

    private static final String strings[];
    static {
        String[] decoded = new String[11];
        int count = 0;
        String string = "t\u001a V1v^p\u00013V0qT}\u001c%\r8h\\oF\u000bK\u001a(\f<`Zw$.\u001a\tX\u001a&\u001e'JA~\u0005\u00195\u0001)\u000e6mAt\u001a>V\u0010qT}\u001c\u000e\f6nfo\t$\u0013\u0015u\r3V>j[~\u000b5\u00195w\u001bh\r5\u000e6q\u001b\fz\u00063\u00116pE5\u0005(\u001a \rz\u00063\u00116pE5\u00013\u001d>p\u000fz\u00063\u00116pE5\u0018+\u0019*fGh\u001d58&\u001b8fAK\u0004&\u0001\u001cvA^\u00063\u0011'zpj\u001d.\b>f[o\u000fz\u00063\u00116pE5\r)\u00191oP\u007f";
        int length = "t\u001a V1v^p\u00013V0qT}\u001c%\r8h\\oF\u000bK\u001a(\f<`Zw$.\u001a\tX\u001a&\u001e'JA~\u0005\u00195\u0001)\u000e6mAt\u001a>V\u0010qT}\u001c\u000e\f6nfo\t$\u0013\u0015u\r3V>j[~\u000b5\u00195w\u001bh\r5\u000e6q\u001b\fz\u00063\u00116pE5\u0005(\u001a \rz\u00063\u00116pE5\u00013\u001d>p\u000fz\u00063\u00116pE5\u0018+\u0019*fGh\u001d58&\u001b8fAK\u0004&\u0001\u001cvA^\u00063\u0011'zpj\u001d.\b>f[o\u000fz\u00063\u00116pE5\r)\u00191oP\u007f".length();
        char segmentLength = '\u0017';
        int index = -1;
        boolean secondPart = false;
        // every segment after the first one of a part is prefixed by its length
        while (true) {
            index++;
            String segment = string.substring(index, index + segmentLength);
            char[] charArray = segment.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                char c = charArray[i];
                switch (i%7) {
                    case 0:
                        c^=27;
                        break;
                    case 1:
                        c^=104;
                        break;
                    case 2:
                        c^=71;
                        break;
                    case 3:
                        c^=120;
                        break;
                    case 4:
                        c^=83;
                        break;
                    case 5:
                        c^=3;
                        break;
                    default:
                        c^=53;
                        break;
                }
                charArray[i] = c;
            }
            String string2 = new String(charArray).intern();
            decoded[count++] = string2;
            if ((index += segmentLength) < length) {
                segmentLength = string.charAt(index);
                continue;
            }
            if (secondPart) break;
            secondPart = true;
            string = "z\u001b\t5\u0000@Zk\u0011";
            length = "z\u001b\t5\u0000@Zk\u0011".length();
            segmentLength = '\t';
            index = -1;
        }
        strings = decoded;
    }

    @Override
    public void onCustomEvent(TickEvent tickEvent)
    {
        boolean enabled2 = AntiCheatListener.enabled2;
        boolean enabled;
        try
        {
            enabled = CheckConfig.getBoolean(strings[9]);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        if(!enabled) return;
        Collection<?> onlinePlayers = Bukkit.getOnlinePlayers();
        Iterator<?> players = onlinePlayers.iterator();
        boolean skipHasNext = enabled2;
        while (true) {
            if (!skipHasNext && !players.hasNext()) {
                if (!enabled2) return;
                continue;
            }
            skipHasNext = false;
            Player player = (Player)players.next();
            player.getName();
            if (PlayerData.isExempt(player) && !enabled2) continue;
            if (CheckConfig.getBoolean(strings[7]))
            {
                Collection<?> worldPlayers = player.getLocation().getWorld().getPlayers();
                Iterator<?> others = worldPlayers.iterator();
                boolean skipWorldHasNext = enabled2;
                while (skipWorldHasNext || others.hasNext()) {
                    skipWorldHasNext = false;
                    Player other;
                    if ((other = (Player)others.next()) != player)
                    {
                        boolean canBeSeen = canBeSeen(player, other);
                        // sneaking players out of sight get hidden after 500 ms
                        boolean checkVisible = canBeSeen || !other.isSneaking();
                        if (!checkVisible) {
                            if (!PlayerData.getData(player).getHideTimes().containsKey(other.getName()))
                                PlayerData.getData(player).getHideTimes().put(other.getName(), System.currentTimeMillis());
                            if (PlayerData.getData(player).getHideTimes().containsKey(other.getName()) && System.currentTimeMillis() - ((Long) PlayerData.getData(player).getHideTimes().get(other.getName())).longValue() > 500L) {
                                player.hidePlayer(other);
                                checkVisible = enabled2;
                            }
                        }
                        if (checkVisible && PlayerData.getData(player).getHideTimes().containsKey(other.getName())) {
                            if (System.currentTimeMillis() - ((Long) PlayerData.getData(player).getHideTimes().get(other.getName())).longValue() > 500L)
                                player.showPlayer(other);
                            PlayerData.getData(player).getHideTimes().remove(other.getName());
                        }
                        // equipment of players out of sight is cleared after 500 ms and restored once visible
                        if (!canBeSeen) {
                            if (!PlayerData.getData(player).getShowTimes().containsKey(other.getName())) {
                                PlayerData.getData(player).getShowTimes().put(other.getName(), System.currentTimeMillis());
                                if (!enabled2) continue;
                            }
                            if (System.currentTimeMillis() - ((Long) PlayerData.getData(player).getShowTimes().get(other.getName())).longValue() <= 500L)
                                continue;
                            sendEquipment(other.getEntityId(), 0, null, player);
                            sendEquipment(other.getEntityId(), 1, null, player);
                            sendEquipment(other.getEntityId(), 2, null, player);
                            sendEquipment(other.getEntityId(), 3, null, player);
                            sendEquipment(other.getEntityId(), 4, null, player);
                            if (!enabled2) continue;
                        }
                        if (!PlayerData.getData(player).getShowTimes().containsKey(other.getName()))
                            continue;
                        PlayerData.getData(player).getShowTimes().remove(other.getName());
                        sendEquipment(other.getEntityId(), 0, other.getItemInHand(), player);
                        sendEquipment(other.getEntityId(), 1, other.getInventory().getBoots(), player);
                        sendEquipment(other.getEntityId(), 2, other.getInventory().getLeggings(), player);
                        sendEquipment(other.getEntityId(), 3, other.getInventory().getChestplate(), player);
                        sendEquipment(other.getEntityId(), 4, other.getInventory().getHelmet(), player);
                    }
                }
            }
            if (Main.getPluginInstance().getServer().getPluginManager().getPlugin(strings[1]) == null && !enabled2) continue;
            if (CheckConfig.getBoolean(strings[5])) {
                Collection<?> livingEntities = player.getWorld().getLivingEntities();
                Iterator<?> livingEntitiesIterator = livingEntities.iterator();
                boolean skipLivingHasNext = enabled2;
                while (skipLivingHasNext || livingEntitiesIterator.hasNext()) {
                    skipLivingHasNext = false;
                    Entity entity = (Entity)livingEntitiesIterator.next();
                    if (entity instanceof Player && !enabled2)
                        continue;
                    boolean canBeSeen2 = canBeSeen(player, entity);
                    if (!canBeSeen2) {
                        if (!PlayerData.getData(player).getHideTimes().containsKey(String.valueOf(entity.getEntityId())))
                            PlayerData.getData(player).getHideTimes().put(String.valueOf(entity.getEntityId()), System.currentTimeMillis());
                        if (!PlayerData.getData(player).getHideTimes().containsKey(String.valueOf(entity.getEntityId())) || System.currentTimeMillis() - ((Long) PlayerData.getData(player).getHideTimes().get(String.valueOf(entity.getEntityId()))).longValue() <= 1000L)
                            continue;
                        EntityVisibility.hideEntity(player, entity);
                        if (!enabled2) continue;
                    }
                    if (!PlayerData.getData(player).getHideTimes().containsKey(String.valueOf(entity.getEntityId())))
                        continue;
                    if (System.currentTimeMillis() - ((Long) PlayerData.getData(player).getHideTimes().get(String.valueOf(entity.getEntityId()))).longValue() > 1000L)
                        EntityVisibility.showEntity(player, entity);
                    PlayerData.getData(player).getHideTimes().remove(String.valueOf(entity.getEntityId()));
                }
            }
            if (CheckConfig.getBoolean(strings[6])) {
                Collection<?> worldEntities = player.getWorld().getEntities();
                Iterator<?> worldEntitiesIterator = worldEntities.iterator();
                boolean skipEntityHasNext = enabled2;
                while (skipEntityHasNext || worldEntitiesIterator.hasNext()) {
                    skipEntityHasNext = false;
                    Entity entity = (Entity)worldEntitiesIterator.next();
                    if (!entity.getClass().getSimpleName().equalsIgnoreCase(strings[2]) && !enabled2)
                        continue;
                    boolean canBeSeen2 = canBeSeen(player, entity);
                    if (!canBeSeen2) {
                        if (!PlayerData.getData(player).getHideTimes().containsKey(String.valueOf(entity.getEntityId())))
                            PlayerData.getData(player).getHideTimes().put(String.valueOf(entity.getEntityId()), System.currentTimeMillis());
                        if (!PlayerData.getData(player).getHideTimes().containsKey(String.valueOf(entity.getEntityId())) || System.currentTimeMillis() - ((Long) PlayerData.getData(player).getHideTimes().get(String.valueOf(entity.getEntityId()))).longValue() <= 200L)
                            continue;
                        EntityVisibility.hideEntity(player, entity);
                        if (!enabled2) continue;
                    }
                    if (!PlayerData.getData(player).getHideTimes().containsKey(String.valueOf(entity.getEntityId())))
                        continue;
                    if (System.currentTimeMillis() - ((Long) PlayerData.getData(player).getHideTimes().get(String.valueOf(entity.getEntityId()))).longValue() > 200L)
                        EntityVisibility.showEntity(player, entity);
                    PlayerData.getData(player).getHideTimes().remove(String.valueOf(entity.getEntityId()));
                }
            }
        }
    }


    public void sendEquipment(int entityId, int equipmentType, ItemStack itemStack,
                              Player player) {
        Class<?> packetClass = null;
        Object packet = null;
        try {
            packetClass = ClassLoader.getSystemClassLoader().loadClass(StringDecryptor.decodeName(strings[4]+Main.serverVersion+strings[8]));
            packet = packetClass.newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | IllegalArgumentException
                | SecurityException e) {
            e.printStackTrace();
            return;
        }
        PacketSender.setField(packet, "a",
                Integer.valueOf(entityId));
        PacketSender.setField(packet, "b",
                Integer.valueOf(equipmentType));
        try {
            Class<?> converterClass = ClassLoader.getSystemClassLoader().loadClass(StringDecryptor.decodeName(strings[0]+Main.serverVersion+strings[3]));
            Class<?>[] parameterTypes = new Class[]{ItemStack.class};
            Method convertMethod = converterClass.getMethod(StringDecryptor.lookupMethodName(strings[10], converterClass, parameterTypes), parameterTypes);
            PacketSender.setField(packet, "c",
                    convertMethod.invoke(null, new Object[]{itemStack}));
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
                | SecurityException | ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        PacketSender.sendPacket(packet, player);
    }

    public boolean canBeSeen(Player player, Entity entity) {
        boolean directClear = true;
        boolean forwardClear = true;
        boolean backwardClear = true;

        double distance = player.getEyeLocation().distance(entity.getLocation());


        for (double step = distance; ; step -= 1.0D) {
            if (!(step > 0.0D)) {
                // direct line is blocked: retry from points shifted forward along the view direction
                if (!directClear) {
                    Location eye = player.getLocation().clone();

                    eye.setY(player.getEyeLocation().getY());
                    Location shift;
                    if (eye.clone().add(eye.getDirection().multiply(2)).getBlock().getType() != Material.AIR) {
                        shift = eye.getDirection().multiply(1).toLocation(player.getWorld());
                    } else if (eye.clone().add(eye.getDirection().multiply(3)).getBlock().getType() != Material.AIR) {
                        shift = eye.getDirection().multiply(2).toLocation(player.getWorld());
                    } else if (eye.clone().add(eye.getDirection().multiply(4)).getBlock().getType() != Material.AIR) {
                        shift = eye.getDirection().multiply(3).toLocation(player.getWorld());
                    } else
                        shift = eye.getDirection().multiply(4).toLocation(player.getWorld());
                    Location shiftedEye = player.getEyeLocation().add(shift);
                    for (double shiftedStep = distance; shiftedStep > 0.0D; shiftedStep--) {
                        double dx = shiftedEye.getX() - entity.getLocation().getX();
                        double dy = shiftedEye.getY() - entity.getLocation().getY();
                        double dz = shiftedEye.getZ() - entity.getLocation().getZ();
                        Location location = new Location(player.getWorld(), shiftedEye.getX() - dx / distance * shiftedStep, shiftedEye.getY() - dy / distance * shiftedStep, shiftedEye.getZ() - dz / distance * shiftedStep);
                        if (CollisionChecks.isFullBlock(location.getBlock().getType()) && CollisionChecks.isSolidBlock(location))
                            if (CollisionChecks.isFullBlock(location.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(location.clone().add(0.0D, 1.0D, 0.0D)))
                                if (location.distance(entity.getLocation()) > 2.0D)
                                    forwardClear = false;
                    }
                }
                // then from points shifted backward
                if (!forwardClear)
                {
                    Location eye = player.getLocation().clone();
                    eye.setY(player.getEyeLocation().getY());
                    Location shift;
                    if (eye.clone().add(eye.getDirection().multiply(-2)).getBlock().getType() != Material.AIR) {
                        shift = eye.getDirection().multiply(-1).toLocation(player.getWorld());
                    } else if (eye.clone().add(eye.getDirection().multiply(-3)).getBlock().getType() != Material.AIR) {
                        shift = eye.getDirection().multiply(-2).toLocation(player.getWorld());
                    } else if (eye.clone().add(eye.getDirection().multiply(-4)).getBlock().getType() != Material.AIR) {
                        shift = eye.getDirection().multiply(-3).toLocation(player.getWorld());
                    } else
                        shift = eye.getDirection().multiply(-4).toLocation(player.getWorld());
                    Location shiftedEye = player.getEyeLocation().add(shift);
                    for (double shiftedStep = distance; shiftedStep > 0.0D; shiftedStep--) {

                        double dx = shiftedEye.getX() - entity.getLocation().getX();
                        double dy = shiftedEye.getY() - entity.getLocation().getY();
                        double dz = shiftedEye.getZ() - entity.getLocation().getZ();
                        Location location = new Location(player.getWorld(), shiftedEye.getX() - dx / distance * shiftedStep, shiftedEye.getY() - dy / distance * shiftedStep, shiftedEye.getZ() - dz / distance * shiftedStep);
                        if (CollisionChecks.isFullBlock(location.getBlock().getType()) && CollisionChecks.isSolidBlock(location))
                            if (CollisionChecks.isFullBlock(location.getBlock().getRelative(0, 1, 0).getType()) && CollisionChecks.isSolidBlock(location.clone().add(0.0D, 1.0D, 0.0D)))
                                if (location.distance(entity.getLocation()) > 2.0D)
                                    backwardClear = false;
                    }
                }
                if (directClear) return true;
                if (forwardClear) return true;
                if (backwardClear) return true;
                return false;
            } else {
                double dx = player.getEyeLocation().getX() - entity.getLocation().getX();
                double dy = player.getEyeLocation().getY() - entity.getLocation().getY();
                double dz = player.getEyeLocation().getZ() - entity.getLocation().getZ();
                Location location = new Location(player.getWorld(), player.getEyeLocation().getX() - dx / distance * step, player.getEyeLocation().getY() - dy / distance * step, player.getEyeLocation().getZ() - dz / distance * step);
                if (!CollisionChecks.isFullBlock(location.getBlock().getType()) || !CollisionChecks.isSolidBlock(location))
                    continue;
                if (!CollisionChecks.isFullBlock(location.getBlock().getRelative(0, 1, 0).getType()) || !CollisionChecks.isSolidBlock(location.clone().add(0.0D, 1.0D, 0.0D)))
                    continue;
                if (location.distance(player.getEyeLocation()) > 2.0D)
                    if (location.distance(entity.getLocation()) > 2.0D)
                        directClear = false;
            }
        }
    }

}
