/*
 * Keeps one mutable record of per-player check state for every online player, stored by UUID in
 * the static players map, and turns check failures into counted violations, alerts and
 * punishments. The instance made with the no-arg constructor acts as the event listener: it fills
 * the map with the players already online, then join events add or replace a record, quit events
 * remove it, and respawn events stamp the time that the exemption test reads. Checks fetch a
 * record through getData or get, read and update its fields through the plain accessors, and
 * report failures through flag or its aliases report and addViolation. flag reads the config, the
 * exemption rules and each record's per-check counts and timer, so a player's record must be in
 * the map before any check reports on that player.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.util.Vector;

/**
 * Each instance is either a player record, built with the Player constructor and put into players
 * by the listener methods, or the listener itself, built with the no-arg constructor and never
 * stored in the map; the listener keeps null for every Stopwatch and map field because only the
 * Player constructor creates them.
 */
public class PlayerData implements Listener {

    // the record of every online player
    static HashMap<UUID, PlayerData> players = new HashMap<UUID, PlayerData>();

    /**
     * Assigned once by the Player constructor and never changed by the code here; the listener
     * instance leaves it null.
     */
    Player player;
    /**
     * This and the next two Location fields start null and only change through their setters, so
     * readers must expect null until some check has stored a location.
     */
    Location fromLocation = null;
    Location toLocation = null;
    Location lastLocation = null;
    long lastTime = 0;
    /**
     * This flag and the two counters below are separate from the per-check counts in
     * checkViolations; flag neither reads nor writes any of them.
     */
    boolean flagged = false;
    int violations = 0;
    int edgeViolations = 0;
    /**
     * Created in the Player constructor, like every Stopwatch field of a stored record, so it is
     * non-null for any record fetched from players.
     */
    Stopwatch history;
    /**
     * One field behind three accessor pairs: getPendingCheck and setPendingCheck,
     * getChannelInjector and setChannelInjector, getSession and setTracker. A write through any of
     * the setters is seen by all three getters.
     */
    PlayerChannelInjector channelInjector = null;
    Object attachment = null;
    /**
     * Set from System.currentTimeMillis in the Player constructor; isBypassing exempts the player
     * while less than 1000 ms have passed since this value.
     */
    long startTime = 0;
    /**
     * Distinct from the check field further down; flag picks debug recipients by that field and
     * never touches this one.
     */
    Check lastCheck = null;
    int moveCount = 0;
    /**
     * This and lastEventTime start at -1, not at the zero default, and keep that value until their
     * setters are called.
     */
    long lastPacketTime = -1;
    long lastEventTime = -1;
    int ticks = 0;
    Stopwatch movements;
    /**
     * Starts true; flag does not consult it, so a false value here does not stop violations from
     * being counted.
     */
    boolean enabled = true;
    Stopwatch jumps;
    long lastJumpTime = 0;
    /**
     * Starts at -1 rather than zero and is only changed through setLastSlot.
     */
    int lastSlot = -1;
    int fallTicks = 0;
    Stopwatch teleports;
    Material lastMaterial;
    long lastMoveTime = 0;
    /**
     * The raw HashMap fields are each created per record in the Player constructor, so two players
     * never share a map, and the getters hand out the live map rather than a copy.
     */
    HashMap cache;
    HashMap pendingMap;
    long lastBlockTime = 0;
    long lastAttackTime = 0;
    long lastDamageTime = 0;
    Location respawnLocation;
    Location safeLocation;
    long lastTeleportTime = 0;
    double speed;
    Stopwatch samples;
    int airTicks;
    long lastVelocityTime;
    int hits;
    /**
     * The Player constructor writes -1337 here rather than leaving zero; lastFlyTime and
     * inventoryOpenTime get the same start value.
     */
    double maxDistance;
    int combo;
    HashMap hitMap;
    HashMap blockMap;
    double distance;
    HashMap particleMap;
    HashMap entityMap;
    Stopwatch lastHistory;
    int levelCount;
    Stopwatch vehicles;
    int jumpCount;
    boolean swimming;
    long lastFlyTime;
    boolean blocked;
    boolean vanished;
    double fallDistance;
    int wallCount;
    long lastSneakTime;
    long lastSprintTime;
    long lastBowTime;
    int eatCount;
    long lastPotionTime;
    long lastRideTime;
    int ladderTicks;
    int waterTicks;
    Stopwatch lookHistory;
    int blockChanges;
    double knockback;
    float yaw;
    int deathCount;
    /**
     * Written by onPlayerRespawn; it stays zero until the first respawn, which keeps the respawn
     * clause of isBypassing false, because the current time minus zero is far above 1000 ms.
     */
    long lastRespawnTime;
    double pitch;
    int fireTicks;
    double hunger;
    long lastHungerTime;
    float walkSpeed;
    float flySpeed;
    long lastBreakTime;
    long lastCommandTime;
    double stepHeight;
    Vector velocity;
    /**
     * The Player constructor starts this at -15 rather than the zero default.
     */
    double minY;
    Stopwatch chunkHistory;
    float lastPitch;
    float lastYaw;
    int hurtCount;
    Stopwatch rideHistory;
    int potionLevel;
    int sprintTicks;
    int attackCount;
    long lastSwingTime;
    int blockCount;
    double mountHeight;
    Stopwatch projectileHistory;
    double expectedDrop;
    double lastSpeedDelta;
    double jumpHeight;
    boolean riding;
    double glideDistance;
    double accel;
    double lastMoveDelta;
    double verticalSpeed;
    double lastVerticalDelta;
    double lastYawDelta;
    int sameBlockCount;
    boolean exempt;
    long lastChatTime;
    long lastFoodTime;
    double lastPitchDelta;
    double fallSpeed;
    HashMap interactMap;
    long lastInteractTime;
    long lastClickTime;
    int clicks;
    long lastCheckTime;
    int missCount;
    int windowCount;
    Stopwatch inventoryHistory;
    int slot;
    int openedSlot;
    int placeCount;
    Stopwatch placeHistory;
    int lastAction;
    long lastFlushTime;
    int flushCount;
    /**
     * Selects debug output: for every counted violation, flag sends a debug line to each online
     * player whose record holds that same check here. The default null matches no check, so no
     * debug lines are sent until setCheck is called.
     */
    Check check = null;
    /**
     * Counts per check since the last reset; flag adds one per counted violation and clears the
     * whole map, for every check at once, after ten seconds without any counted violation.
     */
    HashMap<Check, Integer> checkViolations;
    /**
     * Reset by flag on every counted violation, so it measures the time since the player's last
     * counted violation of any check.
     */
    Stopwatch violationTimer;
    /**
     * Read by the static getPing and getLatency; it holds whatever setPing last stored and is zero
     * until then.
     */
    int ping;
    Stopwatch pingTimer;
    /**
     * Shared by four setters, setCooldownUntil, setCooldownEnd, setPlaceCooldown and
     * setItemHeldCooldown, so each overwrites the value the others stored and getCooldownUntil
     * returns whichever was written last.
     */
    long cooldownUntil;
    int actionCount;
    int buffer;
    long itemUseTime;
    long lastNanoTime;
    double lastDistance;
    long lastHitNanos;
    long lastMoveNanos;
    long lastHitMillis;
    int lastTargetId;
    int health;
    int maxHealth;
    int suspicion;
    double yawDelta;
    Stopwatch repeatTimer;
    Stopwatch decayTimer;
    long bowDrawTime;
    long leftClickTime;
    Location targetLocation;
    Location recordedLocation;
    long recordedTime;
    Stopwatch placeTimer;
    Location savedLocation;
    Vector averageMotion;
    float fallBuffer;
    Vector horizontalVelocity;
    Vector verticalVelocity;
    Location velocityLocation;
    long velocityTime;
    long velocityStartTime;
    Vector averageMove;
    Vector closestHorizontalMove;
    double closestVerticalMove;
    /**
     * Read by both getHorizontalSpeed and getPreviousHorizontalSpeed, so the two always return the
     * same value.
     */
    double horizontalSpeed;
    long hitTime;
    double moveDistance;
    double lastDeltaY;
    double horizontalDelta;
    long regenTime;
    double regenHealth;
    int sneakCount;
    Stopwatch sneakTimer;
    boolean sprinting;
    long lastSprintMillis;
    long lastSprintToggle;
    long lastTickTime;
    double lastSpeed;
    long lastExceedTime;
    float rotationPitch;
    float rotationYaw;
    int rotationSkips;
    int counter;
    int packetCounter;
    Stopwatch counterTimer;
    int teleportCount;
    long pendingTicks;
    Stopwatch fastTimer;
    Stopwatch slowTimer;
    int slowCounter;
    int placeStreak;
    long lastPlaceNanos;
    long lastAlertTime;
    int lastBlockX;
    int lastBlockZ;
    int lastPlaceX;
    int lastPlaceZ;
    long timestamp;
    boolean frozen;
    double airDistance;
    double speedDelta;
    double lastRatio;
    long pauseTime;
    Object pauseSource;
    long stateChangeNanos;
    double lastMotionX;
    double lastMotionZ;
    long lastSpeedExceed;
    /**
     * Keys are Long and values Double arrays; the map is created per record and exposed through
     * getSpeedSamples as the live object.
     */
    HashMap<Long, Double[]> speedSamples;
    double yVelocity;
    double noSwingViolations;
    int nearbySwingCount;
    HashMap hideTimes;
    HashMap showTimes;
    int ghostHandLevel;
    Stopwatch ghostHandTimer;
    int interactLevel;
    Stopwatch interactTimer;
    boolean targetExempt;
    /**
     * Starts at -1337, the same start value given to maxDistance and lastFlyTime.
     */
    long inventoryOpenTime;
    boolean inventoryClickCheckActive;
    double lastMoveDistance;
    int moveViolations;
    long lastItemHeldTime;
    int totalHits;
    int blockHits;
    long lastAttackNanos;
    long lastRotationNanos;
    /**
     * Read back through getAimFactor, not through a getter named after the field.
     */
    double lastYawChange;
    int noPitchMoves;
    Stopwatch hitDecayTimer;

