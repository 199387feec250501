package de.zallabex.anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;

public class PluginHookCheck
  extends CheckListener
{
  public PluginHookCheck()
  {
    registerListener();
  }
  
  public void registerListener()
  {
    MetadataPacketListener metadata_list = new MetadataPacketListener(this, Main.getPluginInstance(), ListenerPriority.NORMAL, new PacketType.Play.Server[] { PacketType.Play.Server.ENTITY_METADATA });
    try
    {
      if (!ProtocolLibrary.getProtocolManager().getPacketListeners().contains(metadata_list)) {
        ProtocolLibrary.getProtocolManager().addPacketListener(metadata_list);
      }
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
  }
}
