// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.event;

/** Called in this order: LOWEST first, MONITOR last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
