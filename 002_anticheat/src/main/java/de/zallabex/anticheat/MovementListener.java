package de.zallabex.anticheat;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class MovementListener {
    private static final String[] STRINGS;

    // Unpacks the string table: the blob holds two length-prefixed parts,
    // and each part holds length-prefixed entries.
    static {
        String blob = "";
        String[] parts = new String[2];
        int partCount = 0;
        int chunkLength = '\u0196';
        int pos = -1;
        while (true) {
            pos++;
            parts[partCount++] = decodeOuter(blob.substring(pos, pos + chunkLength));
            if ((pos += chunkLength) >= blob.length()) {
                break;
            }
            chunkLength = blob.charAt(pos);
        }

        String[] table = new String[54];
        int count = 0;
        for (int part = 0; part < 2; part++) {
            String packed = parts[part];
            int entryLength = part == 0 ? '\u000b' : '\u0004';
            int offset = -1;
            while (true) {
                offset++;
                table[count++] = decodeInner(packed.substring(offset, offset + entryLength));
                if ((offset += entryLength) >= packed.length()) {
                    break;
                }
                entryLength = packed.charAt(offset);
            }
        }
        STRINGS = table;
    }

    private static String decodeOuter(String chunk) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static String decodeInner(String entry) {
        char[] chars = entry.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 73;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public static HashMap collectMovementData(Player p, PlayerMoveEvent e, boolean flight) {
        HashMap data = new HashMap();
        double motionY = PlayerDataManager.get(p).getMotionY();
        boolean enabled = PlayerDataManager.enabled;
        double expected = motionY * 0.98;
        double expectedMin = expected - 0.0785;
        double expectedMax = expected - 0.07835;

        if (BlockChecks.hasMaterialNear(e.getFrom().clone().add(0, -1, 0), Material.SLIME_BLOCK) && motionY > -0.2) {
            data.put(STRINGS[35], STRINGS[26] + (motionY * -0.95));
            data.put(STRINGS[45], STRINGS[41]);
        }

        if (flight) {
            data.put(STRINGS[33], STRINGS[36]);
            data.put(STRINGS[11], STRINGS[9]);
            data.put(STRINGS[3], STRINGS[14]);

            if (BlockChecks.isBlockedAbove(e.getTo()) || BlockChecks.isBlockedAbove(e.getFrom()))
                data.put(STRINGS[7], STRINGS[2]);
            if (!LocationUtil.isGrounded(e.getFrom())) return data;
            double reversedMotion = PlayerDataManager.get(p).getPreviousMotionY() * -0.96D;
            data.put(STRINGS[30], STRINGS[8] + (reversedMotion - 0.01D) + "" + (reversedMotion + 0.01D));
            if (!enabled) return data;
        }

        data.put(STRINGS[4], STRINGS[51] + expectedMin + "" + expectedMax);

        if (PlayerDataManager.get(p).getMoveTicks() <= 1) {
            data.put(STRINGS[25], STRINGS[51] + (expectedMin - 0.001D) + "" + (expectedMax + 0.001D));
        }

        if (motionY <= -0.15522 && motionY >= -0.15525 && PhaseCheck.isPhasing(e.getFrom().clone().add(0, -1, 0))) {
            data.put(STRINGS[48], STRINGS[20]);
            data.put(STRINGS[49], STRINGS[52]);
        }

        if (motionY == 0.40444491418477924)
            data.put(STRINGS[53], STRINGS[38]);
        if (motionY == 0.41999998688697815 && PhaseCheck.isPhasing(e.getFrom().clone().add(0, -1, 0))) {
            data.put(STRINGS[43], STRINGS[12]);
        }

        if (!BlockChecks.isDryAround(p) && (motionY > 0.34 && motionY < 0.35 || motionY > 0.08 && motionY < 0.1)) {
            data.put(STRINGS[21], STRINGS[0]);
        }

        if (!BlockChecks.isDryAround(p)) {
            data.put(STRINGS[28], STRINGS[27] + (motionY - 0.01));
        }

        if (!BlockChecks.isDryAround(p) && motionY > 0.04 && motionY < 0.1) {
            if (e.getTo().getY() % 1 < 0.62 && e.getTo().getY() % 1 > 0.48) {
                data.put(STRINGS[31], STRINGS[42]);
            }
        }

        if (BlockChecks.hasMaterialNear(e.getTo().clone().add(0, -1, 0), Material.LADDER) || BlockChecks.hasMaterialNear(e.getTo().clone().add(0, -1, 0), Material.VINE)) {
            data.put(STRINGS[16], STRINGS[1]);
        }

        if (BlockChecks.isOnSolidGround(e.getTo())) {
            data.put(STRINGS[15], STRINGS[51] + expectedMin + STRINGS[6]);
        }

        if (motionY > -0.1 && motionY < 0.16)
            data.put(STRINGS[23], STRINGS[51] + (expected - 0.3) + "" + (motionY - 0.03));

        if (motionY > -0.2 && motionY <= -0.1)
            data.put(STRINGS[34], STRINGS[51] + (expected - 0.08) + "" + (motionY - 0.02));

        if (motionY > -0.24 && motionY <= -0.2)
            data.put(STRINGS[39], STRINGS[51] + (expected - 0.08) + "" + (motionY - 0.01));

        if (motionY <= 0.00 && BlockChecks.isOnSolidGround(e.getFrom())) {
            data.put(STRINGS[40], STRINGS[32]);
            data.put(STRINGS[44], STRINGS[50]);
        }

        if (motionY == 0.20000004768371582) {
            data.put(STRINGS[13], STRINGS[50]);
        }

        if (BlockChecks.isBlockedAbove(e.getTo().clone().add(0, 1, 0)) || BlockChecks.isBlockedAbove(e.getFrom().clone().add(0, 1, 0)) || BlockChecks.isBlockedAbove(e.getTo()) || BlockChecks.isBlockedAbove(e.getFrom())) {
            data.put(STRINGS[19], STRINGS[22]);
            if (motionY > 0) {
                data.put(STRINGS[17], STRINGS[47] + (motionY));
            }
            if (motionY == -0.37663049823865435) {
                data.put(STRINGS[24], STRINGS[10]);
            }
            if (motionY == 0.0) data.put(STRINGS[18], STRINGS[5]);
        }

        if (BlockChecks.hasMaterialNear(e.getTo().clone().add(0, -1, 0), Material.LADDER) || BlockChecks.hasMaterialNear(e.getTo().clone().add(0, -1, 0), Material.VINE)) {
            if (motionY > -0.156 && motionY < 0.12) {
                data.put(STRINGS[29], "" + motionY);
                data.put(STRINGS[46], STRINGS[37] + motionY);
                if (!enabled) return data;
            }
        }

        PlayerDataManager.get(p).setChecked(false);
        return data;
    }

    public void onTeleport(final PlayerTeleportEvent e) {
        PlayerDataManager.get(e.getPlayer()).setTicks(0);
    }
}
