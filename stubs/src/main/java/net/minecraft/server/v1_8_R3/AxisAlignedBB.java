// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** a..f = minX, minY, minZ, maxX, maxY, maxZ. */
public class AxisAlignedBB {
    public final double a;
    public final double b;
    public final double c;
    public final double d;
    public final double e;
    public final double f;

    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.a = Math.min(minX, maxX);
        this.b = Math.min(minY, maxY);
        this.c = Math.min(minZ, maxZ);
        this.d = Math.max(minX, maxX);
        this.e = Math.max(minY, maxY);
        this.f = Math.max(minZ, maxZ);
    }
}
