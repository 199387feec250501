// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.BanEntry;
import org.bukkit.BanList;

/** Bans by name; adding one prints "[ban] name: reason". A banned player cannot join until the ban expires. */
public class CraftBanList implements BanList {
    private final CraftServer server;
    private final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    public CraftBanList(CraftServer server) { this.server = server; }

    private static final class Entry implements BanEntry {
        private final String target;
        private final String reason;
        private final Date created = new Date();
        private final Date expires;
        private final String source;

        Entry(String target, String reason, Date expires, String source) {
            this.target = target;
            this.reason = reason;
            this.expires = expires;
            this.source = source;
        }

        @Override public String getTarget() { return target; }
        @Override public Date getCreated() { return (Date) created.clone(); }
        @Override public String getSource() { return source; }
        @Override public Date getExpiration() { return expires == null ? null : (Date) expires.clone(); }
        @Override public String getReason() { return reason; }

        boolean expired() {
            return expires != null && expires.before(new Date());
        }
    }

    @Override
    public BanEntry getBanEntry(String target) {
        Entry e = entries.get(target.toLowerCase(Locale.ROOT));
        if (e != null && e.expired()) {
            entries.remove(target.toLowerCase(Locale.ROOT));
            return null;
        }
        return e;
    }

    @Override
    public BanEntry addBan(String target, String reason, Date expires, String source) {
        Entry e = new Entry(target, reason == null ? "Banned by an operator." : reason, expires,
                source == null ? "(Unknown)" : source);
        entries.put(target.toLowerCase(Locale.ROOT), e);
        server.print("[ban] " + target + ": " + e.getReason());
        return e;
    }

    @Override public Set<BanEntry> getBanEntries() { return new LinkedHashSet<BanEntry>(entries.values()); }
    @Override public boolean isBanned(String target) { return getBanEntry(target) != null; }
    @Override public void pardon(String target) { entries.remove(target.toLowerCase(Locale.ROOT)); }
}
