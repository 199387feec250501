// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity, Damageable {
    double getEyeHeight();
    Location getEyeLocation();
    /** 1.8 form: transparent block ids (null = air only). */
    Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
    /** Stand-in: Set<?> (real: Set<Material>) so that a bare null resolves to the HashSet form and raw Sets compile. */
    Block getTargetBlock(Set<?> transparent, int maxDistance);
    boolean addPotionEffect(PotionEffect effect);
    boolean addPotionEffect(PotionEffect effect, boolean force);
    boolean hasPotionEffect(PotionEffectType type);
    void removePotionEffect(PotionEffectType type);
    Collection<PotionEffect> getActivePotionEffects();
}
