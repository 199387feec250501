// Stand-in for the ProtocolLib API type used by the plugin; not the real ProtocolLib.
package com.comphenix.protocol.events;

import java.util.*;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected Plugin plugin;
    protected ListenerPriority listenerPriority;
    private final Set<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        this.plugin = plugin;
        this.listenerPriority = listenerPriority;
        this.types = Collections.unmodifiableSet(new LinkedHashSet<PacketType>(Arrays.asList(types)));
    }

    public Set<PacketType> getTypes() { return types; }
    public ListenerPriority getPriority() { return listenerPriority; }
    @Override public Plugin getPlugin() { return plugin; }
    @Override public void onPacketSending(PacketEvent event) { }
    @Override public void onPacketReceiving(PacketEvent event) { }
}
