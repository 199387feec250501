// Stand-in for the ProtocolLib API type used by the plugin; not the real ProtocolLib.
package com.comphenix.protocol.events;

import org.bukkit.plugin.Plugin;

public interface PacketListener {
    void onPacketSending(PacketEvent event);
    void onPacketReceiving(PacketEvent event);
    Plugin getPlugin();
}
