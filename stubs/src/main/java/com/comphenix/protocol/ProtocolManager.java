// Stand-in for the ProtocolLib API type used by the plugin; not the real ProtocolLib.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;
import com.google.common.collect.ImmutableSet;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface ProtocolManager {
    ImmutableSet<PacketListener> getPacketListeners();
    void addPacketListener(PacketListener listener);
    void removePacketListener(PacketListener listener);
    void updateEntity(Entity entity, List<Player> observers);
}
