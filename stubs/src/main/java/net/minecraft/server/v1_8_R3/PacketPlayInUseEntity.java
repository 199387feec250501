// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** a = target entity id, action = what the player does to it. */
public class PacketPlayInUseEntity implements Packet {
    private int a;
    private EnumEntityUseAction action;

    public PacketPlayInUseEntity() {
    }

    public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
        this.a = entityId;
        this.action = action;
    }

    public int getEntityId() { return a; }
    public EnumEntityUseAction a() { return action; }
    public enum EnumEntityUseAction { INTERACT, ATTACK, INTERACT_AT }
}
