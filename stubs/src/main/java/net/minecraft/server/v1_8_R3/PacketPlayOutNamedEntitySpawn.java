// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

import java.util.List;
import java.util.UUID;

/** Private fields as in 1.8.8: a id, b UUID, c/d/e fixed-point x/y/z, f yaw, g pitch, h item id, i watcher. */
public class PacketPlayOutNamedEntitySpawn implements Packet {
    private int a;
    private UUID b;
    private int c;
    private int d;
    private int e;
    private byte f;
    private byte g;
    private int h;
    private DataWatcher i;
    private List<Object> j;

    public PacketPlayOutNamedEntitySpawn() {
    }
}
