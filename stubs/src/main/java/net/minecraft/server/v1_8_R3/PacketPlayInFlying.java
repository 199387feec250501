// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** Inbound movement packet; the subclasses carry position, look or both, as in 1.8.8. */
public class PacketPlayInFlying implements Packet {
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;
    protected boolean f;
    protected boolean hasPos;
    protected boolean hasLook;

    public PacketPlayInFlying() {
    }

    public PacketPlayInFlying(boolean onGround) { this.f = onGround; }
    public double a() { return x; }
    public double b() { return y; }
    public double c() { return z; }
    public float d() { return yaw; }
    public float e() { return pitch; }
    public boolean f() { return f; }
    public boolean g() { return hasPos; }
    public boolean h() { return hasLook; }

    public static class PacketPlayInPosition extends PacketPlayInFlying {
        public PacketPlayInPosition(double x, double y, double z, boolean onGround) {
            super(onGround);
            this.x = x;
            this.y = y;
            this.z = z;
            this.hasPos = true;
        }
    }

    public static class PacketPlayInLook extends PacketPlayInFlying {
        public PacketPlayInLook(float yaw, float pitch, boolean onGround) {
            super(onGround);
            this.yaw = yaw;
            this.pitch = pitch;
            this.hasLook = true;
        }
    }

    public static class PacketPlayInPositionLook extends PacketPlayInFlying {
        public PacketPlayInPositionLook(double x, double y, double z, float yaw, float pitch, boolean onGround) {
            super(onGround);
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.hasPos = true;
            this.hasLook = true;
        }
    }
}
