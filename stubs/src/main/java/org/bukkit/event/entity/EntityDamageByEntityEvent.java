// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** No HandlerList of its own (as in Bukkit): EntityDamageEvent handlers receive it too. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public Entity getDamager() { return damager; }
}
