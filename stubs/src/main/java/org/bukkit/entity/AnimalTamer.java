// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
    String getName();
    UUID getUniqueId();
}
