package de.zallabex.anticheat;

import de.zallabex.nnc.enums.CheckCategory;
import de.zallabex.nnc.enums.Messages;

import java.io.File;
import java.io.IOException;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PunishmentUtil {

    private static final String[] strings;

    // decodes the XOR-encoded string table, stored in two blocks
    static {
        String[] decoded = new String[9];
        int count = 0;

        String str = "c\u0006mPp^5l\u0006m\u0019\u001bq\u000bv\u001az_+.=b\u0011\u007fP\u001ad\u001f,\u001e|_>h\u0000-\u0004~],&G`\u0012f]<!\tl\t3S=!\u0015v\u00133P6eGt\u001c`\u0011*d\u0014f\t3E7!\u0003f\u001brD4uI\u0013C\u0006m\u0013vUxg\bq]pY=`\u0013j\u0013t\b$\u0017o\u001cjT*$\b[\u0006o\u0011rs=y\u001bq\u000bv\u001az_+.=b\u0011\u007fP\u001ad\u001f,\u001e|_>h\u0000-\u0004~]\u0007e\u0002e\u001cf],";
        int length = "c\u0006mPp^5l\u0006m\u0019\u001bq\u000bv\u001az_+.=b\u0011\u007fP\u001ad\u001f,\u001e|_>h\u0000-\u0004~],&G`\u0012f]<!\tl\t3S=!\u0015v\u00133P6eGt\u001c`\u0011*d\u0014f\t3E7!\u0003f\u001brD4uI\u0013C\u0006m\u0013vUxg\bq]pY=`\u0013j\u0013t\b$\u0017o\u001cjT*$\b[\u0006o\u0011rs=y\u001bq\u000bv\u001az_+.=b\u0011\u007fP\u001ad\u001f,\u001e|_>h\u0000-\u0004~]\u0007e\u0002e\u001cf],".length();
        char partLength = '\u000b';
        int index = -1;
        boolean secondBlock = false;
        while (true) {
            index++;
            char[] currentChars = str.substring(index, index + partLength).toCharArray();
            for (int i = 0; i < currentChars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 125;
                        break;
                    case 4:
                        key = 19;
                        break;
                    case 5:
                        key = 49;
                        break;
                    default:
                        key = 88;
                        break;
                }
                currentChars[i] = (char) (currentChars[i] ^ key);
            }
            String decryptedString = new String(currentChars).intern();
            decoded[count++] = decryptedString;
            if ((index += partLength) < length) {
                partLength = str.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            str = "U\u000ff]qP6!\u0004l\u0010~P6eG$";
            length = "U\u000ff]qP6!\u0004l\u0010~P6eG$".length();
            partLength = '\u0011';
            index = -1;
            secondBlock = true;
        }
        strings = decoded;
    }

    public static void returnToSafeLocation(Player player) {
        boolean enabled = CheckConfig.enabled;
        player.getName();

            if (player.isDead())
            return;
            if (MovementListener.isSafeLocation(player.getLocation())) {
            Location location = MovementListener.findSafeSpawn(player);
            if (!enabled) {
                player.teleport(location);
                return;
            }
        }
            player.teleport(MovementListener.findSafeLocation(player));
    }

    public static void kickPlayer(Player player, CheckCategory category) {
        String message = (new StringBuilder(CheckConfig.getMessage(Messages.PREFIX)))
                .append(CheckConfig.getMessage(Messages.KICK_MESSAGE))
                .toString();
        player.sendMessage(message);
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPluginInstance(),
                new KickTask(player, message));
    }

    public static void banPlayer(Player player) {
        boolean enabled = CheckConfig.enabled;
        String command, defaultCommand = strings[7], commandKey = strings[0];
        if (!CheckConfig.config.contains(commandKey)) {
            CheckConfig.config.set(commandKey, defaultCommand);
            try {
                CheckConfig.config.save(new File(strings[1]));
            } catch (IOException ex) {
                // saving failed; the value stays in memory
            }
        }
        boolean useCommand = !defaultCommand.equalsIgnoreCase(CheckConfig.config.getString(commandKey)) && Main.isReady();
        if (!useCommand) {
            Bukkit.getBanList(BanList.Type.NAME).addBan(player.getName(), strings[3], null, strings[5]);
        }
        if (useCommand || enabled) {
            command = CheckConfig.config.getString(commandKey).replace(strings[4], player.getName());
            if (!Bukkit.getServer().dispatchCommand(Main.getPluginInstance().getServer().getConsoleSender(), command)) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), (new StringBuilder(strings[8]))
                        .append(command)
                        .append(strings[2]).toString());
            CheckConfig.config.set(commandKey, defaultCommand);
            try {
                CheckConfig.config.save(new File(strings[6]));
            } catch (IOException ex) {
                // saving failed; the value stays in memory
            }
        }
        }
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPluginInstance(), new BanKickTask(player));
    }

}
