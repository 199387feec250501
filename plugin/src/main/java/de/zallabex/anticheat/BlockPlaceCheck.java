package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceCheck extends CheckListener {
    private static final String[] placeMessages;

    @Override
    public void onBlockPlace(BlockPlaceEvent blockPlaceEvent) {
        Player player = blockPlaceEvent.getPlayer();
        if (PlayerData.isBypassed(player)) {
            return;
        }
        if (blockPlaceEvent.getBlock().getType() == Material.FIRE) {
            return;
        }
        if (PlayerData.get(player).getPlaceTimer().hasPassed(180L)) {
            PlayerData.get(player).getPlaceTimer().reset();
            PlayerData.get(player).setPlaceCount(0);
        }
        PlayerData.get(player).setPlaceCount(PlayerData.get(player).getPlaceCount() + 1);
        if (PlayerData.get(player).getPlaceCount() >= CheckConfig.getCheckValue(Check.fbp1, placeMessages[2])) {
            if (!PlayerData.flag(player, Check.fbp1, new StringBuilder(placeMessages[0]).append(PlayerData.get(player).getPlaceCount()).append(placeMessages[1]).toString(), Status.FLAG_ACTION)) {
                return;
            }
            blockPlaceEvent.setCancelled(true);
            PlayerData.get(player).setPlaceCooldown(System.currentTimeMillis() + 3000L);
        }
    }

    // decodes the XOR-obfuscated messages
    static {
        String[] decoded = new String[3];
        int count = 0;
        String charset = "\u0019\u007f&\"\u0004kS\u0007Iq+.\u0002d\u0000\t\u0004r?1\rn\u0010\f`";
        int k = "\u0019\u007f&\"\u0004kS\u0007Iq+.\u0002d\u0000\t\u0004r?1\rn\u0010\f`".length();
        char contentLength = '\u0007';
        int i = -1;
        while (true) {
            char[] parts = charset.substring(++i, i + contentLength).toCharArray();
            for (int j = 0; j < parts.length; ++j) {
                int key;
                switch (j % 7) {
                    case 0: {
                        key = 105;
                        break;
                    }
                    case 1: {
                        key = 19;
                        break;
                    }
                    case 2: {
                        key = 71;
                        break;
                    }
                    case 3: {
                        key = 65;
                        break;
                    }
                    case 4: {
                        key = 97;
                        break;
                    }
                    case 5: {
                        key = 15;
                        break;
                    }
                    default: {
                        key = 115;
                    }
                }
                parts[j] = (char)(parts[j] ^ key);
            }
            decoded[count++] = new String(parts).intern();
            if ((i += contentLength) >= k) {
                break;
            }
            contentLength = charset.charAt(i);
        }
        placeMessages = decoded;
    }
}