    /**
     * Builds the record for one player; it does not add itself to players, which the no-arg
     * constructor and onPlayerJoin do.
     */
    public PlayerData(Player player) {
        // shared flags are read before any other object is created here
        int instanceCount = PluginState.instanceCount;
        boolean active = PluginState.active;
        // Most assignments from here on restate Java's default values; because they run after the
        // field initializers, the values written here are what every new record starts with.
        this.lastAttackTime = 0;
        this.lastDamageTime = 0;
        this.lastTeleportTime = 0;
        this.speed = 0.0;
        this.airTicks = 0;
        this.lastVelocityTime = 0;
        this.hits = 0;
        // -1337 instead of zero, so a freshly built record does not report zero from
        // getMaxDistance.
        this.maxDistance = -1337;
        this.blocked = false;
        this.combo = 0;
        this.distance = 0;
        this.levelCount = 0;
        this.jumpCount = 0;
        this.swimming = false;
        this.lastFlyTime = -1337;
        this.vanished = false;
        this.fallDistance = 0;
        this.wallCount = 0;
        this.lastSneakTime = 0;
        this.lastSprintTime = 0;
        this.lastBowTime = 0;
        this.eatCount = 0;
        this.lastPotionTime = 0;
        this.lastRideTime = 0;
        this.ladderTicks = 0;
        this.waterTicks = 0;
        this.blockChanges = 0;
        this.knockback = 0;
        this.yaw = 0;
        this.deathCount = 0;
        this.lastRespawnTime = 0;
        this.pitch = 0;
        this.fireTicks = 0;
        this.hunger = 0;
        this.lastHungerTime = 0;
        this.walkSpeed = 0;
        this.flySpeed = 0;
        this.lastBreakTime = 0;
        this.lastCommandTime = 0;
        this.stepHeight = 0;
        // -15 instead of zero; this is the value getMinY returns for a new record.
        this.minY = -15;
        this.lastPitch = 0;
        this.lastYaw = 0;
        this.hurtCount = 0;
        this.potionLevel = 0;
        this.sprintTicks = 0;
        this.velocity = null;
        this.attackCount = 0;
        this.lastSwingTime = 0;
        this.blockCount = 0;
        this.mountHeight = 0;
        this.expectedDrop = 0;
        this.lastSpeedDelta = 0;
        this.jumpHeight = 0;
        this.riding = false;
        this.glideDistance = 0;
        this.accel = 0;
        this.lastMoveDelta = 0;
        this.verticalSpeed = 0;
        this.lastVerticalDelta = 0;
        this.lastYawDelta = 0;
        this.sameBlockCount = 0;
        this.exempt = false;
        this.lastChatTime = 0;
        this.lastFoodTime = 0;
        this.lastPitchDelta = 0;
        this.fallSpeed = 0;
        this.lastInteractTime = 0;
        this.lastClickTime = 0;
        this.clicks = 0;
        this.lastCheckTime = 0;
        this.missCount = 0;
        this.windowCount = 0;
        this.slot = 0;
        this.openedSlot = 0;
        this.placeCount = 0;
        this.lastAction = 0;
        this.lastFlushTime = 0;
        this.flushCount = 0;
        // Stored before the Stopwatch and map fields are created; no code in this constructor
        // reads it.
        this.player = player;
        // Every Stopwatch and map that a stored record exposes is created from here on, which
        // keeps their getters from returning null for any record in players.
        this.movements = new Stopwatch();
        this.jumps = new Stopwatch();
        this.teleports = new Stopwatch();
        this.cache = new HashMap();
        this.pendingMap = new HashMap();
        this.samples = new Stopwatch();
        this.lastHistory = new Stopwatch();
        this.vehicles = new Stopwatch();
        this.lookHistory = new Stopwatch();
        this.chunkHistory = new Stopwatch();
        this.rideHistory = new Stopwatch();
        this.projectileHistory = new Stopwatch();
        this.inventoryHistory = new Stopwatch();
        this.placeHistory = new Stopwatch();
        this.history = new Stopwatch();
        this.interactMap = new HashMap();
        this.hitMap = new HashMap();
        this.blockMap = new HashMap();
        this.particleMap = new HashMap();
        this.entityMap = new HashMap();
        // Taken after the other fields are set. Example: a record created at 5000 ms makes
        // isBypassing true at 5600 ms, since 600 is below 1000, and false at 6100 ms.
        this.startTime = System.currentTimeMillis();
        // Starts empty, so the first counted violation of each check finds no entry and is counted
        // as one.
        this.checkViolations = new HashMap<Check, Integer>();
        this.violationTimer = new Stopwatch();
        this.pingTimer = new Stopwatch();
        this.repeatTimer = new Stopwatch();
        this.decayTimer = new Stopwatch();
        this.placeTimer = new Stopwatch();
        this.sneakTimer = new Stopwatch();
        this.counterTimer = new Stopwatch();
        this.fastTimer = new Stopwatch();
        this.slowTimer = new Stopwatch();
        this.speedSamples = new HashMap<Long, Double[]>();
        this.hideTimes = new HashMap();
        this.showTimes = new HashMap();
        this.ghostHandTimer = new Stopwatch();
        this.interactTimer = new Stopwatch();
        this.hitDecayTimer = new Stopwatch();
        // -1337 instead of zero, the same start value as maxDistance and lastFlyTime.
        this.inventoryOpenTime = -1337;
        if (active)
            CheckListener.checksEnabled = !CheckListener.checksEnabled;
        // Writes the value captured at the top of the constructor plus one, so while
        // countInstances is set each new record raises the count by exactly one.
        if (CheckListener.countInstances)
            PluginState.instanceCount = instanceCount + 1;
    }

