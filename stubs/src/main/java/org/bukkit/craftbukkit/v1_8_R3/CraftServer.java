// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.licence.LicenceServer;
import org.bukkit.craftbukkit.v1_8_R3.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * The stand-in server (its package gives the plugin "v1_8_R3"). What it prints goes to a PrintStream (may be null)
 * and into the buffer read by output(), colour codes stripped. Test API: start, run, output, awaitOutput, stop.
 * -Dstandin.plugins=ProtocolLib (comma separated) adds empty stand-in plugins of those names.
 */
public final class CraftServer implements Server {
    private final File pluginFile;
    private final File pluginsDir;
    private final PrintStream out;
    private final StringBuilder output = new StringBuilder();
    private final Object mainLock = new Object();
    private final CraftWorld world = new CraftWorld("world");
    private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
    private final Set<CraftPlayer> leaving = new HashSet<CraftPlayer>();
    private final SimplePluginManager pluginManager = new SimplePluginManager(this::print);
    private final CraftScheduler scheduler = new CraftScheduler(this::print);
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final CraftBanList banList = new CraftBanList(this);
    private final ConsoleCommands commands = new ConsoleCommands(this);
    private final AtomicInteger entityIds = new AtomicInteger();
    private long currentTick;
    private JavaPlugin plugin;
    private LicenceServer licence;
    private volatile boolean stopped;

    private CraftServer(File pluginFile, File serverDir, PrintStream out) {
        this.pluginFile = pluginFile;
        this.pluginsDir = new File(serverDir, "plugins");
        this.out = out;
    }

    /** Loads and enables the plugin (jar or classes dir); no background ticking; prints to System.out too. */
    public static CraftServer start(File plugin, File serverDir) {
        return start(plugin, serverDir, System.out);
    }

