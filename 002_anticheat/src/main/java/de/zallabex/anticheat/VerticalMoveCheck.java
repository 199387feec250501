package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class VerticalMoveCheck {
    private static final String[] strings;

    // Builds the string table from length-prefixed, XOR-masked chunks
    static {
        String[] parts = new String[2];
        int partCount = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            parts[partCount++] = new String(chars).intern();
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }

        String[] decoded = new String[12];
        int decodedCount = 0;
        String source = parts[1];
        int sourceLength = source.length();
        char partLength = '\u000b';
        int offset = -1;
        boolean secondSource = false;
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + partLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            decoded[decodedCount++] = new String(chars).intern();
            if ((offset += partLength) >= sourceLength) {
                if (secondSource) {
                    strings = decoded;
                    break;
                }
                source = parts[0];
                sourceLength = source.length();
                partLength = '\u0002';
                offset = -1;
                secondSource = true;
                continue;
            }
            partLength = source.charAt(offset);
        }
    }

    public static HashMap collectVerticalData(Player player, PlayerMoveEvent event, boolean skipCheck) {
        HashMap data = new HashMap<>();
        double motionY = PlayerDataManager.getData(player).getMotionY();
        if (motionY < 0.35 && motionY > -0.16 && (BlockChecks.isNearBlockEdge(event.getFrom()) || BlockChecks.isNearBlockEdge(event.getTo()))) {
            data.put(VerticalMoveCheck.strings[9], VerticalMoveCheck.strings[0]);
        }
        data.put(VerticalMoveCheck.strings[4], new StringBuilder(VerticalMoveCheck.strings[6]).append(motionY - 0.2).append("").append(motionY > 0.1 ? (motionY - 0.002) : motionY + 0.072).toString());
        if (motionY < 0.0) {
            data.put(VerticalMoveCheck.strings[10], new StringBuilder(VerticalMoveCheck.strings[8]).append(motionY).append("").append(motionY + 0.2).toString());
        }
        Location blockFrom = event.getFrom().clone();
        blockFrom.setY(Math.floor(blockFrom.getY()));
        Location blockTo = event.getTo().clone();
        blockTo.setY(Math.floor(blockTo.getY()));
        if (LocationUtil.hasBlockAt(blockFrom) || LocationUtil.hasBlockAt(blockTo)) {
            data.put(VerticalMoveCheck.strings[2], VerticalMoveCheck.strings[3]);
        }
        if (skipCheck) {
            data.put(VerticalMoveCheck.strings[11], VerticalMoveCheck.strings[7]);
        }
        if (event.getTo().getY() - event.getFrom().getY() != motionY || event.getFrom().distance(event.getTo()) == 0.0 || skipCheck || BlockChecks.isBlockedAbove(event.getTo()) || BlockChecks.isBlockedAbove(event.getFrom())) {
            return data;
        }
        if (PlayerDataManager.flag(player, Check.j1, new StringBuilder(VerticalMoveCheck.strings[1]).append(event.getTo().getY() - event.getFrom().getY()).append(VerticalMoveCheck.strings[5]).append(motionY).toString())) {
            Punisher.punish(player);
        }
        return data;
    }
}