    /**
     * The listener Main registers: keeps a record for every online player
     */
    public PlayerData() {
        // Covers players who were online before the listener was built and so get no join event; a
        // record already in the map for the same UUID is replaced, and its state is lost.
        for (Player online : Bukkit.getOnlinePlayers()) {
            players.put(online.getUniqueId(), new PlayerData(online));
        }
    }

    /**
     * LOWEST handlers run before those of higher priority for the same event, so listeners at
     * higher priorities already find the new record in players.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // put replaces any record left for this UUID, so a rejoin starts from fresh state and a
        // new startTime, which restarts the one-second join grace of isBypassing.
        players.put(event.getPlayer().getUniqueId(), new PlayerData(event.getPlayer()));
    }

    /**
     * HIGHEST runs after the LOWEST through HIGH handlers, so they can still read the record
     * during the quit event; only MONITOR handlers run later and find it gone.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Removing a UUID that has no record changes nothing, so a quit without a matching join is
        // harmless here.
        players.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // The time stamped here opens the respawn clause of isBypassing, so flag ignores this
        // player for 1000 ms after each respawn.
        getData(event.getPlayer()).setLastRespawnTime(System.currentTimeMillis());
    }

    /**
     * Returns null for a player with no record, as HashMap.get does for a missing key; flag's
     * debug loop tests for that case before using the result.
     */
    public static PlayerData getData(Player player) {
        return players.get(player.getUniqueId());
    }

    /**
     * Alias of getData with the same result, null included.
     */
    public static PlayerData get(Player player) {
        return getData(player);
    }

    /**
     * Game mode exemption: creative, spectator or allowed to fly
     */
    public static boolean isBypassed(Player player) {
        // getAllowFlight also covers survival and adventure players who have been granted flight,
        // so they are exempt in the same way as creative and spectator players.
        return player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR
                || player.getAllowFlight();
    }

    /**
     * Time exemption: joined or respawned less than a second ago
     */
    public static boolean isBypassing(Player player) {
        // One timestamp serves both comparisons. Example: respawned at 20000 ms and checked at
        // 20500 ms, the difference 500 is below 1000, so the player is exempt even when the join
        // was long ago.
        long now = System.currentTimeMillis();
        return now - getData(player).getStartTime() < 1000L || now - getData(player).getLastRespawnTime() < 1000L;
    }

    public static boolean isExempt(Player player) {
        // flag tests this before counting anything, so violations reported while a player is
        // exempt never enter the counts or reset the timer.
        return isBypassed(player) || isBypassing(player);
    }

    /**
     * Returns the record's stored ping, set by setPing, and does not query the server.
     */
    public static int getPing(Player player) {
        return getData(player).getPing();
    }

    /**
     * Same number as getPing, widened from int to double.
     */
    public static double getLatency(Player player) {
        return getPing(player);
    }

    /**
     * Returns the record's stored air ticks, which only setAirTicks changes.
     */
    public static int getAirTicks(Player player) {
        return getData(player).getAirTicks();
    }

