package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class InputCheck
extends CheckListener {
    private static final String[] messages;

    static {
        // decodes the encrypted string table in two stages
        String[] parts = new String[2];
        int partIndex = 0;
        String encoded = "F\b\u0016.bT\n_Y!~0\u001fVs\u001a &\u000bWN9\u001b]\u0016#\n\u0000p\u0001E\u001a?\n\u001ai\u001cT\u000b!K\u001f=H\u0002?d\nP:*D {\u0005U";
        int encodedLength = "F\b\u0016.bT\n_Y!~0\u001fVs\u001a &\u000bWN9\u001b]\u0016#\n\u0000p\u0001E\u001a?\n\u001ai\u001cT\u000b!K\u001f=H\u0002?d\nP:*D {\u0005U".length();
        char chunkLength = '\u0011';
        int position = -1;
        while (true) {
            ++position;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; chars.length > i; ++i) {
                int key;
                switch (i % 7) {
                    case 0: {
                        key = 53;
                        break;
                    }
                    case 1: {
                        key = 81;
                        break;
                    }
                    case 2: {
                        key = 91;
                        break;
                    }
                    case 3: {
                        key = 47;
                        break;
                    }
                    case 4: {
                        key = 118;
                        break;
                    }
                    case 5: {
                        key = 9;
                        break;
                    }
                    default: {
                        key = 76;
                    }
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            parts[partIndex++] = new String(chars).intern();
            if ((position += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        String[] decoded = new String[5];
        int decodedIndex = 0;
        // the second part is read first, starting with a 3 char segment, then the first part, starting with 8
        for (int pass = 0; pass < 2; ++pass) {
            String part = pass == 0 ? parts[1] : parts[0];
            int partLength = part.length();
            char segmentLength = pass == 0 ? '\u0003' : '\b';
            int offset = -1;
            while (true) {
                ++offset;
                char[] chars = part.substring(offset, offset + segmentLength).toCharArray();
                for (int i = 0; chars.length > i; ++i) {
                    int key;
                    switch (i % 7) {
                        case 0: {
                            key = 30;
                            break;
                        }
                        case 1: {
                            key = 56;
                            break;
                        }
                        case 2: {
                            key = 53;
                            break;
                        }
                        case 3: {
                            key = 98;
                            break;
                        }
                        case 4: {
                            key = 123;
                            break;
                        }
                        case 5: {
                            key = 40;
                            break;
                        }
                        default: {
                            key = 40;
                        }
                    }
                    chars[i] = (char)(chars[i] ^ key);
                }
                decoded[decodedIndex++] = new String(chars).intern();
                if ((offset += segmentLength) >= partLength) {
                    break;
                }
                segmentLength = part.charAt(offset);
            }
        }
        messages = decoded;
    }

    public static void startTimer(Player p) {
        PlayerData.getData(p).setInventoryOpenTime(System.currentTimeMillis());
    }

    // -1337 marks that no inventory is open
    public static void stopTimer(Player p) {
        PlayerData.getData(p).setInventoryOpenTime(-1337L);
    }

    public static boolean isTimerRunning(Player p) {
        if (PlayerData.getData(p).getInventoryOpenTime() == -1337L) {
            return false;
        }
        return true;
    }

    public static Long getTimerStart(Player p) {
        if (!InputCheck.isTimerRunning(p)) {
            return 0L;
        }
        return PlayerData.getData(p).getInventoryOpenTime();
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (PlayerData.isExempt(player)) {
            return;
        }
        if (!(event.getFrom().getYaw() == event.getTo().getYaw() && event.getFrom().getPitch() == event.getTo().getPitch()) && InputCheck.isTimerRunning(player) && InputCheck.getTimerStart(player) + 800L < System.currentTimeMillis() && PlayerData.flag(player, Check.im4, "", Status.FLAG_ACTION)) {
            InputCheck.stopTimer(player);
            player.closeInventory();
        }
        if (player.isBlocking() && InputCheck.isTimerRunning(player) && (InputCheck.getTimerStart(player) + 800L < System.currentTimeMillis() && PlayerData.flag(player, Check.im5, "", Status.FLAG_ACTION))) {
            InputCheck.stopTimer(player);
            player.closeInventory();
        }
        double distance = Math.sqrt((event.getTo().getX() - event.getFrom().getX()) * (event.getTo().getX() - event.getFrom().getX()) + (event.getTo().getZ() - event.getFrom().getZ()) * (event.getTo().getZ() - event.getFrom().getZ()));
        if (InputCheck.isTimerRunning(player) && !MovementListener.isSpeedExempt(player) && !player.isFlying()) {
            if (PlayerData.getData(player).getLastMoveDistance() != 0.0) {
                if (PlayerData.getData(player).getLastMoveDistance() - 0.005 < distance && distance > CheckConfig.getCheckValue(Check.im1, messages[4])) {
                    int violations = PlayerData.getData(player).getMoveViolations() + 1;
                    if (PlayerData.getData(player).getLastMoveDistance() + 0.03 <= distance) {
                        ++violations;
                    }
                    PlayerData.getData(player).setMoveViolations(violations);
                    if (PlayerData.getData(player).getMoveViolations() >= CheckConfig.getCheckValue(Check.im1, messages[3]) && PlayerData.flag(player, Check.im1, (double)Math.round((PlayerData.getData(player).getLastMoveDistance() - 0.005) * 1000.0) / 1000.0 + messages[0] + (double)Math.round(distance * 1000.0) / 1000.0, Status.BACKPORT)) {
                        InputCheck.stopTimer(player);
                        player.closeInventory();
                    }
                }
                PlayerData.getData(player).setLastMoveDistance(distance);
            } else {
                PlayerData.getData(player).setLastMoveDistance(distance);
            }
        } else {
            PlayerData.getData(player).setLastMoveDistance(0.0);
            PlayerData.getData(player).setMoveViolations(0);
        }
        double dy = event.getTo().getY() - event.getFrom().getY();
        // vertical motion of a regular jump
        if (InputCheck.isTimerRunning(player) && dy == 0.41999998688697815 && PlayerData.flag(player, Check.im6, "", Status.FLAG_ACTION)) {
            InputCheck.stopTimer(player);
            player.closeInventory();
        }
    }

    @Override
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (InputCheck.isTimerRunning(event.getEntity())) {
            InputCheck.stopTimer(event.getEntity());
        }
    }

    @Override
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Player p = (Player)event.getWhoClicked();
        if (PlayerData.isExempt(p)) {
            return;
        }
        if (event.getInventory().getType() == InventoryType.CRAFTING && !InputCheck.isTimerRunning(p) && event.getSlot() >= 9 && PlayerData.getData(p).isInventoryClickCheckActive()) {
            if (PlayerData.flag(p, Check.im2, "", Status.FLAG_ACTION)) {
                event.setCancelled(true);
                p.closeInventory();
                InputCheck.stopTimer(p);
            }
        }
        if (p.isSprinting() && PlayerData.flag(p, Check.sp3, "", Status.FLAG_ACTION)) {
            event.setCancelled(true);
            p.closeInventory();
        }
    }

    @Override
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            Player p = (Player)event.getDamager();
            if (PlayerData.isExempt(p)) {
                return;
            }
            if (InputCheck.isTimerRunning(p) && PlayerData.flag(p, Check.im3, "", Status.FLAG_ACTION)) {
                event.setCancelled(true);
                AntiCheatListener.applyCooldown(p, 10000L);
            }
        }
    }

    @Override
    public void onInventoryOpen(InventoryOpenEvent event) {
        if (!event.isCancelled()) {
            InputCheck.startTimer((Player)event.getPlayer());
        }
    }

    @Override
    public void onInventoryClose(InventoryCloseEvent event) {
        InputCheck.stopTimer((Player)event.getPlayer());
    }

    @Override
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
        Player p = event.getPlayer();
        if (PlayerData.isExempt(p)) {
            return;
        }
        if (PlayerData.getPing(p) > 100) {
            return;
        }
        double diff = (System.nanoTime() - PlayerData.getData(p).getLastItemHeldTime()) / 100000L;
        if (diff < CheckConfig.getCheckValue(Check.bp5, messages[2]) && diff != 0.0) {
            if (PlayerData.flag(p, Check.bp5, messages[1] + (double)Math.round(diff * 100.0) / 100.0, Status.FLAG_ACTION)) {
                AntiCheatListener.applyCooldown(p, 1000L);
                PlayerData.getData(p).setItemHeldCooldown(System.currentTimeMillis() + 1000L);
            }
        }
        PlayerData.getData(p).setLastItemHeldTime(System.nanoTime());
    }
}
