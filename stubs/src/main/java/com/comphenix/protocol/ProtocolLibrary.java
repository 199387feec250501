// Stand-in for the ProtocolLib API type used by the plugin; not the real ProtocolLib.
package com.comphenix.protocol;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.comphenix.protocol.events.PacketListener;
import com.google.common.collect.ImmutableSet;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** Stand-in: keeps the listeners the plugin adds; the stand-in server sends no packet through them. */
public final class ProtocolLibrary {
    private static final SimpleManager MANAGER = new SimpleManager();

    private ProtocolLibrary() {
    }

    public static ProtocolManager getProtocolManager() { return MANAGER; }

    /** Host only: forget every listener (a new stand-in server starts clean). */
    public static void reset() { MANAGER.listeners.clear(); }

    private static final class SimpleManager implements ProtocolManager {
        private final Set<PacketListener> listeners = new LinkedHashSet<PacketListener>();

        @Override
        public synchronized ImmutableSet<PacketListener> getPacketListeners() { return ImmutableSet.copyOf(listeners); }
        @Override
        public synchronized void addPacketListener(PacketListener listener) {
            listeners.add(listener);
            ((CraftServer) Bukkit.getServer()).print("[protocollib] listener added: " + listener.getClass().getSimpleName());
        }
        @Override public synchronized void removePacketListener(PacketListener listener) { listeners.remove(listener); }

        /** Resends the entity to the observers: the stand-in prints it. */
        @Override
        public void updateEntity(Entity entity, List<Player> observers) {
            for (Player p : observers) {
                ((CraftServer) Bukkit.getServer()).print("[protocollib] update entity " + entity.getEntityId() + " for " + p.getName());
            }
        }
    }
}
