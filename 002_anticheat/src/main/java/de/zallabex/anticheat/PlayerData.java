package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class PlayerData {

    Player player;
    Location fromLocation = null;
    Location toLocation = null;
    Location lastLocation = null;
    long lastTime = 0;
    boolean flagged = false;
    int violations = 0;
    Stopwatch history;
    PacketTracker pendingCheck = null;
    Object attachment = null;
    long startTime = 0;
    Check lastCheck = null;
    int moveCount = 0;
    long lastPacketTime = -1;
    long lastEventTime = -1;
    int ticks = 0;
    Stopwatch movements;
    boolean enabled = true;
    Stopwatch jumps;
    long lastJumpTime = 0;
    int lastSlot = -1;
    int fallTicks = 0;
    Stopwatch teleports;
    Material lastMaterial;
    long lastMoveTime = 0;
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

    public PlayerData(Player player) {
        // shared flags are read before any other object is created here
        int instanceCount = PluginState.instanceCount;
        boolean active = PluginState.active;
        this.lastAttackTime = 0;
        this.lastDamageTime = 0;
        this.lastTeleportTime = 0;
        this.speed = 0.0;
        this.airTicks = 0;
        this.lastVelocityTime = 0;
        this.hits = 0;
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
        this.player = player;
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
        if (active)
            CheckListener.checksEnabled = !CheckListener.checksEnabled;
        if (CheckListener.countInstances)
            PluginState.instanceCount = instanceCount + 1;
    }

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

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getViolations() {
        return violations;
    }

    public void setViolations(int violations) {
        this.violations = violations;
    }

    public Stopwatch getHistory() {
        return history;
    }

    public void setHistory(Stopwatch history) {
        this.history = history;
    }

    public PacketTracker getPendingCheck() {
        return pendingCheck;
    }

    public void setPendingCheck(PacketTracker pendingCheck) {
        this.pendingCheck = pendingCheck;
    }

    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public long getStartTime() {
        return startTime;
    }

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

    public long getLastRespawnTime() {
        return lastRespawnTime;
    }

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
}