    /**
     * Counts a violation of the check; from the check's flag level on the player is flagged:
     * staff and the console are alerted and the action runs
     *
     * @return true if the player is flagged
     */
    public static boolean flag(Player player, Check check, String detail, Status status) {
        // Main's flag is set while /zallabex off has switched the checks off
        if (!CheckConfig.isEnabled() || Main.isChecksDisabled() || !CheckConfig.isCheckEnabled(check) || isExempt(player)) {
            // Returning before the timer and counts are touched means a disabled or exempt call
            // leaves the ten-second window and all counts exactly as they were.
            return false;
        }
        PlayerData data = getData(player);
        // after ten seconds without a violation the counts of all checks are forgotten
        if (data.violationTimer.hasPassed(10000L)) {
            data.checkViolations.clear();
        }
        // Reset after the optional clear, so the next ten seconds are measured from this violation
        // whether or not the counts were just cleared.
        data.violationTimer.reset();
        Integer count = data.checkViolations.get(check);
        // A check without an entry counts from zero, so its first violation gives one; the Integer
        // is unboxed here and the new int is boxed again by put.
        int violations = (count == null ? 0 : count.intValue()) + 1;
        data.checkViolations.put(check, violations);
        // Debug lines go out for every counted violation, including those below the flag level;
        // online players without a record are skipped by the null test.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (getData(online) != null && getData(online).getCheck() == check) {
                CommandHandler.sendMessage2(online, "Debug " + check + ": " + player.getName() + " (violations: "
                        + violations + ") " + detail);
            }
        }
        // Example: with a flag level of 3, the first two calls inside the window only send debug
        // lines and return false, and the third and every later one returns true and alerts.
        if (violations < CheckConfig.getFlagLevel(check)) {
            return false;
        }
        // The same alert text goes to the console and to each alerted player.
        String alert = player.getName() + " failed " + check + " (violations: " + violations + ")";
        CommandHandler.sendMessage2(Bukkit.getConsoleSender(), alert);
        for (Player online : Bukkit.getOnlinePlayers()) {
            // An operator who also holds the permission still receives the alert only once,
            // because both conditions share one if.
            if (online.isOp() || online.hasPermission("zallabex.alerts")) {
                CommandHandler.sendMessage2(online, alert);
            }
        }
        // Only BACKPORT, KICK and BAN lead to an action; any other status still alerts and still
        // makes flag return true.
        if (status == Status.BACKPORT) {
            PunishmentUtil.returnToSafeLocation(player);
        } else if (status == Status.KICK) {
            // The kick reason passed on is the check's category, not the alert text.
            PunishmentUtil.kickPlayer(player, check.showCheckCategory());
        } else if (status == Status.BAN) {
            PunishmentUtil.banPlayer(player);
        }
        // The count is not reset after flagging, so each further violation inside the window
        // alerts and acts again.
        return true;
    }

    /**
     * Same arguments and result as flag.
     */
    public static boolean report(Player player, Check check, String detail, Status status) {
        return flag(player, check, detail, status);
    }

    /**
     * Runs flag and discards whether the player was flagged.
     */
    public static void addViolation(Player player, Check check, String detail, Status status) {
        flag(player, check, detail, status);
    }

    /**
     * Uses a get prefix where the other boolean accessors here use is.
     */
    public boolean getBlocked() {
        return this.blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public Location getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(Location fromLocation) {
        this.fromLocation = fromLocation;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getToLocation() {
        return toLocation;
    }

    public void setToLocation(Location toLocation) {
        this.toLocation = toLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * flag neither sets nor reads this, so it only reflects what other code stored through
     * setFlagged.
     */
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Not the per-check count that flag compares with the flag level; that lives in
     * checkViolations.
     */
    public int getViolations() {
        return violations;
    }

    public void setViolations(int violations) {
        this.violations = violations;
    }

    public int getEdgeViolations() {
        return edgeViolations;
    }

    public void setEdgeViolations(int edgeViolations) {
        this.edgeViolations = edgeViolations;
    }

    public Stopwatch getHistory() {
        return history;
    }

    public void setHistory(Stopwatch history) {
        this.history = history;
    }

    /**
     * Returns the channelInjector field, the same object getChannelInjector and getSession return.
     */
    public PlayerChannelInjector getPendingCheck() {
        return channelInjector;
    }

    /**
     * Overwrites the field shared with setChannelInjector and setTracker.
     */
    public void setPendingCheck(PlayerChannelInjector injector) {
        this.channelInjector = injector;
    }

    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    /**
     * Read twice by isBypassing, once per call of that method.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Moving this value moves the join grace: setting it to the current time exempts the player
     * for the next 1000 ms.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Check getLastCheck() {
        return lastCheck;
    }

    public void setLastCheck(Check lastCheck) {
        this.lastCheck = lastCheck;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public void setMoveCount(int moveCount) {
        this.moveCount = moveCount;
    }

    /**
     * Returns -1 until setLastPacketTime has been called.
     */
    public long getLastPacketTime() {
        return lastPacketTime;
    }

    public void setLastPacketTime(long lastPacketTime) {
        this.lastPacketTime = lastPacketTime;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public int getTicks() {
        return ticks;
    }

    public void setTicks(int ticks) {
        this.ticks = ticks;
    }

    public Stopwatch getMovements() {
        return movements;
    }

    public void setMovements(Stopwatch movements) {
        this.movements = movements;
    }

    /**
     * flag does not call this, so it has no effect on whether violations are counted.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Stopwatch getJumps() {
        return jumps;
    }

    public void setJumps(Stopwatch jumps) {
        this.jumps = jumps;
    }

    public long getLastJumpTime() {
        return lastJumpTime;
    }

    public void setLastJumpTime(long lastJumpTime) {
        this.lastJumpTime = lastJumpTime;
    }

    /**
     * Returns -1 until setLastSlot has been called.
     */
    public int getLastSlot() {
        return lastSlot;
    }

    public void setLastSlot(int lastSlot) {
        this.lastSlot = lastSlot;
    }

    public int getFallTicks() {
        return fallTicks;
    }

    public void setFallTicks(int fallTicks) {
        this.fallTicks = fallTicks;
    }

    public Stopwatch getTeleports() {
        return teleports;
    }

    public void setTeleports(Stopwatch teleports) {
        this.teleports = teleports;
    }

    public Material getLastMaterial() {
        return lastMaterial;
    }

    public void setLastMaterial(Material lastMaterial) {
        this.lastMaterial = lastMaterial;
    }

    public long getLastMoveTime() {
        return lastMoveTime;
    }

    public void setLastMoveTime(long lastMoveTime) {
        this.lastMoveTime = lastMoveTime;
    }

    /**
     * Returns the live map, so changes made by one caller are seen by every later caller of this
     * getter.
     */
    public HashMap getCache() {
        return cache;
    }

    public void setCache(HashMap cache) {
        this.cache = cache;
    }

    public HashMap getPendingMap() {
        return pendingMap;
    }

    public void setPendingMap(HashMap pendingMap) {
        this.pendingMap = pendingMap;
    }

    public long getLastBlockTime() {
        return lastBlockTime;
    }

    public void setLastBlockTime(long lastBlockTime) {
        this.lastBlockTime = lastBlockTime;
    }

    public long getLastAttackTime() {
        return lastAttackTime;
    }

    public void setLastAttackTime(long lastAttackTime) {
        this.lastAttackTime = lastAttackTime;
    }

    public long getLastDamageTime() {
        return lastDamageTime;
    }

    public void setLastDamageTime(long lastDamageTime) {
        this.lastDamageTime = lastDamageTime;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    public void setRespawnLocation(Location respawnLocation) {
        this.respawnLocation = respawnLocation;
    }

    public Location getSafeLocation() {
        return safeLocation;
    }

    public void setSafeLocation(Location safeLocation) {
        this.safeLocation = safeLocation;
    }

    public long getLastTeleportTime() {
        return lastTeleportTime;
    }

    public void setLastTeleportTime(long lastTeleportTime) {
        this.lastTeleportTime = lastTeleportTime;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public Stopwatch getSamples() {
        return samples;
    }

    public void setSamples(Stopwatch samples) {
        this.samples = samples;
    }

    public int getAirTicks() {
        return airTicks;
    }

    public void setAirTicks(int airTicks) {
        this.airTicks = airTicks;
    }

    public long getLastVelocityTime() {
        return lastVelocityTime;
    }

    public void setLastVelocityTime(long lastVelocityTime) {
        this.lastVelocityTime = lastVelocityTime;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    /**
     * Returns -1337 for a record whose maximum has not been set.
     */
    public double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public HashMap getHitMap() {
        return hitMap;
    }

    public void setHitMap(HashMap hitMap) {
        this.hitMap = hitMap;
    }

    public HashMap getBlockMap() {
        return blockMap;
    }

    public void setBlockMap(HashMap blockMap) {
        this.blockMap = blockMap;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public HashMap getParticleMap() {
        return particleMap;
    }

    public void setParticleMap(HashMap particleMap) {
        this.particleMap = particleMap;
    }

    public HashMap getEntityMap() {
        return entityMap;
    }

    public void setEntityMap(HashMap entityMap) {
        this.entityMap = entityMap;
    }

    public Stopwatch getLastHistory() {
        return lastHistory;
    }

    public void setLastHistory(Stopwatch lastHistory) {
        this.lastHistory = lastHistory;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public Stopwatch getVehicles() {
        return vehicles;
    }

    public void setVehicles(Stopwatch vehicles) {
        this.vehicles = vehicles;
    }

    public int getJumpCount() {
        return jumpCount;
    }

    public void setJumpCount(int jumpCount) {
        this.jumpCount = jumpCount;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    /**
     * Returns -1337 until setLastFlyTime has been called.
     */
    public long getLastFlyTime() {
        return lastFlyTime;
    }

    public void setLastFlyTime(long lastFlyTime) {
        this.lastFlyTime = lastFlyTime;
    }

    public boolean isVanished() {
        return vanished;
    }

    public void setVanished(boolean vanished) {
        this.vanished = vanished;
    }

    public double getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(double fallDistance) {
        this.fallDistance = fallDistance;
    }

    public int getWallCount() {
        return wallCount;
    }

    public void setWallCount(int wallCount) {
        this.wallCount = wallCount;
    }

    public long getLastSneakTime() {
        return lastSneakTime;
    }

    public void setLastSneakTime(long lastSneakTime) {
        this.lastSneakTime = lastSneakTime;
    }

    public long getLastSprintTime() {
        return lastSprintTime;
    }

    public void setLastSprintTime(long lastSprintTime) {
        this.lastSprintTime = lastSprintTime;
    }

    public long getLastBowTime() {
        return lastBowTime;
    }

    public void setLastBowTime(long lastBowTime) {
        this.lastBowTime = lastBowTime;
    }

    public int getEatCount() {
        return eatCount;
    }

    public void setEatCount(int eatCount) {
        this.eatCount = eatCount;
    }

    public long getLastPotionTime() {
        return lastPotionTime;
    }

    public void setLastPotionTime(long lastPotionTime) {
        this.lastPotionTime = lastPotionTime;
    }

    public long getLastRideTime() {
        return lastRideTime;
    }

    public void setLastRideTime(long lastRideTime) {
        this.lastRideTime = lastRideTime;
    }

    public int getLadderTicks() {
        return ladderTicks;
    }

    public void setLadderTicks(int ladderTicks) {
        this.ladderTicks = ladderTicks;
    }

    public int getWaterTicks() {
        return waterTicks;
    }

    public void setWaterTicks(int waterTicks) {
        this.waterTicks = waterTicks;
    }

    public Stopwatch getLookHistory() {
        return lookHistory;
    }

    public void setLookHistory(Stopwatch lookHistory) {
        this.lookHistory = lookHistory;
    }

    public int getBlockChanges() {
        return blockChanges;
    }

    public void setBlockChanges(int blockChanges) {
        this.blockChanges = blockChanges;
    }

    public double getKnockback() {
        return knockback;
    }

    public void setKnockback(double knockback) {
        this.knockback = knockback;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public int getDeathCount() {
        return deathCount;
    }

    public void setDeathCount(int deathCount) {
        this.deathCount = deathCount;
    }

    /**
     * Read by isBypassing for the respawn clause of the exemption.
     */
    public long getLastRespawnTime() {
        return lastRespawnTime;
    }

    /**
     * Called by onPlayerRespawn with the current time in milliseconds.
     */
    public void setLastRespawnTime(long lastRespawnTime) {
        this.lastRespawnTime = lastRespawnTime;
    }

    public double getPitch() {
        return pitch;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public double getHunger() {
        return hunger;
    }

    public void setHunger(double hunger) {
        this.hunger = hunger;
    }

    public long getLastHungerTime() {
        return lastHungerTime;
    }

    public void setLastHungerTime(long lastHungerTime) {
        this.lastHungerTime = lastHungerTime;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public void setFlySpeed(float flySpeed) {
        this.flySpeed = flySpeed;
    }

    public long getLastBreakTime() {
        return lastBreakTime;
    }

    public void setLastBreakTime(long lastBreakTime) {
        this.lastBreakTime = lastBreakTime;
    }

    public long getLastCommandTime() {
        return lastCommandTime;
    }

    public void setLastCommandTime(long lastCommandTime) {
        this.lastCommandTime = lastCommandTime;
    }

    /**
     * Returns -15 for a new record.
     */
    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public Stopwatch getChunkHistory() {
        return chunkHistory;
    }

    public void setChunkHistory(Stopwatch chunkHistory) {
        this.chunkHistory = chunkHistory;
    }

    public float getLastPitch() {
        return lastPitch;
    }

    public void setLastPitch(float lastPitch) {
        this.lastPitch = lastPitch;
    }

    public float getLastYaw() {
        return lastYaw;
    }

    public void setLastYaw(float lastYaw) {
        this.lastYaw = lastYaw;
    }

    public int getHurtCount() {
        return hurtCount;
    }

    public void setHurtCount(int hurtCount) {
        this.hurtCount = hurtCount;
    }

    public Stopwatch getRideHistory() {
        return rideHistory;
    }

    public void setRideHistory(Stopwatch rideHistory) {
        this.rideHistory = rideHistory;
    }

    public int getPotionLevel() {
        return potionLevel;
    }

    public void setPotionLevel(int potionLevel) {
        this.potionLevel = potionLevel;
    }

    public int getSprintTicks() {
        return sprintTicks;
    }

    public void setSprintTicks(int sprintTicks) {
        this.sprintTicks = sprintTicks;
    }

    public double getStepHeight() {
        return stepHeight;
    }

    public void setStepHeight(double stepHeight) {
        this.stepHeight = stepHeight;
    }

    /**
     * Returns null until setVelocity stores a vector, because the Player constructor sets it to
     * null explicitly.
     */
    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public int getAttackCount() {
        return attackCount;
    }

    public void setAttackCount(int attackCount) {
        this.attackCount = attackCount;
    }

    public double getMountHeight() {
        return mountHeight;
    }

    public void setMountHeight(double mountHeight) {
        this.mountHeight = mountHeight;
    }

    public long getLastSwingTime() {
        return lastSwingTime;
    }

    public void setLastSwingTime(long lastSwingTime) {
        this.lastSwingTime = lastSwingTime;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public Stopwatch getProjectileHistory() {
        return projectileHistory;
    }

    public void setProjectileHistory(Stopwatch projectileHistory) {
        this.projectileHistory = projectileHistory;
    }

    public double getExpectedDrop() {
        return expectedDrop;
    }

    public void setExpectedDrop(double expectedDrop) {
        this.expectedDrop = expectedDrop;
    }

    public double getLastSpeedDelta() {
        return lastSpeedDelta;
    }

    public void setLastSpeedDelta(double lastSpeedDelta) {
        this.lastSpeedDelta = lastSpeedDelta;
    }

    public double getJumpHeight() {
        return jumpHeight;
    }

    public void setJumpHeight(double jumpHeight) {
        this.jumpHeight = jumpHeight;
    }

    public boolean isRiding() {
        return riding;
    }

    public void setRiding(boolean riding) {
        this.riding = riding;
    }

    public double getGlideDistance() {
        return glideDistance;
    }

    public void setGlideDistance(double glideDistance) {
        this.glideDistance = glideDistance;
    }

    public double getAccel() {
        return accel;
    }

    public void setAccel(double accel) {
        this.accel = accel;
    }

    public double getLastMoveDelta() {
        return lastMoveDelta;
    }

    public void setLastMoveDelta(double lastMoveDelta) {
        this.lastMoveDelta = lastMoveDelta;
    }

    public double getVerticalSpeed() {
        return verticalSpeed;
    }

    public void setVerticalSpeed(double verticalSpeed) {
        this.verticalSpeed = verticalSpeed;
    }

    public double getLastVerticalDelta() {
        return lastVerticalDelta;
    }

    public void setLastVerticalDelta(double lastVerticalDelta) {
        this.lastVerticalDelta = lastVerticalDelta;
    }

    public double getLastYawDelta() {
        return lastYawDelta;
    }

    public void setLastYawDelta(double lastYawDelta) {
        this.lastYawDelta = lastYawDelta;
    }

    public int getSameBlockCount() {
        return sameBlockCount;
    }

    public void setSameBlockCount(int sameBlockCount) {
        this.sameBlockCount = sameBlockCount;
    }

    /**
     * This instance flag is separate from the static isExempt(Player), which is the one flag
     * checks; setting it does not stop violations from being counted.
     */
    public boolean isExempt() {
        return exempt;
    }

    public void setExempt(boolean exempt) {
        this.exempt = exempt;
    }

    public long getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(long lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public long getLastFoodTime() {
        return lastFoodTime;
    }

    public void setLastFoodTime(long lastFoodTime) {
        this.lastFoodTime = lastFoodTime;
    }

    public double getLastPitchDelta() {
        return lastPitchDelta;
    }

    public void setLastPitchDelta(double lastPitchDelta) {
        this.lastPitchDelta = lastPitchDelta;
    }

    public double getFallSpeed() {
        return fallSpeed;
    }

    public void setFallSpeed(double fallSpeed) {
        this.fallSpeed = fallSpeed;
    }

    public HashMap getInteractMap() {
        return interactMap;
    }

    public void setInteractMap(HashMap interactMap) {
        this.interactMap = interactMap;
    }

    public long getLastInteractTime() {
        return lastInteractTime;
    }

    public void setLastInteractTime(long lastInteractTime) {
        this.lastInteractTime = lastInteractTime;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getMissCount() {
        return missCount;
    }

    public void setMissCount(int missCount) {
        this.missCount = missCount;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public void setWindowCount(int windowCount) {
        this.windowCount = windowCount;
    }

    public Stopwatch getInventoryHistory() {
        return inventoryHistory;
    }

    public void setInventoryHistory(Stopwatch inventoryHistory) {
        this.inventoryHistory = inventoryHistory;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getOpenedSlot() {
        return openedSlot;
    }

    public void setOpenedSlot(int openedSlot) {
        this.openedSlot = openedSlot;
    }

    public int getPlaceCount() {
        return placeCount;
    }

    public void setPlaceCount(int placeCount) {
        this.placeCount = placeCount;
    }

    public Stopwatch getPlaceHistory() {
        return placeHistory;
    }

    public void setPlaceHistory(Stopwatch placeHistory) {
        this.placeHistory = placeHistory;
    }

    public int getLastAction() {
        return lastAction;
    }

    public void setLastAction(int lastAction) {
        this.lastAction = lastAction;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public long getLastFlushTime() {
        return lastFlushTime;
    }

    public void setLastFlushTime(long lastFlushTime) {
        this.lastFlushTime = lastFlushTime;
    }

    public int getFlushCount() {
        return flushCount;
    }

    public void setFlushCount(int flushCount) {
        this.flushCount = flushCount;
    }

    /**
     * Read by flag to decide whether this player receives debug lines for a reported check.
     */
    public Check getCheck() {
        return check;
    }

    /**
     * A player follows at most one check at a time; a new value replaces the previous choice, and
     * null stops all debug lines to this player.
     */
    public void setCheck(Check check) {
        this.check = check;
    }

    /**
     * Same field as getPendingCheck and getSession.
     */
    public PlayerChannelInjector getChannelInjector() {
        return channelInjector;
    }

    /**
     * Shares the field with setPendingCheck and setTracker.
     */
    public void setChannelInjector(PlayerChannelInjector injector) {
        this.channelInjector = injector;
    }

    /**
     * Called by the static getPing and, through it, by getLatency.
     */
    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    /**
     * There is no setter, so every caller gets the same Stopwatch created in the Player
     * constructor and shares its state.
     */
    public Stopwatch getPingTimer() {
        return pingTimer;
    }

    /**
     * Holds the last value written through any of the four cooldown setters.
     */
    public long getCooldownUntil() {
        return cooldownUntil;
    }

    /**
     * One of four setters writing the same field.
     */
    public void setCooldownUntil(long cooldownUntil) {
        this.cooldownUntil = cooldownUntil;
    }

    public int getActionCount() {
        return actionCount;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public int getBuffer() {
        return buffer;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public long getItemUseTime() {
        return itemUseTime;
    }

    public void setItemUseTime(long itemUseTime) {
        this.itemUseTime = itemUseTime;
    }

    public long getLastNanoTime() {
        return lastNanoTime;
    }

    public double getLastDistance() {
        return lastDistance;
    }

    public void setLastDistance(double lastDistance) {
        this.lastDistance = lastDistance;
    }

    public long getLastHitNanos() {
        return lastHitNanos;
    }

    public void setLastHitNanos(long lastHitNanos) {
        this.lastHitNanos = lastHitNanos;
    }

    public long getLastMoveNanos() {
        return lastMoveNanos;
    }

    public void setLastMoveNanos(long lastMoveNanos) {
        this.lastMoveNanos = lastMoveNanos;
    }

    public long getLastHitMillis() {
        return lastHitMillis;
    }

    public void setLastHitMillis(long lastHitMillis) {
        this.lastHitMillis = lastHitMillis;
    }

    public int getLastTargetId() {
        return lastTargetId;
    }

    public void setLastTargetId(int lastTargetId) {
        this.lastTargetId = lastTargetId;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    public int getSuspicion() {
        return suspicion;
    }

    public void setSuspicion(int suspicion) {
        this.suspicion = suspicion;
    }

    public double getYawDelta() {
        return yawDelta;
    }

    public void setYawDelta(double yawDelta) {
        this.yawDelta = yawDelta;
    }

    /**
     * Fixed Stopwatch created per record with no setter, like the decay timer below; callers share
     * and mutate the same object.
     */
    public Stopwatch getRepeatTimer() {
        return repeatTimer;
    }

    public Stopwatch getDecayTimer() {
        return decayTimer;
    }

    public long getBowDrawTime() {
        return bowDrawTime;
    }

    public void setBowDrawTime(long bowDrawTime) {
        this.bowDrawTime = bowDrawTime;
    }

    public long getLeftClickTime() {
        return leftClickTime;
    }

    public void setLeftClickTime(long leftClickTime) {
        this.leftClickTime = leftClickTime;
    }

    public Location getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(Location targetLocation) {
        this.targetLocation = targetLocation;
    }

    public Location getRecordedLocation() {
        return recordedLocation;
    }

    public void setRecordedLocation(Location recordedLocation) {
        this.recordedLocation = recordedLocation;
    }

    public long getRecordedTime() {
        return recordedTime;
    }

    public void setRecordedTime(long recordedTime) {
        this.recordedTime = recordedTime;
    }

    /**
     * Same fixed per-record Stopwatch pattern with no setter.
     */
    public Stopwatch getPlaceTimer() {
        return placeTimer;
    }

    public Location getSavedLocation() {
        return savedLocation;
    }

    public Vector getAverageMotion() {
        return averageMotion;
    }

    public void setAverageMotion(Vector averageMotion) {
        this.averageMotion = averageMotion;
    }

    public float getFallBuffer() {
        return fallBuffer;
    }

    public void setFallBuffer(float fallBuffer) {
        this.fallBuffer = fallBuffer;
    }

    public Vector getHorizontalVelocity() {
        return horizontalVelocity;
    }

    public void setHorizontalVelocity(Vector horizontalVelocity) {
        this.horizontalVelocity = horizontalVelocity;
    }

    public Vector getVerticalVelocity() {
        return verticalVelocity;
    }

    public void setVerticalVelocity(Vector verticalVelocity) {
        this.verticalVelocity = verticalVelocity;
    }

    public void setVelocityLocation(Location velocityLocation) {
        this.velocityLocation = velocityLocation;
    }

    public long getVelocityTime() {
        return velocityTime;
    }

    public void setVelocityTime(long velocityTime) {
        this.velocityTime = velocityTime;
    }

    public long getVelocityStartTime() {
        return velocityStartTime;
    }

    public void setVelocityStartTime(long velocityStartTime) {
        this.velocityStartTime = velocityStartTime;
    }

    public Vector getAverageMove() {
        return averageMove;
    }

    public void setAverageMove(Vector averageMove) {
        this.averageMove = averageMove;
    }

    public Vector getClosestHorizontalMove() {
        return closestHorizontalMove;
    }

    public void setClosestHorizontalMove(Vector closestHorizontalMove) {
        this.closestHorizontalMove = closestHorizontalMove;
    }

    public double getClosestVerticalMove() {
        return closestVerticalMove;
    }

    public void setClosestVerticalMove(double closestVerticalMove) {
        this.closestVerticalMove = closestVerticalMove;
    }

    public double getHorizontalSpeed() {
        return horizontalSpeed;
    }

    public void setHorizontalSpeed(double horizontalSpeed) {
        this.horizontalSpeed = horizontalSpeed;
    }

    public long getHitTime() {
        return hitTime;
    }

    public double getLastDeltaY() {
        return lastDeltaY;
    }

    public void setLastDeltaY(double lastDeltaY) {
        this.lastDeltaY = lastDeltaY;
    }

    public double getHorizontalDelta() {
        return horizontalDelta;
    }

    public void setHorizontalDelta(double horizontalDelta) {
        this.horizontalDelta = horizontalDelta;
    }

    public long getRegenTime() {
        return regenTime;
    }

    public void setRegenTime(long regenTime) {
        this.regenTime = regenTime;
    }

    public double getRegenHealth() {
        return regenHealth;
    }

    public void setRegenHealth(double regenHealth) {
        this.regenHealth = regenHealth;
    }

    public int getSneakCount() {
        return sneakCount;
    }

    public void setSneakCount(int sneakCount) {
        this.sneakCount = sneakCount;
    }

    /**
     * Fixed per-record Stopwatch; no setter exists to replace it.
     */
    public Stopwatch getSneakTimer() {
        return sneakTimer;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public long getLastSprintMillis() {
        return lastSprintMillis;
    }

    public void setLastSprintMillis(long lastSprintMillis) {
        this.lastSprintMillis = lastSprintMillis;
    }

    public long getLastSprintToggle() {
        return lastSprintToggle;
    }

    public void setLastSprintToggle(long lastSprintToggle) {
        this.lastSprintToggle = lastSprintToggle;
    }

    public long getLastTickTime() {
        return lastTickTime;
    }

    public void setLastTickTime(long lastTickTime) {
        this.lastTickTime = lastTickTime;
    }

    public double getLastSpeed() {
        return lastSpeed;
    }

    public void setLastSpeed(double lastSpeed) {
        this.lastSpeed = lastSpeed;
    }

    public long getLastExceedTime() {
        return lastExceedTime;
    }

    public void setLastExceedTime(long lastExceedTime) {
        this.lastExceedTime = lastExceedTime;
    }

    public float getRotationPitch() {
        return rotationPitch;
    }

    public void setRotationPitch(float rotationPitch) {
        this.rotationPitch = rotationPitch;
    }

    public float getRotationYaw() {
        return rotationYaw;
    }

    public void setRotationYaw(float rotationYaw) {
        this.rotationYaw = rotationYaw;
    }

    public int getRotationSkips() {
        return rotationSkips;
    }

    public void setRotationSkips(int rotationSkips) {
        this.rotationSkips = rotationSkips;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getPacketCounter() {
        return packetCounter;
    }

    public void setPacketCounter(int packetCounter) {
        this.packetCounter = packetCounter;
    }

    /**
     * Fixed per-record Stopwatch shared by every caller.
     */
    public Stopwatch getCounterTimer() {
        return counterTimer;
    }

    public int getTeleportCount() {
        return teleportCount;
    }

    public void setTeleportCount(int teleportCount) {
        this.teleportCount = teleportCount;
    }

    public long getPendingTicks() {
        return pendingTicks;
    }

    /**
     * This and the slow timer below are created per record and cannot be replaced through the
     * accessors.
     */
    public Stopwatch getFastTimer() {
        return fastTimer;
    }

    public Stopwatch getSlowTimer() {
        return slowTimer;
    }

    public void setSlowCounter(int slowCounter) {
        this.slowCounter = slowCounter;
    }

    public int getPlaceStreak() {
        return placeStreak;
    }

    public void setPlaceStreak(int placeStreak) {
        this.placeStreak = placeStreak;
    }

    public long getLastPlaceNanos() {
        return lastPlaceNanos;
    }

    public void setLastPlaceNanos(long lastPlaceNanos) {
        this.lastPlaceNanos = lastPlaceNanos;
    }

    public long getLastAlertTime() {
        return lastAlertTime;
    }

    public void setLastAlertTime(long lastAlertTime) {
        this.lastAlertTime = lastAlertTime;
    }

    public int getLastBlockX() {
        return lastBlockX;
    }

    public void setLastBlockX(int lastBlockX) {
        this.lastBlockX = lastBlockX;
    }

    public int getLastBlockZ() {
        return lastBlockZ;
    }

    public void setLastBlockZ(int lastBlockZ) {
        this.lastBlockZ = lastBlockZ;
    }

    public int getLastPlaceX() {
        return lastPlaceX;
    }

    public void setLastPlaceX(int lastPlaceX) {
        this.lastPlaceX = lastPlaceX;
    }

    public int getLastPlaceZ() {
        return lastPlaceZ;
    }

    public void setLastPlaceZ(int lastPlaceZ) {
        this.lastPlaceZ = lastPlaceZ;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setAirDistance(double airDistance) {
        this.airDistance = airDistance;
    }

    public double getSpeedDelta() {
        return speedDelta;
    }

    public void setSpeedDelta(double speedDelta) {
        this.speedDelta = speedDelta;
    }

    public double getLastRatio() {
        return lastRatio;
    }

    public void setLastRatio(double lastRatio) {
        this.lastRatio = lastRatio;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public Object getPauseSource() {
        return pauseSource;
    }

    public long getStateChangeNanos() {
        return stateChangeNanos;
    }

    public double getLastMotionX() {
        return lastMotionX;
    }

    public void setLastMotionX(double lastMotionX) {
        this.lastMotionX = lastMotionX;
    }

    public double getLastMotionZ() {
        return lastMotionZ;
    }

    public void setLastMotionZ(double lastMotionZ) {
        this.lastMotionZ = lastMotionZ;
    }

    public long getLastSpeedExceed() {
        return lastSpeedExceed;
    }

    public void setLastSpeedExceed(long lastSpeedExceed) {
        this.lastSpeedExceed = lastSpeedExceed;
    }

    /**
     * Returns the live map created in the Player constructor.
     */
    public HashMap<Long, Double[]> getSpeedSamples() {
        return speedSamples;
    }

    /**
     * Replaces the map outright; a caller still holding the old map no longer writes into the
     * record.
     */
    public void setSpeedSamples(HashMap<Long, Double[]> speedSamples) {
        this.speedSamples = speedSamples;
    }

    public double getYVelocity() {
        return yVelocity;
    }

    public double getNoSwingViolations() {
        return noSwingViolations;
    }

    public void setNoSwingViolations(double noSwingViolations) {
        this.noSwingViolations = noSwingViolations;
    }

    public int getNearbySwingCount() {
        return nearbySwingCount;
    }

    public void setNearbySwingCount(int nearbySwingCount) {
        this.nearbySwingCount = nearbySwingCount;
    }

    /**
     * Live map created per record, with no setter, like the show times map below.
     */
    public HashMap getHideTimes() {
        return hideTimes;
    }

    public HashMap getShowTimes() {
        return showTimes;
    }

    public int getGhostHandLevel() {
        return ghostHandLevel;
    }

    public void setGhostHandLevel(int ghostHandLevel) {
        this.ghostHandLevel = ghostHandLevel;
    }

    /**
     * Fixed per-record Stopwatch with no setter.
     */
    public Stopwatch getGhostHandTimer() {
        return ghostHandTimer;
    }

    public int getInteractLevel() {
        return interactLevel;
    }

    public void setInteractLevel(int interactLevel) {
        this.interactLevel = interactLevel;
    }

    /**
     * Fixed per-record Stopwatch with no setter.
     */
    public Stopwatch getInteractTimer() {
        return interactTimer;
    }

    public boolean isTargetExempt() {
        return targetExempt;
    }

    /**
     * Returns -1337 until setInventoryOpenTime is called.
     */
    public long getInventoryOpenTime() {
        return inventoryOpenTime;
    }

    public void setInventoryOpenTime(long inventoryOpenTime) {
        this.inventoryOpenTime = inventoryOpenTime;
    }

    public boolean isInventoryClickCheckActive() {
        return inventoryClickCheckActive;
    }

    public double getLastMoveDistance() {
        return lastMoveDistance;
    }

    public void setLastMoveDistance(double lastMoveDistance) {
        this.lastMoveDistance = lastMoveDistance;
    }

    public int getMoveViolations() {
        return moveViolations;
    }

    public void setMoveViolations(int moveViolations) {
        this.moveViolations = moveViolations;
    }

    public long getLastItemHeldTime() {
        return lastItemHeldTime;
    }

    public void setLastItemHeldTime(long lastItemHeldTime) {
        this.lastItemHeldTime = lastItemHeldTime;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public void setTotalHits(int totalHits) {
        this.totalHits = totalHits;
    }

    public int getBlockHits() {
        return blockHits;
    }

    public void setBlockHits(int blockHits) {
        this.blockHits = blockHits;
    }

    public long getLastAttackNanos() {
        return lastAttackNanos;
    }

    public void setLastAttackNanos(long lastAttackNanos) {
        this.lastAttackNanos = lastAttackNanos;
    }

    public long getLastRotationNanos() {
        return lastRotationNanos;
    }

    public void setLastRotationNanos(long lastRotationNanos) {
        this.lastRotationNanos = lastRotationNanos;
    }

    /**
     * Returns lastYawChange, the value stored by setLastYawChange.
     */
    public double getAimFactor() {
        return lastYawChange;
    }

    /**
     * The value written here is read back only through getAimFactor.
     */
    public void setLastYawChange(double lastYawChange) {
        this.lastYawChange = lastYawChange;
    }

    public int getNoPitchMoves() {
        return noPitchMoves;
    }

    public void setNoPitchMoves(int noPitchMoves) {
        this.noPitchMoves = noPitchMoves;
    }

    /**
     * Fixed per-record Stopwatch with no setter.
     */
    public Stopwatch getHitDecayTimer() {
        return hitDecayTimer;
    }

    /**
     * Writes channelInjector, the same field as setPendingCheck and setChannelInjector.
     */
    public void setTracker(PlayerChannelInjector injector) {
        this.channelInjector = injector;
    }

    /**
     * Returns channelInjector, the same object as getPendingCheck and getChannelInjector.
     */
    public PlayerChannelInjector getSession() {
        return channelInjector;
    }

    /**
     * Returns the current horizontalSpeed, the same value as getHorizontalSpeed.
     */
    public double getPreviousHorizontalSpeed() {
        return horizontalSpeed;
    }

    /**
     * Writes the shared cooldownUntil field.
     */
    public void setCooldownEnd(long cooldownUntil) {
        this.cooldownUntil = cooldownUntil;
    }

    /**
     * Writes the same cooldownUntil field as the other cooldown setters, so a place cooldown and
     * an item-held cooldown cannot be held at the same time.
     */
    public void setPlaceCooldown(long cooldownUntil) {
        this.cooldownUntil = cooldownUntil;
    }

    /**
     * Also writes cooldownUntil, replacing any value set by the other three setters.
     */
    public void setItemHeldCooldown(long cooldownUntil) {
        this.cooldownUntil = cooldownUntil;
    }

    /**
     * Stores moveDistance, which only getMoveDistance reads.
     */
    public void setMoveDistance(double moveDistance) {
        this.moveDistance = moveDistance;
    }

    public double getMoveDistance() {
        return moveDistance;
    }
}
