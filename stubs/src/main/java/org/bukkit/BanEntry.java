// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit;

import java.util.Date;

public interface BanEntry {
    String getTarget();
    Date getCreated();
    String getSource();
    Date getExpiration();
    String getReason();
}
