// Stand-in for the ProtocolLib API type used by the plugin; not the real ProtocolLib.
package com.comphenix.protocol;

/**
 * Stand-in: PacketType.Play.Server is a subtype of PacketType and its constants are typed Server, so that
 * {@code new PacketType.Play.Server[]{PacketType.Play.Server.ENTITY_METADATA}} compiles.
 */
public class PacketType {
    private final String name;

    protected PacketType(String name) {
        this.name = name;
    }

    public String name() { return name; }
    @Override public String toString() { return "Play.Server." + name; }

    public static final class Play {
        private Play() {
        }

        public static class Server extends PacketType {
            public static final Server ENTITY_METADATA = new Server("ENTITY_METADATA");

            protected Server(String name) {
                super(name);
            }
        }
    }
}
