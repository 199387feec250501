// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** Inbound use-item packet, sent for every right click; the plugin reads only its type. */
public class PacketPlayInBlockPlace implements Packet {
}