    /** Also starts the licence stand-in as the JVM's http(s) proxy unless -Dhttp.proxyHost is set. */
    public static CraftServer start(File plugin, File serverDir, PrintStream out) {
        CraftServer server = new CraftServer(plugin, serverDir, out);
        Bukkit.setServer(server);
        HandlerList.unregisterAll();
        ProtocolLibrary.reset();
        server.pluginsDir.mkdirs();
        if (System.getProperty("http.proxyHost") == null) {
            server.licence = LicenceServer.start(0);
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.licence.getPort()));
            }
            server.print("[server] licence stand-in on 127.0.0.1:" + server.licence.getPort() + " (http proxy)");
        }
        for (String name : System.getProperty("standin.plugins", "").split(",")) {
            if (!name.trim().isEmpty()) {
                JavaPlugin placeholder = JavaPluginLoader.placeholder(server, name.trim(), server.pluginsDir);
                server.pluginManager.addPlugin(placeholder);
                server.pluginManager.enablePlugin(placeholder);
            }
        }
        try {
            server.loadPlugin();
        } catch (IllegalStateException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    private void loadPlugin() {
        try {
            plugin = JavaPluginLoader.load(this, pluginFile, pluginsDir);
        } catch (Throwable t) {
            print("[server] Could not load plugin " + pluginFile + "\n" + SimplePluginManager.describe(t));
            throw new IllegalStateException("Could not load plugin " + pluginFile, t);
        }
        pluginManager.addPlugin(plugin);
        pluginManager.enablePlugin(plugin);
        print("[server] Done: " + plugin.getDescription().getFullName() + (plugin.isEnabled() ? " enabled" : " is disabled"));
    }

    /** Executes one console line (see ConsoleCommands) and returns what was printed meanwhile. */
    public String run(String line) {
        synchronized (mainLock) {
            int mark;
            synchronized (output) {
                mark = output.length();
            }
            commands.execute(line.trim());
            synchronized (output) {
                return output.substring(mark);
            }
        }
    }

    public String output() {
        synchronized (output) {
            return output.toString();
        }
    }

    /** Waits until output() contains the text (e.g. printed by the plugin's own threads); false on timeout. */
    public boolean awaitOutput(String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (output) {
            for (long left = millis; output.indexOf(text) < 0; left = end - System.currentTimeMillis()) {
                if (left <= 0) {
                    return false;
                }
                try {
                    output.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    /** Disables the plugins, disconnects the players, stops the licence stand-in if this server started it. */
    public void stop() {
        synchronized (mainLock) {
            if (stopped) {
                return;
            }
            List<Plugin> all = new ArrayList<Plugin>(Arrays.asList(pluginManager.getPlugins()));
            Collections.reverse(all);
            for (Plugin p : all) {
                pluginManager.disablePlugin(p);
            }
            for (CraftPlayer p : onlinePlayers()) {
                p.disconnect();
            }
            HandlerList.unregisterAll();
            ProtocolLibrary.reset();
            if (licence != null) {
                licence.stop();
                for (String key : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
                    System.clearProperty(key);
                }
            }
            print("[server] Stopped");
            stopped = true;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /** The console program's loop: 20 ticks a second in real time; the lines of input run between ticks. */
    public void runConsole(InputStream in) {
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        String eof = new String("<eof>");
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null;) {
                    lines.add(l);
                }
            } catch (IOException e) {
                print("[server] console input failed: " + e);
            }
            lines.add(eof);
        }, "Stand-in console reader");
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); !stopped; next += 50_000_000L) {
            synchronized (mainLock) {
                tick();
            }
            for (String line; (line = lines.poll()) != null;) {
                if (line == eof || line.trim().equals("stop")) {
                    return;
                }
                run(line);
            }
            long sleep = next + 50_000_000L - System.nanoTime();
            try {
                Thread.sleep(Math.max(0, sleep / 1_000_000L));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Prints lines (colour codes stripped) to the stream and into the output buffer. */
    public void print(String text) {
        synchronized (output) {
            for (String line : String.valueOf(text).replaceAll("\u00a7.", "").split("\n", -1)) {
                if (out != null) {
                    out.println(line);
                    out.flush();
                }
                output.append(line).append('\n');
            }
            output.notifyAll();
        }
    }

    public int nextEntityId() { return entityIds.incrementAndGet(); }
    public CraftWorld getCraftWorld() { return world; }
    public JavaPlugin getPlugin() { return plugin; }
    public long getCurrentTick() { return currentTick; }

    /** One tick: the channels' pending tasks, the scheduler's due tasks, the potion effect timers. */
    public void tick() {
        currentTick++;
        for (CraftPlayer p : onlinePlayers()) {
            p.getChannel().runPendingTasks();
        }
        scheduler.heartbeat(currentTick);
        for (Entity e : world.getEntities()) {
            if (e instanceof CraftLivingEntity) {
                ((CraftLivingEntity) e).tickEffects();
            }
        }
    }

    public List<CraftPlayer> onlinePlayers() {
        synchronized (players) {
            return new ArrayList<CraftPlayer>(players.values());
        }
    }

    /** A player joins at the spawn (PlayerJoinEvent); null if banned or already online. */
    public CraftPlayer join(String name, boolean op) {
        BanEntry ban = banList.getBanEntry(name);
        if (getPlayerExact(name) != null || ban != null) {
            print("[server] " + name + " cannot join: " + (ban == null ? "already online" : "banned (" + ban.getReason() + ")"));
            return null;
        }
        CraftPlayer p = new CraftPlayer(this, world, name, world.getSpawnLocation());
        p.setOp(op);
        synchronized (players) {
            players.put(name.toLowerCase(Locale.ROOT), p);
        }
        world.addEntity(p);
        print("[server] " + name + " joined" + (op ? " (op)" : ""));
        pluginManager.callEvent(new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game"));
        return p;
    }

    /** A player leaves: open inventory closed, PlayerQuitEvent (still online during it), then gone. */
    public void removePlayer(CraftPlayer p) {
        synchronized (players) {
            if (players.get(p.getName().toLowerCase(Locale.ROOT)) != p || !leaving.add(p)) {
                return;
            }
        }
        try {
            if (p.hasOpenInventory()) {
                p.closeInventory();
            }
            pluginManager.callEvent(new PlayerQuitEvent(p, "\u00a7e" + p.getName() + " left the game"));
        } finally {
            synchronized (players) {
                players.remove(p.getName().toLowerCase(Locale.ROOT));
                leaving.remove(p);
            }
            p.disconnect();
            print("[server] " + p.getName() + " left");
        }
    }

    /** Spawns an entity (CreatureSpawnEvent for living ones); null if cancelled. */
    public CraftEntity spawn(EntityType type, Location at) {
        CraftEntity e;
        switch (type) {
            case ZOMBIE: e = new CraftLivingEntity.CraftZombie(this, world, at); break;
            case SKELETON: case CREEPER: case SPIDER: e = new CraftLivingEntity.CraftMonster(this, world, type, at); break;
            case PIG: case COW: case SHEEP: case CHICKEN: e = new CraftLivingEntity.CraftAnimals(this, world, type, at); break;
            case VILLAGER: e = new CraftLivingEntity(this, world, type, at, UUID.randomUUID(), 0.6F, 1.8F); break;
            case PLAYER: throw new IllegalArgumentException("players join, they are not spawned");
            case DROPPED_ITEM: e = new CraftItem(this, world, at); break;
            default: e = new CraftEntity(this, world, type, at, UUID.randomUUID(), type == EntityType.BOAT ? 1.5F : 0.5F, 0.5F);
        }
        if (e instanceof CraftLivingEntity) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((CraftLivingEntity) e);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                return null;
            }
        }
        world.addEntity(e);
        return e;
    }

    /** Kills a living entity: PlayerDeathEvent or EntityDeathEvent, then "[server] <death message>". */
    public void kill(CraftLivingEntity e, String message) {
        e.setHealth(0);
        e.markDead(true);
        if (e instanceof CraftPlayer) {
            List<ItemStack> drops = new ArrayList<ItemStack>();
            for (ItemStack item : ((CraftPlayer) e).getInventory().getContents()) {
                if (item != null) {
                    drops.add(item);
                }
            }
            PlayerDeathEvent event = new PlayerDeathEvent((CraftPlayer) e, drops, 0, message);
            pluginManager.callEvent(event);
            message = event.getDeathMessage();
        } else {
            pluginManager.callEvent(new EntityDeathEvent(e, new ArrayList<ItemStack>(), 0));
            world.removeEntity(e);
        }
        if (message != null) {
            print("[server] " + message);
        }
    }

    /** plugin.yml "permissions: name: default:" true, false, op or not op; unknown permissions: ops only. */
    public boolean permissionDefault(String perm, boolean op) {
        Map<String, Object> props = plugin == null ? null : plugin.getDescription().getPermissionSection().get(perm);
        String v = props == null || props.get("default") == null ? "op" : props.get("default").toString().toLowerCase(Locale.ROOT);
        return v.equals("true") || (v.startsWith("not") || v.equals("!op") ? !op : op && !v.equals("false"));
    }

    /** Runs a plugin command as the sender; unknown ones print "[server] Unknown command: label". */
    public boolean dispatch(CommandSender sender, String label, String[] args) {
        PluginCommand command = plugin == null ? null : plugin.getCommand(label);
        if (command == null) {
            print("[server] Unknown command: " + label);
            return false;
        }
        try {
            command.execute(sender, label, args);
        } catch (Throwable t) {
            print("[server] Unhandled exception executing command '" + label + "' in plugin "
                    + plugin.getDescription().getFullName() + "\n" + SimplePluginManager.describe(t));
        }
        return true;
    }

    @Override public String getName() { return "CraftBukkit (stand-in)"; }
    @Override public String getVersion() { return "git-Spigot-stand-in (MC: 1.8.8)"; }
    @Override public String getBukkitVersion() { return "1.8.8-R0.1-SNAPSHOT"; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(onlinePlayers()); }
    /** Stand-in: exact names only (Bukkit also matches a unique name prefix). */
    @Override public Player getPlayer(String name) { return getPlayerExact(name); }

    @Override
    public Player getPlayer(UUID id) {
        for (CraftPlayer p : onlinePlayers()) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public CraftPlayer getPlayerExact(String name) {
        synchronized (players) {
            return players.get(name.toLowerCase(Locale.ROOT));
        }
    }

    @Override public List<World> getWorlds() { return Collections.<World>singletonList(world); }
    @Override public World getWorld(String name) { return world.getName().equalsIgnoreCase(name) ? world : null; }
    @Override public SimplePluginManager getPluginManager() { return pluginManager; }
    @Override public CraftScheduler getScheduler() { return scheduler; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        return dispatch(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override public String getIp() { return ""; }
    @Override public int getPort() { return 25565; }
    @Override public BanList getBanList(BanList.Type type) { return banList; }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new CraftInventory(owner, type, type.getDefaultSize(), title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }

    /** Disables the plugin and loads it again from its file with a fresh class loader; players stay online. */
    @Override
    public void reload() {
        print("[server] Reloading");
        pluginManager.disablePlugin(plugin);
        pluginManager.removePlugin(plugin);
        ProtocolLibrary.reset();
        loadPlugin();
    }
}
