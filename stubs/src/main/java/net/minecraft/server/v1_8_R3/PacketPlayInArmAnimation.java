// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInArmAnimation implements Packet {
    public long timestamp = System.currentTimeMillis();
}
