// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/** One per event class (a static field of the event, as in Bukkit); keeps its listeners in priority order. */
public class HandlerList {
    private static final List<HandlerList> ALL_LISTS = new ArrayList<HandlerList>();
    private final List<RegisteredListener> listeners = new ArrayList<RegisteredListener>();

    public HandlerList() {
        synchronized (ALL_LISTS) {
            ALL_LISTS.add(this);
        }
    }

    /** Adds after every listener of the same or a lower priority. */
    public synchronized void register(RegisteredListener listener) {
        int i = listeners.size();
        while (i > 0 && listeners.get(i - 1).getPriority().ordinal() > listener.getPriority().ordinal()) {
            i--;
        }
        listeners.add(i, listener);
    }

    public synchronized void unregister(Plugin plugin) {
        listeners.removeIf(l -> plugin == null || l.getPlugin() == plugin);
    }

    public synchronized RegisteredListener[] getRegisteredListeners() {
        return listeners.toArray(new RegisteredListener[0]);
    }

    /** Removes the plugin's listeners from every HandlerList (null: every listener). */
    public static void unregisterAll(Plugin plugin) {
        synchronized (ALL_LISTS) {
            for (HandlerList list : ALL_LISTS) {
                list.unregister(plugin);
            }
        }
    }

    public static void unregisterAll() {
        unregisterAll(null);
    }
}
