// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();
    World getWorld();
    int getEntityId();
    UUID getUniqueId();
    EntityType getType();
    boolean teleport(Location location);
    boolean teleport(Entity destination);
    float getFallDistance();
    void setFallDistance(float distance);
    boolean isInsideVehicle();
    boolean isOnGround();
    boolean isDead();
    boolean isValid();
    void remove();
    Vector getVelocity();
    void setVelocity(Vector velocity);
    Server getServer();
}
