// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
    public final NetworkManager networkManager;
    public EntityPlayer player;

    public PlayerConnection(NetworkManager networkManager, EntityPlayer player) {
        this.networkManager = networkManager;
        this.player = player;
        player.playerConnection = this;
    }

    /** Writes the packet into the player's channel (through every handler the plugin added). */
    public void sendPacket(Packet packet) {
        if (packet != null) {
            networkManager.handle(packet);
        }
    }
}
