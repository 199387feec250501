package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class PitchCheck extends CheckListener {
    private static final String[] messages = new String[2];
    private static final int encodedLength = "`Sc\u001e\n1f\u0014`Sc\u001e\n+)eN7\u0012\u0004+4qTp\u0018X+".length();
    static {
        int chunkLength = 7;
        int pos = -1;
        int count = 0;
        while (true) {
            pos++;
            int i;
            String encString = "`Sc\u001e\n1f\u0014`Sc\u001e\n+)eN7\u0012\u0004+4qTp\u0018X+";
            String chunk = encString.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            char[] charsMod = new char[chars.length];
            int charsLen = chars.length;
            for (i = 0; charsLen > i; i++) {
                switch (i % 7) {
                    case 0:
                        charsMod[i] = (char) (chars[i] ^ 16);
                        break;
                    case 1:
                        charsMod[i] = (char) (chars[i] ^ 58);
                        break;
                    case 2:
                        charsMod[i] = (char) (chars[i] ^ 23);
                        break;
                    case 3:
                        charsMod[i] = (char) (chars[i] ^ 125);
                        break;
                    case 4:
                        charsMod[i] = (char) (chars[i] ^ 98);
                        break;
                    case 5:
                        charsMod[i] = (char) (chars[i] ^ 11);
                        break;
                    default:
                        charsMod[i] = (char) (chars[i] ^ 70);
                        break;
                }

            }
            String result = new String(charsMod);
            messages[count++] = result.intern();
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            char lastChar = encString.charAt(pos);
            chunkLength = lastChar;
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
