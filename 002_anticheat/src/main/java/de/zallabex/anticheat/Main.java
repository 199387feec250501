package de.zallabex.anticheat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    private static Plugin instance;
    public static String version2;

    public static HashMap openMenus = new HashMap();

    public static String serverVersion = "";

    public static boolean enabled = false;

    static LicenseChecker gameManager = new LicenseChecker();

    public static List modules = Arrays.asList();
    public static CheckEventListener settings;

    private static long averageTickMs = 0;
    private static long tickStartNanos = 0;

    public static void setActive(boolean status) {
        enabled = status;
        CheckConfig.setValue(strings[9], status);
    }

    public static boolean isActive() {
        return enabled;
    }

    public void onEnable() {
        instance = this;

        version2 = "" + getPluginInstance().getDescription().getVersion();

        serverVersion = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];

        registerListeners();
        loadSettings();
        registerModules();

        Thread thread = new Thread(new UpdateTask(this));
        thread.setName(strings[8]);
        thread.start();

        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(instance, new CheckRunner(this), 20, 1);
    }

    public static boolean isSupportedVersion() {
        return serverVersion.equals(strings[6]) ||
                serverVersion.equals(strings[3]) ||
                serverVersion.equals(strings[1]) ||
                serverVersion.equals(strings[10]);
    }


    public void onDisable() {
        if (gameManager.getInvalid()) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (openMenus.containsKey(p.getUniqueId())) {
                    p.closeInventory();
                }

                try {
                    PlayerDataManager.getData(p).getHandler().remove();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (getServer().getPluginManager().getPlugin(strings[0]) == null) {
                return;
            }

            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[12]);
        }
    }

    public void registerModules() {
        modules = new ArrayList<>(Arrays.asList(
                new BowCheck(), new RegenCheck(), new MovementCheck2(), new SpeedCheck(), new MovementCheck3(), new MovementCheck4(), new SprintCheck(), new CombatListener(), new PlayerCheckListener(),
                new LocationUtil(), new CombatCheck(), new PlayerCheckListener2(), new ItemUseCheck(), new InteractCheck(), new FastBreakCheck(), new ClickCheck(), new FoodCheck(),
                new MovementCheck(), new FirePlaceCheck(), new MovementCheck5(), new NoSwingCheck(), new FallCheck(), new MovementCheatListener(),
                new BlockClipCheck(), new PhaseCheck(), new PlayerVisibility(), new KnockbackListener()
        ));

        if (getServer().getPluginManager().getPlugin(strings[5]) != null) {
            modules.add(new EntityMetadataListener());
        } else {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[11]);
        }
    }

    public static Plugin getPluginInstance() {
        return instance;
    }

    public void registerListeners() {
        Bukkit.getPluginManager().registerEvents(this, instance);
        Bukkit.getPluginManager().registerEvents(new MenuListener(), instance);
        Bukkit.getPluginManager().registerEvents(new PlayerDataManager(), instance);
    }

    public static String getVersion2() {
        return version2;
    }

    public static void openMenu(Player p) {
        if (openMenus.containsKey(p.getUniqueId())) {
            while (!((MenuSession) openMenus.get(p.getUniqueId())).tryClose());
            openMenus.remove(p.getUniqueId());
        }

        MenuSession session = new MenuSession(p);
        openMenus.put(p.getUniqueId(), session);
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        return CommandHandler.onCommand(sender, cmd, commandLabel, args);
    }

    public void loadSettings() {
        getConfig().options().copyDefaults(true);
        saveConfig();

        CheckConfig.initConfig();
        setActive(CheckConfig.getBooleanDefaultTrue(strings[7]));
    }

    public static long lastCheckMillis = 0L;

    public static void tick() {
        long tickMs = (System.nanoTime() - tickStartNanos - 50000000) / 1000000;
        if (tickMs < 0) {
            tickMs = 0;
        }
        if (tickStartNanos == 0) {
            tickMs = 0;
        }

        if (CheckConfig.isEnabled() && tickMs > 75 && tickMs >= averageTickMs) {
            Iterator it = Bukkit.getOnlinePlayers().iterator();
            do {
                if (!it.hasNext()) {
                    lastCheckMillis = System.currentTimeMillis();
                    break;
                }

                Player player = (Player)it.next();
                CommandHandler.sendMessage2(player, strings[2] + tickMs + strings[4]);
            } while (true);
        }

        if (tickMs > averageTickMs) {
            averageTickMs = tickMs;
            if (tickMs > 75) {
                lastCheckMillis = System.currentTimeMillis();
            }
        } else if (System.currentTimeMillis() - lastCheckMillis > 1000) {
            averageTickMs = (averageTickMs * 5 + tickMs) / 6;
        }

        tickStartNanos = System.nanoTime();
        Iterator it = Bukkit.getOnlinePlayers().iterator();
        do {
            if (!it.hasNext()) {
                it = Bukkit.getOnlinePlayers().iterator();
                do {
                    if (!it.hasNext()) {
                        return;
                    }

                    Player pl = (Player) it.next();
                    if (pl.isOnline() && !PlayerDataManager.getData(pl).isValid()) {
                       pl.kickPlayer("");
                    }
                } while (true);
            }

            Player player = (Player)it.next();
            if (System.currentTimeMillis() - PlayerDataManager.getData(player).getLastViolationTime() > 2500L) {
                PlayerDataManager.getData(player).setViolationLevel((int) (PlayerDataManager.getData(player).getViolationLevel() / 1.03));
            }
        } while (true);
    }

    public static int getAverageTickMs() {
        long tickMs = (System.nanoTime() - tickStartNanos - 50000000) / 1000000;
        if (tickStartNanos == 0) {
            tickMs = 0;
        }
        if (tickMs > averageTickMs) {
            averageTickMs = tickMs;
            if (tickMs > 75) {
                lastCheckMillis = System.currentTimeMillis();
            }
        }

        return (int)averageTickMs;
    }

    public static boolean isManagerReady() {
        return gameManager.getEnabled();
    }

    public static LicenseChecker getGameManager() {
        return gameManager;
    }

    private static final String[] strings;

    static {
        // the string table is stored XOR-encoded in length-prefixed chunks, decoded in two stages
        String encoded = "";
        String[] parts = new String[2];
        int count = 0;
        int pos = 0;
        int chunkLength = '\u00ab';
        while (true) {
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                final char key;
                switch (j % 7) {
                    case 0: {
                        key = '\u0019';
                        break;
                    }
                    case 1: {
                        key = 'y';
                        break;
                    }
                    case 2: {
                        key = 'l';
                        break;
                    }
                    case 3: {
                        key = 'j';
                        break;
                    }
                    case 4: {
                        key = '\u0005';
                        break;
                    }
                    case 5: {
                        key = ']';
                        break;
                    }
                    default: {
                        key = '<';
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            parts[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= encoded.length()) {
                break;
            }
            chunkLength = encoded.charAt(pos);
            pos++;
        }

        final String[] array = new String[13];
        int n = 0;
        String source = parts[1];
        pos = 0;
        chunkLength = 11;
        boolean lastPart = false;
        while (true) {
            char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                final char key;
                switch (j % 7) {
                    case 0: {
                        key = '\u0049';
                        break;
                    }
                    case 1: {
                        key = '\'';
                        break;
                    }
                    case 2: {
                        key = '\u0002';
                        break;
                    }
                    case 3: {
                        key = '+';
                        break;
                    }
                    case 4: {
                        key = 'H';
                        break;
                    }
                    case 5: {
                        key = 'l';
                        break;
                    }
                    default: {
                        key = '$';
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            array[n++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= source.length()) {
                if (lastPart) {
                    break;
                }
                source = parts[0];
                pos = 0;
                chunkLength = 'Z';
                lastPart = true;
                continue;
            }
            chunkLength = source.charAt(pos);
            pos++;
        }
        strings = array;
    }


}
