// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

public final class WorldSettings {
    private WorldSettings() {
    }

    public enum EnumGamemode {
        NOT_SET(-1, ""), SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"),
        SPECTATOR(3, "spectator");

        private final int id;
        private final String name;

        EnumGamemode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() { return id; }
        public String b() { return name; }

        public static EnumGamemode getById(int id) {
            for (EnumGamemode g : values()) {
                if (g.id == id) {
                    return g;
                }
            }
            return SURVIVAL;
        }
    }
}
