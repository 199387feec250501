// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** Stand-in marker: every packet class of the stand-in implements it (the real one is generic and serialisable). */
public interface Packet {
}
