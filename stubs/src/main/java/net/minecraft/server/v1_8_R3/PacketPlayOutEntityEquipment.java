// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** a entity id, b slot, c item. */
public class PacketPlayOutEntityEquipment implements Packet {
    private int a;
    private int b;
    private ItemStack c;

    public PacketPlayOutEntityEquipment() {
    }

    public PacketPlayOutEntityEquipment(int id, int slot, ItemStack item) {
        this.a = id;
        this.b = slot;
        this.c = item;
    }
}
