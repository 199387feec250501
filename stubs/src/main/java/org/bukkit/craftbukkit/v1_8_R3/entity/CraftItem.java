// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;

/** A dropped item lying in the world (the plugin tells it apart by its class name). */
public class CraftItem extends CraftEntity {
    public CraftItem(CraftServer server, CraftWorld world, Location location) {
        super(server, world, EntityType.DROPPED_ITEM, location, UUID.randomUUID(), 0.25F, 0.25F);
    }
}
