// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, VILLAGER, BOAT, ARROW, DROPPED_ITEM;
}
