// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
    boolean isBanned();
}
