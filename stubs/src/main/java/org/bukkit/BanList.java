// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit;

import java.util.Date;
import java.util.Set;

public interface BanList {
    enum Type { NAME, IP }

    BanEntry getBanEntry(String target);
    BanEntry addBan(String target, String reason, Date expires, String source);
    Set<BanEntry> getBanEntries();
    boolean isBanned(String target);
    void pardon(String target);
}
