/*
 * Registers a ProtocolLib listener for server-sent entity metadata packets as soon as an instance
 * is constructed, passing this check and the plugin instance to MetadataPacketListener.
 */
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
    MetadataPacketListener metadataListener = new MetadataPacketListener(this, Main.getPluginInstance(), ListenerPriority.NORMAL, new PacketType.Play.Server[] { PacketType.Play.Server.ENTITY_METADATA });
    try
    {
      // The listener is added only when the protocol manager does not already hold an equal one.
      if (!ProtocolLibrary.getProtocolManager().getPacketListeners().contains(metadataListener)) {
        ProtocolLibrary.getProtocolManager().addPacketListener(metadataListener);
      }
    }
    catch (RuntimeException exception)
    {
      throw exception;
    }
  }
}
