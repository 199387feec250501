package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class FallDamageCheck extends CheckListener {
    private static final String[] messages = new String[2];
    private static final int encodedLength = "F\u001d\tFP\u0004`\u000bO\u001d\tVG\u00050J\u001a\u0019L".length();
    static {
        int constLen = 7;
        int pos = -1;
        int constStart = 0;
        while (true) {
            pos++;
            int ifi;
            String encString = "F\u001d\tFP\u0004`\u000bO\u001d\tVG\u00050J\u001a\u0019L";
            String decString = encString.substring(pos, pos + constLen);
            char[] chars = decString.toCharArray();
            char[] charsMod = new char[chars.length];
            int charsLen = chars.length;
            for (ifi = 0; charsLen > ifi; ifi++) {
                switch (ifi % 7) {
                    case 0:
                        charsMod[ifi] = (char) (chars[ifi] ^ 43);
                        break;
                    case 1:
                        charsMod[ifi] = (char) (chars[ifi] ^ 116);
                        break;
                    case 2:
                        charsMod[ifi] = (char) (chars[ifi] ^ 122);
                        break;
                    case 3:
                        charsMod[ifi] = (char) (chars[ifi] ^ 53);
                        break;
                    case 4:
                        charsMod[ifi] = (char) (chars[ifi] ^ 53);
                        break;
                    case 5:
                        charsMod[ifi] = (char) (chars[ifi] ^ 96);
                        break;
                    default:
                        charsMod[ifi] = (char) (chars[ifi] ^ 64);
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

    public static float getFallBuffer(Player player) {
        return PlayerData.getData(player).getFallBuffer();
    }

    public static void addFallBuffer(Player player, double add) {
        PlayerData.getData(player).setFallBuffer((float) (PlayerData.getData(player).getFallBuffer() + add));
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        boolean enabled = AntiCheatListener.enabled2;
        Player player = event.getPlayer();
        if (PlayerData.isExempt(player))
            return;
        double deltaY = event.getFrom().getY() - event.getTo().getY();
        if (deltaY >= 0D && !player.isDead() && CollisionChecks.isFloatingOnWater(player) && CollisionChecks.isClearOfLiquid(player) && !CollisionChecks.isInWeb(player) && !CollisionChecks.isNearStairs(player) && !MovementListener.isSafeLocation(event.getTo()) && !MovementListener.isSafeLocation(event.getFrom())) {
            addFallBuffer(player, deltaY);

            double bufferDiscrepancy = (getFallBuffer(player) - player.getFallDistance() - player.getFallDistance() * 0.06D);
            if (bufferDiscrepancy >= CheckConfig.getCheckValue(Check.nf1, messages[1])
                    && PlayerData.flag(player, Check.nf1, messages[0] + (double) Math.round(bufferDiscrepancy * 1000) / 1000, Status.FLAG_ACTION)) {
                player.setFallDistance(getFallBuffer(player));
                if (enabled)
                    PlayerData.getData(player).setFallBuffer(0);
            }
        } else {
            PlayerData.getData(player).setFallBuffer(0);
        }
    }
}
