package de.zallabex.anticheat;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;

/**
 * The packet listener PluginHookCheck adds to ProtocolLib for the packet types it is given; it keeps the
 * adapter's own handling of those packets
 */
class MetadataPacketListener
  extends PacketAdapter
{
  final PluginHookCheck check;

  MetadataPacketListener(PluginHookCheck check, Plugin plugin, ListenerPriority priority, PacketType... types)
  {
    super(plugin, priority, types);
    this.check = check;
  }
}
