/*
 * Passes each inbound Netty message along unchanged and hands it, with the injector's player, to
 * PlayerChannelInjector.dispatchPacket.
 */
package de.zallabex.anticheat;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

class PacketDecoder extends MessageToMessageDecoder<Object>
{
    final PlayerChannelInjector owner;

    PacketDecoder(PlayerChannelInjector injector)
    {
        owner = injector;
    }

    protected void decode(ChannelHandlerContext context, Object packet, List<Object> out)
            throws Exception
    {
        try
        {
            // Adding the packet first means it still reaches later pipeline handlers even when
            // dispatching throws, because that exception is caught here.
            out.add(packet);
            PlayerChannelInjector.dispatchPacket(owner, packet, owner.player);
        }
        catch(Exception exception) { }
    }
}
