// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<PotionEffectType, PotionEffect>();
    private final double eyeHeight;
    private volatile double health = 20;

    public CraftLivingEntity(CraftServer server, CraftWorld world, EntityType type, Location location, UUID uuid,
            float width, float height) {
        super(server, world, type, location, uuid, width, height);
        this.eyeHeight = height * 0.85;
    }

    @Override public double getHealth() { return health; }
    @Override public void setHealth(double health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    @Override public double getMaxHealth() { return 20; }
    @Override public void damage(double amount) { setHealth(health - amount); }
    @Override public double getEyeHeight() { return eyeHeight; }
    @Override public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }
    /** Stand-in: the byte ids are not looked at; only air is transparent. */
    @Override public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) { return target(null, maxDistance); }

    @Override
    public Block getTargetBlock(Set<?> transparent, int maxDistance) {
        return target(transparent == null || transparent.isEmpty() ? null : transparent, maxDistance);
    }

    /** Walks the line of sight in 0.05 steps: the first block not in the transparent set (null: air only). */
    private Block target(Set<?> transparent, int maxDistance) {
        Location at = getEyeLocation();
        Vector step = at.getDirection().multiply(0.05);
        Block block = at.getBlock();
        for (double d = 0; d <= Math.min(Math.max(maxDistance, 1), 120); d += 0.05, at.add(step)) {
            block = at.getBlock();
            Material t = block.getType();
            if (transparent == null ? t != Material.AIR : !transparent.contains(t)) {
                break;
            }
        }
        return block;
    }

    @Override public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    /** As CraftBukkit: an effect of the same type stays unless forced. */
    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effects.containsKey(effect.getType()) && !force) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    @Override public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    @Override public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }

    /** Host only: one tick off every effect's duration. */
    public void tickEffects() {
        for (PotionEffect e : effects.values()) {
            if (e.getDuration() <= 1) {
                effects.remove(e.getType());
            } else {
                effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(),
                        e.isAmbient(), e.hasParticles()));
            }
        }
    }

    /** Host only (respawn): no effects, full health, alive. */
    public void reset() {
        effects.clear();
        health = getMaxHealth();
        markDead(false);
    }

    public static class CraftMonster extends CraftLivingEntity implements org.bukkit.entity.Monster {
        public CraftMonster(CraftServer server, CraftWorld world, EntityType type, Location location) {
            super(server, world, type, location, UUID.randomUUID(), 0.6F, 1.95F);
        }
    }

    public static class CraftZombie extends CraftMonster implements org.bukkit.entity.Zombie {
        public CraftZombie(CraftServer server, CraftWorld world, Location location) {
            super(server, world, EntityType.ZOMBIE, location);
        }
    }

    public static class CraftAnimals extends CraftLivingEntity implements org.bukkit.entity.Animals {
        public CraftAnimals(CraftServer server, CraftWorld world, EntityType type, Location location) {
            super(server, world, type, location, UUID.randomUUID(), 0.9F, 0.9F);
        }
    }
}
