// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** A block's coordinates, as carried by the dig packet. */
public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
