// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.List;

public class PotionEffectType {
    private static final List<PotionEffectType> VALUES = new ArrayList<PotionEffectType>();
    public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType(2, "SLOW");
    public static final PotionEffectType FAST_DIGGING = new PotionEffectType(3, "FAST_DIGGING");
    public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP");
    public static final PotionEffectType REGENERATION = new PotionEffectType(10, "REGENERATION");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType(14, "INVISIBILITY");
    public static final PotionEffectType BLINDNESS = new PotionEffectType(15, "BLINDNESS");
    public static final PotionEffectType POISON = new PotionEffectType(19, "POISON");

    private final int id;
    private final String name;

    protected PotionEffectType(int id, String name) {
        this.id = id;
        this.name = name;
        VALUES.add(this);
    }

    public int getId() { return id; }
    public String getName() { return name; }
    @Override public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType t : VALUES) {
            if (t.name.equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }
}
