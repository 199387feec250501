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
        final String[] temporary = new String[2];
        int temporaryIndex = 0;
        String temporaryString = "#\u0016X4QFM:\u000f=\u0019E6U\u0013W!\u0010G;[@\u0019n";
        int temporaryInt = temporaryString.length();
        char temporaryChar = '\b';
        int breakPoint = -1;
        while (true) {
            breakPoint++;
            String temporaryString2 = temporaryString.substring(breakPoint, breakPoint + temporaryChar);
            char[] array = temporaryString2.toCharArray();
            char[] array2 = array;
            int i = array2.length;
            char[] array3 = array2;
            for (int integer3 = 0; (i = i) > integer3; ++integer3) {
                char[] array4 = array3;
                int n = integer3;
                array4[n] ^= ((integer3 % 7 != 0) ? ((integer3 % 7 == 1) ? 'w' : ((integer3 % 7 == 2) ? ' ' : ((integer3 % 7 == 3) ? 'W' : ((integer3 % 7 == 4) ? '>' : ((integer3 % 7 == 5) ? '3' : '#'))))) : 'N');
            }
            temporaryString2 = new String(array3).intern();
            temporary[temporaryIndex++] = temporaryString2;
            if ((breakPoint += temporaryChar) >= temporaryInt) {
                break;
            }
            temporaryChar = (char) temporaryString.charAt(breakPoint);
        }
        messages = temporary;
    }
}
