// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.block;

import org.bukkit.*;

public interface Block {
    Material getType();
    void setType(Material type);
    Block getRelative(int modX, int modY, int modZ);
    Block getRelative(BlockFace face);
    Block getRelative(BlockFace face, int distance);
    BlockFace getFace(Block block);
    Location getLocation();
    World getWorld();
    Chunk getChunk();
    int getX();
    int getY();
    int getZ();
    boolean isEmpty();
    boolean isLiquid();
}
