package de.zallabex.anticheat;

import de.zallabex.nnc.events.PlayerCheckEvent;

import io.netty.channel.Channel;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Puts a PacketDecoder into the player's netty pipeline, in front of the server's packet handler
 */
public class PlayerChannelInjector {

    private static final String HANDLER_NAME = "zallabex_decoder";

    final Player player;
    Channel channel;

    public PlayerChannelInjector(Player player) {
        this.player = player;
        try {
            // CraftPlayer.getHandle() -> EntityPlayer.playerConnection.networkManager.channel
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            Object connection = handle.getClass().getField("playerConnection").get(handle);
            Object networkManager = connection.getClass().getField("networkManager").get(connection);
            this.channel = (Channel) networkManager.getClass().getField("channel").get(networkManager);
            this.channel.pipeline().addBefore("packet_handler", HANDLER_NAME, new PacketDecoder(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uninject() {
        if (channel != null && channel.pipeline().get(HANDLER_NAME) != null) {
            channel.pipeline().remove(HANDLER_NAME);
        }
    }

    public void close() {
        uninject();
    }

    /**
     * Called by the decoder for every packet the player sends; an arm swing fires a PlayerCheckEvent
     * on the server thread
     */
    public static void dispatchPacket(PlayerChannelInjector owner, Object packet, final Player player) {
        if (!packet.getClass().getSimpleName().equals("PacketPlayInArmAnimation")) {
            return;
        }
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPluginInstance(), new Runnable() {
            public void run() {
                Bukkit.getPluginManager().callEvent(new PlayerCheckEvent(player));
            }
        });
    }
}
