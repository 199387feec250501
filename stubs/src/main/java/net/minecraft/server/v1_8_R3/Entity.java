// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;

/** The NMS side of a stand-in entity: its bounding box follows the Bukkit entity's location. */
public class Entity {
    protected final org.bukkit.entity.Entity bukkitEntity;
    public float width;
    public float length;

    public Entity(org.bukkit.entity.Entity bukkitEntity, float width, float length) {
        this.bukkitEntity = bukkitEntity;
        this.width = width;
        this.length = length;
    }

    public int getId() { return bukkitEntity.getEntityId(); }
    public org.bukkit.entity.Entity getBukkitEntity() { return bukkitEntity; }

    public AxisAlignedBB getBoundingBox() {
        Location l = bukkitEntity.getLocation();
        double half = width / 2.0;
        return new AxisAlignedBB(l.getX() - half, l.getY(), l.getZ() - half, l.getX() + half, l.getY() + length,
                l.getZ() + half);
    }
}
