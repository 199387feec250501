// Stand-in for the ProtocolLib API type used by the plugin; not the real ProtocolLib.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;
import com.google.common.collect.ImmutableSet;

public interface ProtocolManager {
    ImmutableSet<PacketListener> getPacketListeners();
    void addPacketListener(PacketListener listener);
    void removePacketListener(PacketListener listener);
}
