// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

/** Any entity of the stand-in world; getHandle() gives its NMS side (bounding box). */
public class CraftEntity implements Entity {
    protected final CraftServer server;
    protected final CraftWorld world;
    private final int id;
    private final UUID uuid;
    private final EntityType type;
    protected volatile Location location;
    private volatile Vector velocity = new Vector();
    private volatile float fallDistance;
    protected volatile boolean dead;
    protected net.minecraft.server.v1_8_R3.Entity handle;

    public CraftEntity(CraftServer server, CraftWorld world, EntityType type, Location location, UUID uuid,
            float width, float height) {
        this.server = server;
        this.world = world;
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
        this.id = server.nextEntityId();
        this.handle = new net.minecraft.server.v1_8_R3.Entity(this, width, height);
    }

    public net.minecraft.server.v1_8_R3.Entity getHandle() { return handle; }

    /** Host only: moves the entity without any event. */
    public void setLocationInternal(Location l) { this.location = l.clone(); }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return world; }
    @Override public int getEntityId() { return id; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public EntityType getType() { return type; }

    @Override
    public boolean teleport(Location destination) {
        location = destination.clone();
        return true;
    }

    @Override public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }
    @Override public float getFallDistance() { return fallDistance; }
    @Override public void setFallDistance(float distance) { this.fallDistance = distance; }
    @Override public boolean isInsideVehicle() { return false; }
    @Override public boolean isOnGround() { return world.isOnGround(location); }
    @Override public boolean isDead() { return dead; }
    @Override public boolean isValid() { return !dead; }
    /** Host only. */
    public void markDead(boolean value) { this.dead = value; }

    @Override
    public void remove() {
        dead = true;
        world.removeEntity(this);
    }

    @Override public Vector getVelocity() { return velocity.clone(); }
    @Override public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    @Override public Server getServer() { return server; }
    @Override public boolean equals(Object o) { return o instanceof CraftEntity && ((CraftEntity) o).id == id; }
    @Override public int hashCode() { return 217 + id; }
    @Override public String toString() { return getClass().getSimpleName() + "{id=" + id + ",type=" + type + "}"; }
}
