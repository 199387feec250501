// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.entity;

public interface Damageable extends Entity {
    double getHealth();
    void setHealth(double health);
    double getMaxHealth();
    void damage(double amount);
}
