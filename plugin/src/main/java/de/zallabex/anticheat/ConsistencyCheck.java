package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.PlayerCheckEvent;
import de.zallabex.nnc.events.TickEvent;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ConsistencyCheck extends CheckListener
{
    @Override
    public void onCustomEvent(TickEvent event) {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (PlayerData.getData(player).getGhostHandTimer().hasElapsed(2500L)) {
                PlayerData.getData(player).getGhostHandTimer().reset();
                PlayerData.getData(player).setGhostHandLevel((int)((PlayerData.getData(player).getGhostHandLevel() - 1) * 0.80));
            }
            if (PlayerData.getData(player).getInteractTimer().hasElapsed(300L)) {
                PlayerData.getData(player).getInteractTimer().reset();
                if (PlayerData.getData(player).getInteractLevel() <= 0) {
                    continue;
                }
                PlayerData.getData(player).setInteractLevel(PlayerData.getData(player).getInteractLevel() - 1);
            }
        }
    }
    
    @Override
    public void onSecondCustomEvent(PlayerCheckEvent event) {
        final Player player = event.getPlayer();
        if (PlayerData.isExempt(player)) {
            return;
        }
        if (PlayerData.getData(player).getGhostHandLevel() < 0) {
            PlayerData.getData(player).setGhostHandLevel(0);
        }
        if (PlayerData.getData(player).getGhostHandLevel() >= CheckConfig.getCheckValue(Check.gh2, decodedStrings[0])) {
            if (PlayerData.report(player, Check.gh2, decodedStrings[2], Status.FLAG_ACTION)) {
                AntiCheatListener.applyCooldown(player, 2500L);
            }
            PlayerData.getData(player).setGhostHandLevel(PlayerData.getData(player).getGhostHandLevel() - 2);
        }
        if (player.getTargetBlock((Set)null, 4) == null) {
            return;
        }
        if (PlayerData.getData(player).isTargetExempt()) {
            return;
        }
        if (player.getGameMode() == GameMode.ADVENTURE) {
            return;
        }
        if (player.getTargetBlock((Set)null, 4).getType() != Material.AIR) {
            if (!CollisionChecks.isFullBlock(player.getTargetBlock((Set)null, 4).getType())) {
                return;
            }
            PlayerData.getData(player).setGhostHandLevel(PlayerData.getData(player).getGhostHandLevel() + 1);
        }

    }
    
    @Override
    public void onPlayerInteract(final PlayerInteractEvent event) {
        final Player player = event.getPlayer();
        if (player.getTargetBlock((Set)null, 4).getType() != Material.AIR && event.getAction() == Action.LEFT_CLICK_AIR) {
            PlayerData.getData(player).setGhostHandLevel(PlayerData.getData(player).getGhostHandLevel() - 1);
        }
        else if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            PlayerData.getData(player).setGhostHandLevel(PlayerData.getData(player).getGhostHandLevel() - 1);
        }
        else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            PlayerData.getData(player).setGhostHandLevel(PlayerData.getData(player).getGhostHandLevel() - 1);
        }
        if (event.getClickedBlock() != null && event.getClickedBlock().getLocation().add(0.5, 0.5, 0.5).distance(player.getLocation()) < 0.75) {
            PlayerData.getData(player).setGhostHandLevel(PlayerData.getData(player).getGhostHandLevel() - 1);
        }
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (PlayerData.isExempt(player)) {
                return;
            }
            if (CollisionChecks.isFullBlock(player.getTargetBlock((Set)null, 5).getType())
                    && player.getTargetBlock((Set)null, 5).getType() != event.getClickedBlock().getType()) {
                PlayerData.getData(player).setInteractLevel(PlayerData.getData(player).getInteractLevel() + 1);
                if (PlayerData.getData(player).getInteractLevel() >= CheckConfig.getCheckValue(Check.gh1, decodedStrings[1])) {
                    PlayerData.report(player, Check.gh1, "", Status.FLAG_ACTION);
                    PlayerData.getData(player).setInteractLevel(0);
                }
                if (!Main.isChecksDisabled()) {
                    event.setCancelled(true);
                }
            }
            if (event.isCancelled()) {
                PlayerData.getData(player).setGhostHandLevel(PlayerData.getData(player).getGhostHandLevel() - 1);
            }
        }
    }

    private static final String[] decodedStrings;

    // unpacks the encrypted string table
    static {
        char[] packed = "\u0007;z?\u007f|P\u0006<C=:wC\bME/\bi(2u.%rn4!=z, c-)61".toCharArray();
        for (int i = 0; i < packed.length; i++) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 31;
                    break;
                }
                case 1: {
                    key = 53;
                    break;
                }
                case 2: {
                    key = 91;
                    break;
                }
                case 3: {
                    key = 51;
                    break;
                }
                case 4: {
                    key = 27;
                    break;
                }
                case 5: {
                    key = 116;
                    break;
                }
                default: {
                    key = 46;
                    break;
                }
            }
            packed[i] = (char) (packed[i] ^ key);
        }
        String table = new String(packed).intern();
        String[] strings = new String[3];
        int count = 0;
        int partLength = 8;
        int position = -1;
        while (true) {
            position++;
            char[] part = table.substring(position, position + partLength).toCharArray();
            for (int i = 0; i < part.length; i++) {
                int key;
                switch (i % 7) {
                    case 0: {
                        key = 117;
                        break;
                    }
                    case 1: {
                        key = 111;
                        break;
                    }
                    case 2: {
                        key = 89;
                        break;
                    }
                    case 3: {
                        key = 96;
                        break;
                    }
                    case 4: {
                        key = 1;
                        break;
                    }
                    case 5: {
                        key = 126;
                        break;
                    }
                    default: {
                        key = 27;
                        break;
                    }
                }
                part[i] = (char) (part[i] ^ key);
            }
            strings[count++] = new String(part).intern();
            position += partLength;
            if (position >= table.length()) {
                break;
            }
            // each following part starts with its own length
            partLength = table.charAt(position);
        }
        decodedStrings = strings;
    }
}
