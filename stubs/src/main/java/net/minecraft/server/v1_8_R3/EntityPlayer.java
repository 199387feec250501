// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import org.bukkit.entity.Player;

public class EntityPlayer extends Entity {
    private final GameProfile profile;
    /** Round-trip time in ms; the host keeps it equal to the player's ping. */
    public int ping;
    public PlayerConnection playerConnection;

    public EntityPlayer(Player bukkitPlayer, GameProfile profile) {
        super(bukkitPlayer, 0.6F, 1.8F);
        this.profile = profile;
    }

    public GameProfile getProfile() { return profile; }
    @Override public Player getBukkitEntity() { return (Player) bukkitEntity; }
}
