package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class BlockCheck extends CheckListener {
    private static final String flagDetail;

    public static void recordLocation(Player player, Location location) {
        PlayerData.get(player).setRecordedLocation(location);
        PlayerData.get(player).setRecordedTime(System.currentTimeMillis());
    }

    public static void checkLocation(Player player, Location location) {
        boolean enabled2 = AntiCheatListener.enabled2;
        player.getName();
        block0: {
            if (PlayerData.get(player).getRecordedLocation() == null) break block0;
            if (PlayerData.get(player).getRecordedTime() != System.currentTimeMillis()) {
                return;
            }
            PlayerData.get(player).setTargetLocation(location);
            if (!enabled2) {
                return;
            }
        }
        PlayerData.flag(player, Check.bp4, "", Status.KICK);
    }

    @Override
    public void onPlayerInteract(PlayerInteractEvent playerInteractEvent) {
        Player player = playerInteractEvent.getPlayer();
        player.getName();
        if (PlayerData.isBypassed(player)) {
            return;
        }
        if (playerInteractEvent.getAction() == Action.LEFT_CLICK_BLOCK) {
            PlayerData.get(player).setLeftClickTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onBlockBreak(BlockBreakEvent blockBreakEvent) {
        Player player = blockBreakEvent.getPlayer();
        if (PlayerData.isBypassed(player)) {
            return;
        }
        if (blockBreakEvent.getBlock().getLocation().equals(PlayerData.get(player).getTargetLocation())) {
            if (PlayerData.flag(player, Check.fbr2, "", Status.FLAG_ACTION)) {
                blockBreakEvent.setCancelled(true);
            }
            PlayerData.get(player).setTargetLocation(null);
        }
        if (System.currentTimeMillis() - PlayerData.get(player).getLeftClickTime() <= 1L) {
            return;
        }
        if (!CollisionChecks.isFullBlock(player.getTargetBlock((Set<Material>)null, 5).getType())) {
            return;
        }
        if (!CollisionChecks.isFullBlock(blockBreakEvent.getBlock().getType())) {
            return;
        }
        if (player.getTargetBlock((Set<Material>)null, 5).getType().equals(blockBreakEvent.getBlock().getType())) {
            return;
        }
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        if (!PlayerData.flag(player, Check.fbr1, flagDetail, Status.FLAG_ACTION)) {
            return;
        }
        blockBreakEvent.setCancelled(true);
    }

    // decodes the XOR-obfuscated flag detail
    static {
        char[] parts = "r\u001a-_\u001d\")0\n.[\u001bihy\u001cbC\u0019qh~\u00076\u0014\u0014m'{\u0001,SXc<".toCharArray();
        for (int j = 0; j < parts.length; ++j) {
            int key;
            switch (j % 7) {
                case 0: {
                    key = 16;
                    break;
                }
                case 1: {
                    key = 104;
                    break;
                }
                case 2: {
                    key = 66;
                    break;
                }
                case 3: {
                    key = 52;
                    break;
                }
                case 4: {
                    key = 120;
                    break;
                }
                case 5: {
                    key = 2;
                    break;
                }
                default: {
                    key = 72;
                }
            }
            parts[j] = (char)(parts[j] ^ key);
        }
        flagDetail = new String(parts).intern();
    }
}
