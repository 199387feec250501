// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.ReferenceCountUtil;

/**
 * The handler named "packet_handler" at the end of the player's pipeline: inbound packets that reach it are
 * consumed (the host has already turned them into events); exceptions that reach it are reported.
 */
public class NetworkManager extends ChannelInboundHandlerAdapter {
    public Channel channel;
    private final java.util.function.Consumer<String> log;
    private final String owner;

    public NetworkManager(String owner, java.util.function.Consumer<String> log) {
        this.owner = owner;
        this.log = log;
    }

    public void handle(Packet packet) {
        channel.writeAndFlush(packet);
        if (channel instanceof EmbeddedChannel) {
            ((EmbeddedChannel) channel).runPendingTasks();
        }
    }
    @Override public void channelRead(ChannelHandlerContext ctx, Object msg) { ReferenceCountUtil.release(msg); }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        log.accept("[server] exception in the channel of " + owner + ": " + cause);
    }
}
