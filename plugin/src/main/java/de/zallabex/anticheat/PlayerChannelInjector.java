package de.zallabex.anticheat;

import de.zallabex.nnc.events.PlayerCheckEvent;

import io.netty.channel.Channel;

import org.bukkit.Bukkit;
import org.bukkit.Location;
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
     * Called by the decoder for every packet the player sends: a movement packet adds to the player's packet
     * balance and counter (and its rotation is checked), an arm swing fires a PlayerCheckEvent, a dig starts or
     * stops the block check, a use-item packet marks the item use; all on the server thread. The swing time is
     * recorded as the swing arrives, before the attack the client sends with it
     */
    public static void dispatchPacket(PlayerChannelInjector owner, final Object packet, final Player player) {
        final String name = packet.getClass().getSimpleName();
        final boolean flying;
        final Location dug;
        final String digType;
        try {
            flying = Class.forName("net.minecraft.server." + Main.serverVersion + ".PacketPlayInFlying").isInstance(packet);
            // the block and the dig type of the 1.8 PacketPlayInBlockDig
            Object position = name.equals("PacketPlayInBlockDig") ? packet.getClass().getMethod("a").invoke(packet) : null;
            dug = position == null ? null : new Location(player.getWorld(),
                    (Integer) position.getClass().getMethod("getX").invoke(position),
                    (Integer) position.getClass().getMethod("getY").invoke(position),
                    (Integer) position.getClass().getMethod("getZ").invoke(position));
            digType = position == null ? null : packet.getClass().getMethod("c").invoke(packet).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (name.equals("PacketPlayInArmAnimation") && PlayerData.getData(player) != null) {
            PlayerData.getData(player).setLastSwingTime(System.currentTimeMillis());
        } else if (!flying && dug == null && !name.equals("PacketPlayInBlockPlace")) {
            return;
        }
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPluginInstance(), new Runnable() {
            public void run() {
                if (PlayerData.getData(player) == null) {
                    return;
                }
                if (name.equals("PacketPlayInBlockPlace")) {
                    AntiCheatListener2.markItemUse(player);
                    return;
                }
                if (dug != null) {
                    if (digType.equals("START_DESTROY_BLOCK")) {
                        BlockCheck.recordLocation(player, dug);
                    } else if (digType.equals("STOP_DESTROY_BLOCK")) {
                        BlockCheck.checkLocation(player, dug);
                    }
                    return;
                }
                if (!flying) {
                    Bukkit.getPluginManager().callEvent(new PlayerCheckEvent(player));
                    return;
                }
                PlayerData.getData(player).setSpeed(PlayerData.getData(player).getSpeed() + 1.0D);
                MovementListener.checkCounter(player);
                try {
                    // hasLook, yaw and pitch of the 1.8 PacketPlayInFlying
                    if ((Boolean) packet.getClass().getMethod("h").invoke(packet)) {
                        MovementListener.checkRotation(player, (Float) packet.getClass().getMethod("d").invoke(packet),
                                (Float) packet.getClass().getMethod("e").invoke(packet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
