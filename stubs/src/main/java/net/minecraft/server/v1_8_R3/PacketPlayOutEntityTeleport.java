// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** Private fields as in 1.8.8: a id, b/c/d fixed-point x/y/z, e yaw, f pitch, g on-ground. */
public class PacketPlayOutEntityTeleport implements Packet {
    private int a;
    private int b;
    private int c;
    private int d;
    private byte e;
    private byte f;
    private boolean g;

    public PacketPlayOutEntityTeleport() {
    }

    public PacketPlayOutEntityTeleport(int id, int x, int y, int z, byte yaw, byte pitch, boolean onGround) {
        this.a = id;
        this.b = x;
        this.c = y;
        this.d = z;
        this.e = yaw;
        this.f = pitch;
        this.g = onGround;
    }
}
