// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

public class PacketPlayOutPlayerInfo implements Packet {
    private EnumPlayerInfoAction a;
    private final List<PlayerInfoData> b = new ArrayList<PlayerInfoData>();

    public PacketPlayOutPlayerInfo() {
    }

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.a = action;
        for (EntityPlayer p : players) {
            b.add(new PlayerInfoData(p.getProfile(), p.ping, WorldSettings.EnumGamemode.SURVIVAL, null));
        }
    }

    public enum EnumPlayerInfoAction {
        ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
    }

    /** Non-static inner class, as in 1.8.8 (built as packet.new PlayerInfoData(...)). */
    public class PlayerInfoData {
        private final int b;
        private final WorldSettings.EnumGamemode c;
        private final GameProfile d;
        private final IChatBaseComponent e;

        public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gamemode,
                IChatBaseComponent listName) {
            this.d = profile;
            this.b = ping;
            this.c = gamemode;
            this.e = listName;
        }

        public GameProfile a() { return d; }
        public int b() { return b; }
        public WorldSettings.EnumGamemode c() { return c; }
        public IChatBaseComponent d() { return e; }
    }
}
