// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
    boolean isPermissionSet(String name);
}
