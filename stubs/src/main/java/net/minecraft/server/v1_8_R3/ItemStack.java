// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

/** The NMS copy of a Bukkit ItemStack (what CraftItemStack.asNMSCopy returns). */
public final class ItemStack {
    public final String item;
    public int count;
    private final int damage;

    public ItemStack(String item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = damage;
    }

    public int getData() { return damage; }
    @Override public String toString() { return count + "x" + item + "@" + damage; }
}
