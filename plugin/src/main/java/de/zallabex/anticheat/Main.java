package de.zallabex.anticheat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main
extends JavaPlugin
implements Listener {
    private static Plugin plugin;
    public static String version;
    public static HashMap<UUID, PlayerMenuSession> sessions;
    public static String serverVersion;
    public static boolean checksDisabled;
    private static VersionChecker checker;
    public static List<CheckListener> checks;
    public static StartupState monitor;
    private static long averageLag;
    private static long lastTickTime;
    public static long lastLagSpikeTime;
    public static int tickCounter;
    private static final String[] strings;

    public static void setChecksDisabled(boolean disabled) {
        Main.checksDisabled = disabled;
        CheckConfig.setBoolean(Main.strings[8], disabled);
    }

    public static boolean isChecksDisabled() {
        return checksDisabled;
    }

    public void onEnable() {
        Main.plugin = this;
        Main.version = "" + Main.getPluginInstance().getDescription().getVersion();
        Main.serverVersion = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
        this.registerListeners();
        this.loadConfig();
        new Thread(new StartupTask(this)).start();
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Main.plugin, new EventDispatchTask(this), 20L, 1L);
    }

    public static boolean isCompatibleServer() {
        if (Main.serverVersion.equals(Main.strings[9]) || Main.serverVersion.equals(Main.strings[12]) || Main.serverVersion.equals(Main.strings[10]) || Main.serverVersion.equals(Main.strings[1])) {
            return true;
        }
        return false;
    }

    public void onDisable() {
        if (!checker.hasFailed()) {
            return;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerData.getData(player).getSession().close();
        }
        if (this.getServer().getPluginManager().getPlugin(Main.strings[0]) == null) {
            return;
        }
        CommandHandler.sendMessage2(Bukkit.getConsoleSender(), Main.strings[11]);
    }

    public void registerChecks() {
        int counter = tickCounter;
        Main.checks = new ArrayList(Arrays.asList(new FastBowCheck(), new BedBreakCheck(), new RegenCheck(), new MovementCheck(), new PlayerLatency(), new MoveCheck(), new PitchCheck(), new SpeedCheck2(), new MovementCheck2(), new MovementCheck3(), new SneakListener(), new SprintCheck(), new CombatListener(), new AntiCheatListener(), new MovementListener(), new AntiCheatListener2(), new ConsistencyCheck(), new BlockCheck(), new ScaffoldCheck(), new SpeedCheck3(), new BlockPlaceCheck(), new SpeedCheck(), new NoSwingCheck(), new FallDamageCheck(), new InputCheck(), new MovementCheck4(), new BlockPhaseCheck(), new MoveListener(), new CobwebMoveCheck(), new PlayerVisibility()));
        if (this.getServer().getPluginManager().getPlugin(Main.strings[3]) != null) {
            Main.checks.add(new PluginHookCheck());
            if (counter == 0) {
                return;
            }
            CheckListener.enabled = !CheckListener.enabled;
        }
        CommandHandler.sendMessage2(Bukkit.getConsoleSender(), Main.strings[2]);
    }

    public static Plugin getPluginInstance() {
        return plugin;
    }

    public void registerListeners() {
        Bukkit.getPluginManager().registerEvents(this, Main.plugin);
        Bukkit.getPluginManager().registerEvents(new CoreListener(), Main.plugin);
        Bukkit.getPluginManager().registerEvents(new PlayerData(), Main.plugin);
    }

    public static String getVersion() {
        return version;
    }

    public static void initPlayer(Player player) {
        if (!Main.isReady()) {
            CommandHandler.sendMessage2(player, Main.strings[4]);
            return;
        }
        if (sessions.containsKey(player.getUniqueId())) {
            while (!sessions.get(player.getUniqueId()).parseBuffer()) {
            }
            sessions.remove(player.getUniqueId());
        }
        sessions.put(player.getUniqueId(), new PlayerMenuSession(player));
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return CommandHandler.handleCommand(sender, cmd, label, args);
    }

    public void loadConfig() {
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        CheckConfig.initialize();
        Main.setChecksDisabled(CheckConfig.getBoolean(Main.strings[5]));
    }

    public static void tick() {
        // delay of the last tick beyond the regular 50 ms, in milliseconds
        long delay = (System.nanoTime() - lastTickTime - 50000000L) / 1000000L;
        if (delay < 0L) {
            delay = 0L;
        }
        if (lastTickTime == 0L) {
            delay = 0L;
        }
        if (CheckConfig.isEnabled() && delay > 75L && delay >= averageLag) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                CommandHandler.sendMessage2(player, Main.strings[6] + delay + Main.strings[7]);
            }
            lastLagSpikeTime = System.currentTimeMillis();
        }
        if (delay > averageLag) {
            averageLag = delay;
            if (delay > 75L) {
                lastLagSpikeTime = System.currentTimeMillis();
            }
        } else if (System.currentTimeMillis() - lastLagSpikeTime > 1000L) {
            averageLag = (averageLag * 5L + delay) / 6L;
        }
        Main.lastTickTime = System.nanoTime();
        if (CheckListener.enabled) {
            ++tickCounter;
        }
    }

    public static int getLagMillis() {
        long delay = (System.nanoTime() - lastTickTime - 50000000L) / 1000000L;
        if (lastTickTime == 0L) {
            delay = 0L;
        }
        if (delay > averageLag) {
            averageLag = delay;
            if (delay > 75L) {
                lastLagSpikeTime = System.currentTimeMillis();
            }
        }
        return (int)averageLag;
    }

    public static boolean isReady() {
        return checker.isDisabled();
    }

    static VersionChecker getChecker() {
        return checker;
    }

    static {
        // decodes the string table
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "l]E4?\u001cZPcC\"\u0007J\u001eux\u000f-\u0006Bl]E4?\u001cZPcC\"p\bTO\u000fD/$_SSZD$j_ATJ\n#8\u001aVW\\\n48\u001eA\u001cAO%4_\\H\u000fK25_[S[\n!3\u000b\\JJ\u0004\u000bl]E4?\u001cZPcC\"KhGO`#\u001aAHFD'#_XYA_`>\u001aPX\\\n!p\u0013\\_JD#5S\u0015]AN`>\u0010\u0015PFI%>\u001cP\u001cFY`;\u0011ZKA\n&?\r\u0015HGC3p\fPNYO2~\bXFY!2\u0013PX\"hGO`#\u001aGJJX`9\f\u0015PNM'9\u0011R\u0006\u000fK`$\u0016VW\u000f]!#_&\u001cBY`<\u001eAY\u0001\n\u00038\u001aVW\\\n-1\u0006\u0015^J\n,5\fF\u001c]O,9\u001eWPJ\u0004\bXFY!2\u0013PX\u0007J\u001eux\u000f-\u0004\u0007J\u001eux\u000f-\u0007";
        int length = "l]E4?\u001cZPcC\"\u0007J\u001eux\u000f-\u0006Bl]E4?\u001cZPcC\"p\bTO\u000fD/$_SSZD$j_ATJ\n#8\u001aVW\\\n48\u001eA\u001cAO%4_\\H\u000fK25_[S[\n!3\u000b\\JJ\u0004\u000bl]E4?\u001cZPcC\"KhGO`#\u001aAHFD'#_XYA_`>\u001aPX\\\n!p\u0013\\_JD#5S\u0015]AN`>\u0010\u0015PFI%>\u001cP\u001cFY`;\u0011ZKA\n&?\r\u0015HGC3p\fPNYO2~\bXFY!2\u0013PX\"hGO`#\u001aGJJX`9\f\u0015PNM'9\u0011R\u0006\u000fK`$\u0016VW\u000f]!#_&\u001cBY`<\u001eAY\u0001\n\u00038\u001aVW\\\n-1\u0006\u0015^J\n,5\fF\u001c]O,9\u001eWPJ\u0004\bXFY!2\u0013PX\u0007J\u001eux\u000f-\u0004\u0007J\u001eux\u000f-\u0007".length();
        int chunkLength = 11;
        int index = -1;
        block0: while (true) {
            ++index;
            String chunk = encoded.substring(index, index + chunkLength);
            int state = -1;
            while (true) {
                int previousState = state;
                char[] chars = chunk.toCharArray();
                for (int i = 0; i < chars.length; ++i) {
                    int mask;
                    switch (i % 7) {
                        case 0: {
                            mask = 60;
                            break;
                        }
                        case 1: {
                            mask = 47;
                            break;
                        }
                        case 2: {
                            mask = 42;
                            break;
                        }
                        case 3: {
                            mask = 64;
                            break;
                        }
                        case 4: {
                            mask = 80;
                            break;
                        }
                        case 5: {
                            mask = 127;
                            break;
                        }
                        default: {
                            mask = 53;
                        }
                    }
                    chars[i] = (char)(chars[i] ^ mask);
                }
                chunk = new String(chars).intern();
                decoded[count++] = chunk;
                index += chunkLength;
                if (previousState == 0) {
                    if (index >= length) break block0;
                    chunkLength = encoded.charAt(index);
                } else {
                    if (index < length) {
                        chunkLength = encoded.charAt(index);
                        continue block0;
                    }
                    encoded = "fNF,1=PD\u000fB!#_WYJD`4\u0016F]MF%4Q\u0015u[\n21\u0011\u0015KF^(?\nA\u001cN\n,9\u001cPRLO{p\u000b]Y\u000fY%$\u000b\\RHY`=\u001a[I\u000f]!#_ZZI\u0004\u0007J\u001euw\u000f-\u0001";
                    length = "fNF,1=PD\u000fB!#_WYJD`4\u0016F]MF%4Q\u0015u[\n21\u0011\u0015KF^(?\nA\u001cN\n,9\u001cPRLO{p\u000b]Y\u000fY%$\u000b\\RHY`=\u001a[I\u000f]!#_ZZI\u0004\u0007J\u001euw\u000f-\u0001".length();
                    chunkLength = 80;
                    index = -1;
                }
                ++index;
                chunk = encoded.substring(index, index + chunkLength);
                state = 0;
            }
        }
        strings = decoded;
        version = null;
        sessions = new HashMap();
        serverVersion = "";
        checksDisabled = false;
        checker = new VersionChecker();
        checks = Arrays.asList(new CheckListener[0]);
        averageLag = 0L;
        lastLagSpikeTime = 0L;
    }
}
