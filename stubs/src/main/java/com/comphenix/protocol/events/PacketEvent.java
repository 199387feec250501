// Stand-in for the ProtocolLib API type used by the plugin; not the real ProtocolLib.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import org.bukkit.entity.Player;

/** Stand-in: the packet is the raw NMS object (real ProtocolLib wraps it in a PacketContainer). */
public class PacketEvent {
    private final Object packet;
    private final PacketType type;
    private final Player player;
    private final boolean serverPacket;
    private boolean cancel;

    public PacketEvent(Object packet, PacketType type, Player player, boolean serverPacket) {
        this.packet = packet;
        this.type = type;
        this.player = player;
        this.serverPacket = serverPacket;
    }

    public Object getPacket() { return packet; }
    public PacketType getPacketType() { return type; }
    public Player getPlayer() { return player; }
    public boolean isServerPacket() { return serverPacket; }
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
