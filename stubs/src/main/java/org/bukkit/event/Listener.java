// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.event;

public interface Listener {
}
