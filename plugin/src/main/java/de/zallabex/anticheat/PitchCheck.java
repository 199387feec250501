package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class PitchCheck extends CheckListener {
    private static final String[] messages = new String[2];
    private static final int encodedLength = "`Sc\u001e\n1f\u0014`Sc\u001e\n+)eN7\u0012\u0004+4qTp\u0018X+".length();
    static {
        int constLen = 7;
        int pos = -1;
        int constStart = 0;
        while (true) {
            pos++;
            int ifi;
            String encString = "`Sc\u001e\n1f\u0014`Sc\u001e\n+)eN7\u0012\u0004+4qTp\u0018X+";
            String decString = encString.substring(pos, pos + constLen);
            char[] chars = decString.toCharArray();
            char[] charsMod = new char[chars.length];
            int charsLen = chars.length;
            for (ifi = 0; charsLen > ifi; ifi++) {
                switch (ifi % 7) {
                    case 0:
                        charsMod[ifi] = (char) (chars[ifi] ^ 16);
                        break;
                    case 1:
                        charsMod[ifi] = (char) (chars[ifi] ^ 58);
                        break;
                    case 2:
                        charsMod[ifi] = (char) (chars[ifi] ^ 23);
                        break;
                    case 3:
                        charsMod[ifi] = (char) (chars[ifi] ^ 125);
                        break;
                    case 4:
                        charsMod[ifi] = (char) (chars[ifi] ^ 98);
                        break;
                    case 5:
                        charsMod[ifi] = (char) (chars[ifi] ^ 11);
                        break;
                    default:
                        charsMod[ifi] = (char) (chars[ifi] ^ 70);
                        break;
                }

            }
            String result = new String(charsMod);
            messages[constStart++] = result.intern();
            if ((pos += constLen) >= encodedLength) {
                break;
            }
            char lastChar = encString.charAt(pos);
            constLen = lastChar;
        }
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (PlayerData.isBypassed(player))
            return;
        float pitch = event.getTo().getPitch();
        if (pitch > 90f && PlayerData.flag(player, Check.nmr1, messages[1] + Math.round(pitch * 100) / 100d, Status.BAN))
            event.setCancelled(true);
        else if (pitch < -90f && PlayerData.flag(player, Check.nmr2, messages[0] + Math.round(pitch * 100) / 100d, Status.BAN))
            event.setCancelled(true);
    }
}
