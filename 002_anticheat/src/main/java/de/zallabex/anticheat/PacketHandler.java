/*
 * Netty duplex handler that shows every inbound and outbound message to a PacketTracker, then
 * forwards it down the pipeline unchanged.
 */
package de.zallabex.anticheat;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

class PacketHandler extends ChannelDuplexHandler {
    final PacketTracker tracker;

    PacketHandler(PacketTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object packet) throws Exception {
        this.tracker.handleIncoming(packet);
        // Without this super call the read would stop at this handler and never reach later
        // handlers.
        super.channelRead(ctx, packet);
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object packet, ChannelPromise promise) throws Exception {
        this.tracker.handleOutgoing(packet);
        // Passing the same promise on lets the caller still learn when the write completes.
        super.write(ctx, packet, promise);
    }
}
