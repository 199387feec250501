// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) { this.text = text; }
    @Override public String getText() { return text; }
    @Override public String toString() { return "TextComponent{text='" + text + "'}"; }
}
