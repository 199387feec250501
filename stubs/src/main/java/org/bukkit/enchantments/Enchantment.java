// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment PROTECTION_FALL = new Enchantment(2, "PROTECTION_FALL");
    public static final Enchantment DEPTH_STRIDER = new Enchantment(8, "DEPTH_STRIDER");
    public static final Enchantment KNOCKBACK = new Enchantment(19, "KNOCKBACK");

    private final int id;
    private final String name;

    protected Enchantment(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    @Override public String toString() { return "Enchantment[" + id + ", " + name + "]"; }
}
