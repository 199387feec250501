package de.zallabex.anticheat;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;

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
