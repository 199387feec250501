// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/** The one world "world": blocks set by hand over a flat STONE floor (y 0..3, so players stand at y = 4.0). */
public class CraftWorld implements World {
    public static final int FLOOR_TOP = 3;

    private final String name;
    private final Map<Long, Material> blocks = new ConcurrentHashMap<Long, Material>();
    private final List<CraftEntity> entities = new CopyOnWriteArrayList<CraftEntity>();
    private volatile Difficulty difficulty = Difficulty.EASY;

    public CraftWorld(String name) { this.name = name; }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    public Material getType(int x, int y, int z) {
        Material m = blocks.get(key(x, y, z));
        if (m != null) {
            return m;
        }
        return y >= 0 && y <= FLOOR_TOP ? Material.STONE : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) { blocks.put(key(x, y, z), type); }

    /** On ground: a solid block just under the feet, anywhere under the 0.6 wide box of a player. */
    public boolean isOnGround(Location l) {
        int y = Location.locToBlock(l.getY() - 0.001);
        for (double dx = -0.3; dx <= 0.3; dx += 0.6) {
            for (double dz = -0.3; dz <= 0.3; dz += 0.6) {
                if (getType(Location.locToBlock(l.getX() + dx), y, Location.locToBlock(l.getZ() + dz)).isSolid()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addEntity(CraftEntity entity) { entities.add(entity); }
    public void removeEntity(CraftEntity entity) { entities.remove(entity); }

    public CraftEntity getEntityById(int id) {
        for (CraftEntity e : entities) {
            if (e.getEntityId() == id) {
                return e;
            }
        }
        return null;
    }

    @Override public String getName() { return name; }
    @Override public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    @Override public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
    @Override public Chunk getChunkAt(int x, int z) { return new CraftChunk(this, x, z); }
    @Override public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }
    @Override public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }

    @Override
    public List<LivingEntity> getLivingEntities() {
        return entities.stream().filter(e -> e instanceof LivingEntity).map(e -> (LivingEntity) e).collect(Collectors.toList());
    }

    @Override
    public List<Player> getPlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).collect(Collectors.toList());
    }

    @Override public Difficulty getDifficulty() { return difficulty; }
    @Override public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    @Override public Location getSpawnLocation() { return new Location(this, 0.5, FLOOR_TOP + 1, 0.5); }
    @Override public String toString() { return "CraftWorld{name=" + name + "}"; }

    /** A 16x16 column of the world. */
    public static final class CraftChunk implements Chunk {
        private final CraftWorld world;
        private final int x;
        private final int z;

        CraftChunk(CraftWorld world, int x, int z) {
            this.world = world;
            this.x = x;
            this.z = z;
        }

        @Override public int getX() { return x; }
        @Override public int getZ() { return z; }
        @Override public World getWorld() { return world; }

        @Override
        public Entity[] getEntities() {
            List<Entity> out = new ArrayList<Entity>();
            for (CraftEntity e : world.entities) {
                Location l = e.getLocation();
                if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z) {
                    out.add(e);
                }
            }
            return out.toArray(new Entity[0]);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CraftChunk && ((CraftChunk) o).world == world && ((CraftChunk) o).x == x
                    && ((CraftChunk) o).z == z;
        }

        @Override public int hashCode() { return 31 * x + z; }
        @Override public String toString() { return "CraftChunk{x=" + x + ",z=" + z + "}"; }
    }
}
