// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** Inbound dig packet: a() the block, c() what the player does to it, as in 1.8.8. */
public class PacketPlayInBlockDig implements Packet {
    private BlockPosition a;
    private EnumPlayerDigType c;

    public PacketPlayInBlockDig(BlockPosition position, EnumPlayerDigType type) {
        this.a = position;
        this.c = type;
    }

    public BlockPosition a() { return a; }
    public EnumPlayerDigType c() { return c; }
    public enum EnumPlayerDigType { START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK }
}
