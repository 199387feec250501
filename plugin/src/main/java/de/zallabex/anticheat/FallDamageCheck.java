package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class FallDamageCheck extends CheckListener {
    private static final String[] messages = new String[2];
    private static final int encodedLength = "F\u001d\tFP\u0004`\u000bO\u001d\tVG\u00050J\u001a\u0019L".length();
    static {
        int segmentLength = 7;
        int pos = -1;
        int count = 0;
        while (true) {
            pos++;
            int i;
            String encString = "F\u001d\tFP\u0004`\u000bO\u001d\tVG\u00050J\u001a\u0019L";
            String decString = encString.substring(pos, pos + segmentLength);
            char[] chars = decString.toCharArray();
            char[] charsMod = new char[chars.length];
            int charsLen = chars.length;
            for (i = 0; charsLen > i; i++) {
                switch (i % 7) {
                    case 0:
                        charsMod[i] = (char) (chars[i] ^ 43);
                        break;
                    case 1:
                        charsMod[i] = (char) (chars[i] ^ 116);
                        break;
                    case 2:
                        charsMod[i] = (char) (chars[i] ^ 122);
                        break;
                    case 3:
                        charsMod[i] = (char) (chars[i] ^ 53);
                        break;
                    case 4:
                        charsMod[i] = (char) (chars[i] ^ 53);
                        break;
                    case 5:
                        charsMod[i] = (char) (chars[i] ^ 96);
                        break;
                    default:
                        charsMod[i] = (char) (chars[i] ^ 64);
                        break;
                }

            }
            String result = new String(charsMod);
            messages[count++] = result.intern();
            if ((pos += segmentLength) >= encodedLength) {
                break;
            }
            char lastChar = encString.charAt(pos);
            segmentLength = lastChar;
        }
    }

    public static float getFallBuffer(Player player) {
        return PlayerData.getData(player).getFallBuffer();
    }

    public static void addFallBuffer(Player player, double add) {
        PlayerData.getData(player).setFallBuffer((float) (PlayerData.getData(player).getFallBuffer() + add));
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        boolean enabled2 = AntiCheatListener.enabled2;
        Player player = event.getPlayer();
        if (PlayerData.isExempt(player))
            return;
        double deltaY = event.getFrom().getY() - event.getTo().getY();
        if (deltaY >= 0D && !player.isDead() && CollisionChecks.isClearOfLiquidAndClimbables(player) && CollisionChecks.isClearOfLiquid(player) && !CollisionChecks.isInWeb(player) && !CollisionChecks.isNearStairs(player) && !MovementListener.isSafeLocation(event.getTo()) && !MovementListener.isSafeLocation(event.getFrom())) {
            addFallBuffer(player, deltaY);

            double bufferDiscrepancy = (getFallBuffer(player) - player.getFallDistance() - player.getFallDistance() * 0.06D);
            if (bufferDiscrepancy >= CheckConfig.getCheckValue(Check.nf1, messages[1])
                    && PlayerData.flag(player, Check.nf1, messages[0] + (double) Math.round(bufferDiscrepancy * 1000) / 1000, Status.FLAG_ACTION)) {
                player.setFallDistance(getFallBuffer(player));
                if (enabled2)
                    PlayerData.getData(player).setFallBuffer(0);
            }
        } else {
            PlayerData.getData(player).setFallBuffer(0);
        }
    }
}
