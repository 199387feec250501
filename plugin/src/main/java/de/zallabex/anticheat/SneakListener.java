package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.TickEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class SneakListener extends CheckListener {

    @Override
    public void onPlayerToggleSneak(final PlayerToggleSneakEvent event) {
        final Player player = event.getPlayer();
        if (PlayerData.isBypassing(player)) {
            return;
        }
        PlayerData.getData(player).setSneakCount(PlayerData.getData(player).getSneakCount() + 1);
    }

    @Override
    public void onCustomEvent(final TickEvent event) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (PlayerData.getData(player).getSneakTimer().hasElapsed(1000L)) {
                PlayerData.getData(player).getSneakTimer().reset();
                if (PlayerData.getData(player).getSneakCount() >= CheckConfig.getCheckValue(Check.sn1, messages[0])) {
                    PlayerData.flag(player, Check.sn1, messages[1] + PlayerData.getData(player).getSneakCount(), Status.KICK);
                }
                PlayerData.getData(player).setSneakCount(0);
            }
        }
    }

    private static final String[] messages;

    // Decodes the XOR-encoded string table.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        String encoded = "#\u0016X4QFM:\u000f=\u0019E6U\u0013W!\u0010G;[@\u0019n";
        int length = encoded.length();
        char segmentLength = '\b';
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; ++index) {
                chars[index] ^= ((index % 7 != 0) ? ((index % 7 == 1) ? 'w' : ((index % 7 == 2) ? ' ' : ((index % 7 == 3) ? 'W' : ((index % 7 == 4) ? '>' : ((index % 7 == 5) ? '3' : '#'))))) : 'N');
            }
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) >= length) {
                break;
            }
            segmentLength = encoded.charAt(position);
        }
        messages = decoded;
    }
}
