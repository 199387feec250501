package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveCheck extends CheckListener {

    private static final String[] strings;

    // decodes the XOR-encoded string table
    static {
        String[] decoded = new String[2];
        int count = 0;

        String str = "n(!.\u0000yN\bg.$?\u0005-\rf";
        int length = "n(!.\u0000yN\bg.$?\u0005-\rf".length();
        char partLength = '\u0007';
        int index = -1;
        while (true) {
            index++;
            char[] currentChars = str.substring(index, index + partLength).toCharArray();
            for (int i = 0; i < currentChars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 75;
                        break;
                    case 4:
                        key = 100;
                        break;
                    case 5:
                        key = 67;
                        break;
                    default:
                        key = 110;
                        break;
                }
                currentChars[i] = (char) (currentChars[i] ^ key);
            }
            String decryptedString = new String(currentChars).intern();
            decoded[count++] = decryptedString;
            if ((index += partLength) >= length) {
                break;
            }
            partLength = str.charAt(index);
        }
        strings = decoded;
    }
    
    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        final Player player = event.getPlayer();
            if (PlayerData.isExempt(player))
            return;
            if (PlayerData.get(player).getPendingTicks() != 0L)
            return;
            if (event.getFrom().getY() + 1.0D == event.getTo().getY())
            PlayerData.flag(player, Check.s1, "", Status.BACKPORT);
            if (event.getTo().getY() % 0.5D == 0.0D && event.getTo().getY() > event.getFrom().getY())
            if (event.getFrom().getY() % 0.5D != 0.0D
                    && !CollisionChecks.isNearStairs(player)
                    && !MovementListener.isSafeLocation(event.getFrom())
                    && PlayerData.flag(player, Check.s2, "", Status.BACKPORT)) {
            return;
        }
            if (event.getTo().distance(event.getFrom()) > CheckConfig.getCheckValue(Check.f5, strings[1]) && player.getFallDistance() < 10.0F) {
            // the ground check only applies outside safe locations
            if (!MovementListener.isSafeLocation(event.getTo()) && !player.isOnGround())
            return;
            if (MovementListener.isFlightExempt(player))
            return;
            if (!PlayerData.flag(player, Check.f5, (new StringBuilder(strings[0])).append(Math.round(event.getTo().distance(event.getFrom()) * 100.0D)
                        / 100.0D).toString(), Status.FLAG_ACTION))
            return;
            event.setCancelled(true);
        }
    }
}
