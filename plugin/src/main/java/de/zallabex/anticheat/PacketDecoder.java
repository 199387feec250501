package de.zallabex.anticheat;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

class PacketDecoder extends MessageToMessageDecoder<Object>
{
    final PlayerChannelInjector owner;

    PacketDecoder(PlayerChannelInjector playerchannelinjector)
    {
        owner = playerchannelinjector;
    }

    protected void decode(ChannelHandlerContext channelhandlercontext, Object obj, List<Object> list)
            throws Exception
    {
        try
        {
            list.add(obj);
            PlayerChannelInjector.dispatchPacket(owner, obj, owner.player);
        }
        catch(Exception exception) { }
    }
}
