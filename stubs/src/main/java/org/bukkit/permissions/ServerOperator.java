// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
    void setOp(boolean value);
}
