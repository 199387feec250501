package de.zallabex.anticheat;

import com.comphenix.protocol.ProtocolLibrary;

import java.util.Arrays;

import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Hides an entity from one player and shows it to him again; showing needs ProtocolLib
 */
public class EntityVisibility {

    public static void hideEntity(Player player, Entity entity) {
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy();
        PacketSender.setField(destroy, "a", new int[]{entity.getEntityId()});
        PacketSender.sendPacket(destroy, player);
    }

    public static void showEntity(Player player, Entity entity) {
        ProtocolLibrary.getProtocolManager().updateEntity(entity, Arrays.asList(player));
    }
}
