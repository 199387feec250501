/*
 * Hides players and other entities from each viewing player when they are out of that player's
 * line of sight, so the viewer's client is not sent them. On each call, onTick checks every
 * non-exempt online player against candidates in the same world and asks canBeSeen whether any of
 * three sight lines reaches each one. An unseen candidate is timestamped in the viewer's hide-time
 * maps and acted on only once it has stayed unseen for more than 1500 ms. Players are handled with
 * hidePlayer/showPlayer and with blanked equipment through sendEquipment; other entities go
 * through EntityTracker. The static initializer fills decodedStrings before any method runs, and
 * those strings name the config switches, a required plugin, an entity class name and the
 * reflective packet classes.
 */
package de.zallabex.anticheat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Per-tick check that reuses one debounce pattern for players, living entities and one further
 * entity class.
 */
public class PlayerVisibility extends CheckListener {

    /**
     * Eleven strings filled once by the static initializer; indices 0, 4, 7 and 9 are config keys,
     * 1 a plugin name, 10 a class simple name, and 2, 3, 5, 6 and 8 pieces of reflective names.
     */
    private static final String[] decodedStrings;

    @Override
    public void onTick() {

        // Master switch: when it is off, nothing is hidden or shown and existing timestamps are
        // left untouched.
        if (!ConfigStore.isEnabled(decodedStrings[0])) {
            return;
        }

        // Proceeds only when the millisecond remainder is 0 to 50, about 51 ms of every 500. At a
        // time ending in 1230 the remainder is 230 and the call returns; at one ending in 1520 it
        // is 20 and the scan runs.
        if (System.currentTimeMillis() % 500L > 50L) {
            return;
        }

        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (PlayerDataManager.isExempt(player)) {
                continue;
            }

            if (ConfigStore.isEnabled(decodedStrings[9])) {
                // Candidates are all players in the viewer's world, so players in other worlds are
                // never compared.
                for (final Player targetPlayer : player.getLocation().getWorld().getPlayers()) {
                    if (targetPlayer == player) {
                        continue;
                    }

                    final boolean canSee = this.canBeSeen(player, targetPlayer);
                    // A target counts as visible unless it is both out of sight and sneaking.
                    // Hiding therefore needs both conditions, while equipment blanking below uses
                    // only canSee.
                    if (canSee || !targetPlayer.isSneaking()) {
                        // The hide timestamp is keyed by the target's name and is cleared as soon
                        // as the target counts as visible again.
                        if (PlayerDataManager.getData(player)
                            .getHideTimes()
                            .containsKey(targetPlayer.getName())) {
                            // hidePlayer fires only after the same 1500 ms threshold, so a younger
                            // timestamp means the target was never hidden and needs no showPlayer.
                            if (System.currentTimeMillis() - PlayerDataManager.getData(player)
                                .getHideTimes()
                                .get(targetPlayer.getName()) > 1500L) {

                                player.showPlayer(targetPlayer);
                            }
                            PlayerDataManager.getData(player)
                                .getHideTimes()
                                .remove(targetPlayer.getName());
                        }
                    } else {
                        // Recording only when absent keeps the time the target first went unseen,
                        // so the 1500 ms counts from the start of the unseen stretch.
                        if (!PlayerDataManager.getData(player)
                            .getHideTimes()
                            .containsKey(targetPlayer.getName())) {

                            PlayerDataManager.getData(player)
                                .getHideTimes()
                                .put(targetPlayer.getName(), System.currentTimeMillis());
                        }
                        // Example: first unseen at 10000 ms, the target stays shown until a run
                        // after 11500 ms and is then hidden again on every later run while it
                        // stays unseen.
                        if (PlayerDataManager.getData(player)
                            .getHideTimes()
                            .containsKey(targetPlayer.getName()) && System.currentTimeMillis() - PlayerDataManager.getData(player)
                            .getHideTimes()
                            .get(targetPlayer.getName()) > 1500L) {

                            player.hidePlayer(targetPlayer);
                        }
                    }

                    // Equipment uses its own timestamp map, so blanking and hiding run on separate
                    // clocks.
                    if (!canSee) {
                        if (!PlayerDataManager.getData(player)
                            .getEquipmentHideTimes()
                            .containsKey(targetPlayer.getName())) {

                            PlayerDataManager.getData(player)
                                .getEquipmentHideTimes()
                                .put(targetPlayer.getName(), System.currentTimeMillis());
                        } else if (System.currentTimeMillis() - PlayerDataManager.getData(player)
                            .getEquipmentHideTimes()
                            .get(targetPlayer.getName()) > 1500L) {
                            // Sends an empty item for slots 0 to 4 to the viewer only; this
                            // repeats on every run while the target stays unseen, because the
                            // entry is not removed here.
                            this.sendEquipment(targetPlayer.getEntityId(), 0, null, player);
                            this.sendEquipment(targetPlayer.getEntityId(), 1, null, player);
                            this.sendEquipment(targetPlayer.getEntityId(), 2, null, player);
                            this.sendEquipment(targetPlayer.getEntityId(), 3, null, player);
                            this.sendEquipment(targetPlayer.getEntityId(), 4, null, player);
                        }
                    } else if (PlayerDataManager.getData(player)
                        .getEquipmentHideTimes()
                        .containsKey(targetPlayer.getName())) {

                        // Once the target is visible again, the entry is dropped and its real
                        // items are resent, even if blanking never started because 1500 ms had not
                        // yet passed.
                        PlayerDataManager.getData(player)
                            .getEquipmentHideTimes()
                            .remove(targetPlayer.getName());
                        // Slot mapping used both here and when blanking: 0 hand, 1 boots, 2
                        // leggings, 3 chestplate, 4 helmet.
                        this.sendEquipment(targetPlayer.getEntityId(), 0, targetPlayer.getItemInHand(), player);
                        this.sendEquipment(targetPlayer.getEntityId(), 1, targetPlayer.getInventory()
                            .getBoots(), player);
                        this.sendEquipment(targetPlayer.getEntityId(), 2, targetPlayer.getInventory()
                            .getLeggings(), player);
                        this.sendEquipment(targetPlayer.getEntityId(), 3, targetPlayer.getInventory()
                            .getChestplate(), player);
                        this.sendEquipment(targetPlayer.getEntityId(), 4, targetPlayer.getInventory()
                            .getHelmet(), player);
                    }
                }
            }

            // Without this plugin loaded, the entity checks below are skipped for this viewer; the
            // player checks above have already run.
            if (Main.getPluginInstance().getServer()
                .getPluginManager()
                .getPlugin(decodedStrings[1]) == null) {
                continue;
            }

            // Living non-player entities share the player-name hide map, keyed by the entity id as
            // text.
            if (ConfigStore.isEnabled(decodedStrings[4])) {
                for (final Entity entity : player.getWorld()
                    .getLivingEntities()) {
                    // Players are skipped here because the loop above already handles them.
                    if (entity instanceof Player) {
                        continue;
                    }

                    // Same debounce as for players, but without the sneaking condition: any unseen
                    // living entity qualifies.
                    final boolean canSee = this.canBeSeen(player, entity);
                    if (!canSee) {
                        if (!PlayerDataManager.getData(player)
                            .getHideTimes()
                            .containsKey(String.valueOf(entity.getEntityId()))) {

                            PlayerDataManager.getData(player)
                                .getHideTimes()
                                .put(String.valueOf(entity.getEntityId()), System.currentTimeMillis());
                        }

                        if (!PlayerDataManager.getData(player)
                            .getHideTimes()
                            .containsKey(String.valueOf(entity.getEntityId()))) {
                            continue;
                        }
                        if (System.currentTimeMillis() - PlayerDataManager.getData(player)
                            .getHideTimes()
                            .get(String.valueOf(entity.getEntityId())) <= 1500L) {
                            continue;
                        }

                        // Calls hideEntity again on each run while the entity stays unseen past
                        // 1500 ms, since continue skips the removal.
                        EntityTracker.hideEntity(player, entity);
                        continue;
                    }

                    if (PlayerDataManager.getData(player)
                        .getHideTimes()
                        .containsKey(String.valueOf(entity.getEntityId()))) {
                        if (System.currentTimeMillis() - PlayerDataManager.getData(player)
                            .getHideTimes()
                            .get(String.valueOf(entity.getEntityId())) > 1500L) {
                            // showEntity is sent only if hideEntity could already have fired by
                            // the same threshold; the entry is removed either way.
                            EntityTracker.showEntity(player, entity);
                        }

                        PlayerDataManager.getData(player)
                            .getHideTimes()
                            .remove(String.valueOf(entity.getEntityId()));
                    }
                }
            }

            // Scans all entities, not only living ones, and keeps those whose runtime class simple
            // name matches decodedStrings[10] ignoring case.
            if (ConfigStore.isEnabled(decodedStrings[7])) {
                for (final Entity entity : player.getWorld()
                    .getEntities()) {

                    if (!entity.getClass()
                        .getSimpleName()
                        .equalsIgnoreCase(decodedStrings[10])) {
                        continue;
                    }

                    // Same timestamp, hide and show sequence as the living-entity loop, in the
                    // same shared map.
                    final boolean canSee = this.canBeSeen(player, entity);
                    if (!canSee) {
                        if (!PlayerDataManager.getData(player)
                            .getHideTimes()
                            .containsKey(String.valueOf(entity.getEntityId()))) {

                            PlayerDataManager.getData(player)
                                .getHideTimes()
                                .put(String.valueOf(entity.getEntityId()), System.currentTimeMillis());
                        }

                        if (!PlayerDataManager.getData(player)
                            .getHideTimes()
                            .containsKey(String.valueOf(entity.getEntityId()))) {
                            continue;
                        }
                        if (System.currentTimeMillis() - PlayerDataManager.getData(player)
                            .getHideTimes()
                            .get(String.valueOf(entity.getEntityId())) <= 1500L) {
                            continue;
                        }

                        EntityTracker.hideEntity(player, entity);
                        continue;
                    }

                    if (PlayerDataManager.getData(player)
                        .getHideTimes()
                        .containsKey(String.valueOf(entity.getEntityId()))) {
                        if (System.currentTimeMillis() - PlayerDataManager.getData(player)
                            .getHideTimes()
                            .get(String.valueOf(entity.getEntityId())) > 1500L) {
                            EntityTracker.showEntity(player, entity);
                        }

                        PlayerDataManager.getData(player)
                            .getHideTimes()
                            .remove(String.valueOf(entity.getEntityId()));
                    }
                }
            }
        }
    }

    /**
     * Builds one equipment packet by reflection and sends it to the given player only. On any
     * caught reflection failure it prints the stack trace and returns without sending.
     */
    public void sendEquipment(final int entityId, final int slot, final ItemStack itemStack, final Player player) {
        Object packet = null;
        try {
            // The class name is a prefix, Main.serverVersion and a suffix, passed through
            // NameRemapper.mapTypeName and then NameMapper.remapName, and created through its
            // no-argument constructor.
            packet = ClassLoader.getSystemClassLoader()
                .loadClass(NameMapper.remapName(NameRemapper.mapTypeName(decodedStrings[5] + Main.serverVersion + decodedStrings[6])))
                .newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException
            | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
            return;
        }
        // Entity id, slot and item are written into packet fields through ReflectionUtil in that
        // order.
        ReflectionUtil.setFieldValue(packet, "", entityId);
        ReflectionUtil.setFieldValue(packet, "", slot);
        try {
            // A second version-specific class supplies a converter from a Bukkit ItemStack to the
            // packet's item value.
            final Class<?> converterClass = ClassLoader.getSystemClassLoader()
                .loadClass(NameMapper.remapName(
                    NameRemapper.mapTypeName(decodedStrings[3] + Main.serverVersion + decodedStrings[2])));
            final Class<?>[] parameterTypes = {ItemStack.class};
            final Method converter = converterClass
                .getMethod(NameMapper.remapMethodName(NameRemapper.mapMethodName(decodedStrings[8], converterClass, parameterTypes), converterClass, parameterTypes), parameterTypes);
            // invoke with a null receiver requires the converter to be static; the null item that
            // onTick passes to blank a slot goes straight into it.
            ReflectionUtil.setFieldValue(packet, "", converter.invoke(null, itemStack));
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
            | SecurityException | ClassNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        // Reached only when the packet was created and all three fields were set.
        ReflectionUtil.sendPacket(packet, player);
    }

    // Returns true if at least one sight line to the entity is free: the direct one from the eyes,
    // or, if that one is blocked, one offset forwards or backwards along the player's facing.
    public boolean canBeSeen(final Player player, final Entity entity) {

        // The two offset lines start as clear and are tested only when the line before them is
        // blocked, so a clear direct line returns true at once.
        boolean directLineClear = true;
        boolean forwardLineClear = true;
        boolean backwardLineClear = true;
        // Measured from the eyes to the entity's location. At zero distance the sampling loops
        // never run, so no division by zero happens and the result is true.
        final double distance = player.getEyeLocation()
            .distance(entity.getLocation());
        // Samples points from the entity back toward the eyes in 1-block steps. For a distance of
        // 3.5, points lie 3.5, 2.5, 1.5 and 0.5 blocks from the eyes.
        for (double checkRadius = distance; checkRadius > 0.0; --checkRadius) {
            final double distanceX = player.getEyeLocation()
                .getX() - entity.getLocation()
                .getX();
            final double distanceY = player.getEyeLocation()
                .getY() - entity.getLocation()
                .getY();
            final double distanceZ = player.getEyeLocation()
                .getZ() - entity.getLocation()
                .getZ();
            // Eye minus the scaled difference moves toward the entity; at checkRadius equal to
            // distance the point is exactly the entity's location.
            final Location testLocation = new Location(player.getWorld(), player.getEyeLocation()
                .getX() - distanceX / distance * checkRadius, player.getEyeLocation()
                .getY() - distanceY / distance * checkRadius, player.getEyeLocation()
                .getZ() - distanceZ / distance * checkRadius);
            if (BlockChecks.isFullBlock(testLocation.getBlock()
                .getType())) {
                // A point blocks only as a two-high obstacle (full and isSolid2 at the point and
                // one block above) lying more than 2 blocks from both the eyes and the entity, so
                // blocks right next to either end never block.
                if (BlockChecks.isSolid2(testLocation) && BlockChecks.isFullBlock(testLocation.getBlock()
                    .getRelative(0, 1, 0)
                    .getType())
                    && BlockChecks.isSolid2(testLocation.clone().add(0.0, 1.0, 0.0))
                    && testLocation.distance(player.getEyeLocation()) > 2.0
                    && testLocation.distance(entity.getLocation()) > 2.0) {

                    directLineClear = false;
                }
            }
        }
        if (!directLineClear) {
            // Feet position raised to eye height, used as the base for probing along the player's
            // facing.
            final Location playerLocation = player.getLocation()
                .clone();
            playerLocation.setY(player.getEyeLocation()
                .getY());
            Location sightOffset;
            // Probes 2, 3, 4 and 5 blocks ahead and uses an offset one block shorter than the
            // first non-air probe, or 5 if all are air. Example: air at 2, stone at 3 gives an
            // offset of 2.
            if (playerLocation.getDirection()
                .multiply(2)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(1)
                    .toLocation(player.getWorld());
            } else if (playerLocation.getDirection()
                .multiply(3)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(2)
                    .toLocation(player.getWorld());
            } else if (playerLocation.getDirection()
                .multiply(4)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(3)
                    .toLocation(player.getWorld());
            } else if (playerLocation.getDirection()
                .multiply(5)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(4)
                    .toLocation(player.getWorld());
            } else {
                sightOffset = playerLocation.getDirection()
                    .multiply(5)
                    .toLocation(player.getWorld());
            }

            final Location testLoc = player.getEyeLocation()
                .add(sightOffset);
            // Scaled by the original eye distance, so the last sample lands on the entity and the
            // sample count matches the direct line. Only the entity-side 2-block exclusion applies
            // here.
            for (double step = distance; step > 0.0; --step) {
                final double distanceX2 = testLoc.getX() - entity.getLocation()
                    .getX();
                final double distanceY2 = testLoc.getY() - entity.getLocation()
                    .getY();
                final double distanceZ2 = testLoc.getZ() - entity.getLocation()
                    .getZ();
                final Location testLocation2 = new Location(player.getWorld(), testLoc.getX() - distanceX2 / distance * step, testLoc.getY() - distanceY2 / distance * step, testLoc.getZ() - distanceZ2 / distance * step);
                if (BlockChecks.isFullBlock(testLocation2.getBlock()
                    .getType())) {
                    if (BlockChecks.isSolid2(testLocation2) && BlockChecks.isFullBlock(testLocation2.getBlock()
                        .getRelative(0, 1, 0)
                        .getType())
                        && BlockChecks.isSolid2(testLocation2.clone().add(0.0, 1.0, 0.0))
                        && testLocation2.distance(entity.getLocation()) > 2.0) {

                        forwardLineClear = false;
                    }
                }
            }
        }
        // Runs only when both the direct and the forward line are blocked.
        if (!forwardLineClear) {
            final Location playerLocation = player.getLocation()
                .clone();
            playerLocation.setY(player.getEyeLocation()
                .getY());
            Location sightOffset;
            // Mirror of the forward probe with negative multipliers, so the offset points behind
            // the player by up to 5 blocks.
            if (playerLocation.getDirection()
                .multiply(-2)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(-1)
                    .toLocation(player.getWorld());
            } else if (playerLocation.getDirection()
                .multiply(-3)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(-2)
                    .toLocation(player.getWorld());
            } else if (playerLocation.getDirection()
                .multiply(-4)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(-3)
                    .toLocation(player.getWorld());
            } else if (playerLocation.getDirection()
                .multiply(-5)
                .toLocation(player.getWorld())
                .add(playerLocation)
                .getBlock()
                .getType() != Material.AIR) {
                sightOffset = playerLocation.getDirection()
                    .multiply(-4)
                    .toLocation(player.getWorld());
            } else {
                sightOffset = playerLocation.getDirection()
                    .multiply(-5)
                    .toLocation(player.getWorld());
            }

            final Location testLoc = player.getEyeLocation()
                .add(sightOffset);
            // Same sampling and blocking rule as the forward line, starting from the point behind
            // the eyes.
            for (double step = distance; step > 0.0; --step) {
                final double distanceX2 = testLoc.getX() - entity.getLocation()
                    .getX();
                final double distanceY2 = testLoc.getY() - entity.getLocation()
                    .getY();
                final double distanceZ2 = testLoc.getZ() - entity.getLocation()
                    .getZ();
                final Location testLocation2 = new Location(player.getWorld(), testLoc.getX() - distanceX2 / distance * step, testLoc.getY() - distanceY2 / distance * step, testLoc.getZ() - distanceZ2 / distance * step);
                if (BlockChecks.isFullBlock(testLocation2.getBlock()
                    .getType())) {
                    if (BlockChecks.isSolid2(testLocation2) && BlockChecks.isFullBlock(testLocation2.getBlock()
                        .getRelative(0, 1, 0)
                        .getType())
                        && BlockChecks.isSolid2(testLocation2.clone().add(0.0, 1.0, 0.0))
                        && testLocation2.distance(entity.getLocation()) > 2.0) {

                        backwardLineClear = false;
                    }
                }
            }
        }
        // Visible when at least one of the three lines found no qualifying obstacle.
        return (directLineClear || forwardLineClear || backwardLineClear);
    }

    static {
        // The string table is stored XOR-encrypted in chunks; every chunk after the first is prefixed by its length.
        final String[] tables = new String[2];
        decodeChunks("", 32, true, tables, 0);
        // Eleven slots, matching the indices read through decodedStrings.
        final String[] strings = new String[11];
        // The second table is decoded first into slots from 0, and the first table continues at
        // the returned index, so this order fixes which index holds which string.
        final int next = decodeChunks(tables[1], 22, false, strings, 0);
        decodeChunks(tables[0], 22, false, strings, next);
        decodedStrings = strings;
    }

    /**
     * Splits data into chunks, XORs each chunk with a position key and stores it at
     * target[index++]. The first chunk has length firstLength; each later chunk's length is the
     * char value right before it. Returns the next free index.
     */
    private static int decodeChunks(final String data, final int firstLength, final boolean outer, final String[] target, int index) {
        int offset = 0;
        int length = firstLength;
        while (true) {
            final char[] chars = data.substring(offset, offset + length).toCharArray();
            // The key position restarts at 0 for every chunk, so each chunk is decoded
            // independently of the others.
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ (outer ? outerKeyAt(position) : innerKeyAt(position)));
            }
            target[index++] = new String(chars).intern();
            offset += length;
            // Stops once the offset reaches the end of data; a length char pointing past the end
            // would make substring throw.
            if (offset >= data.length()) {
                return index;
            }
            length = data.charAt(offset);
            offset++;
        }
    }

    /**
     * Key for the outer pass, repeating every 7 positions: position 9 uses the same value as
     * position 2.
     */
    private static int outerKeyAt(final int position) {
        switch (position % 7) {
            case 0:
                return 41;
            case 1:
                return 121;
            case 2:
                return 64;
            case 3:
                return 66;
            case 4:
                return 116;
            case 5:
                return 120;
            default:
                return 52;
        }
    }

    /**
     * Key for the inner pass, with the same period of 7 as the outer key but different values.
     */
    private static int innerKeyAt(final int position) {
        switch (position % 7) {
            case 0:
                return 110;
            case 1:
                return 76;
            case 2:
                return 87;
            case 3:
                return 26;
            case 4:
                return 52;
            case 5:
                return 14;
            default:
                return 121;
        }
    }

}
