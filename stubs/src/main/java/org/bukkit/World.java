// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    Block getBlockAt(Location location);
    Chunk getChunkAt(int x, int z);
    Chunk getChunkAt(Location location);
    List<Entity> getEntities();
    List<LivingEntity> getLivingEntities();
    List<Player> getPlayers();
    Difficulty getDifficulty();
    void setDifficulty(Difficulty difficulty);
    Location getSpawnLocation();
}
