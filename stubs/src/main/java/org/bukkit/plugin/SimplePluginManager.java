// Stand-in for the Bukkit host part used to load and run the plugin; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * As in Bukkit: registerEvents takes the listener's @EventHandler methods (its public methods, inherited ones too,
 * and its own declared ones of any visibility) into the HandlerList of the nearest event class that declares
 * getHandlerList(); callEvent runs the event's HandlerList in priority order LOWEST..MONITOR, calling a handler
 * when the event is an instance of its parameter type. So EntityDamageByEntityEvent (no list of its own) reaches
 * EntityDamageEvent handlers, and PlayerTeleportEvent (own list) does not reach PlayerMoveEvent handlers.
 */
public final class SimplePluginManager implements PluginManager {
    private final Consumer<String> log;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    public SimplePluginManager(Consumer<String> log) {
        this.log = log;
    }

    public synchronized void addPlugin(Plugin plugin) { plugins.put(plugin.getName().toLowerCase(Locale.ROOT), plugin); }
    public synchronized void removePlugin(Plugin plugin) { plugins.values().remove(plugin); }
    @Override public synchronized Plugin getPlugin(String name) { return plugins.get(name.toLowerCase(Locale.ROOT)); }
    @Override public synchronized Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
    @Override public boolean isPluginEnabled(String name) { return isPluginEnabled(getPlugin(name)); }
    @Override public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugin.isEnabled(); }

    @Override
    public void enablePlugin(Plugin plugin) {
        log.accept("[server] Enabling " + plugin.getDescription().getFullName());
        try {
            JavaPluginLoader.setEnabled((JavaPlugin) plugin, true);
        } catch (Throwable t) {
            log.accept("[server] Error occurred while enabling " + plugin.getName() + "\n" + describe(t));
            disablePlugin(plugin);
        }
    }

    /** onDisable, then its listeners and tasks go. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            log.accept("[server] Disabling " + plugin.getDescription().getFullName());
            try {
                JavaPluginLoader.setEnabled((JavaPlugin) plugin, false);
            } catch (Throwable t) {
                log.accept("[server] Error occurred while disabling " + plugin.getName() + "\n" + describe(t));
            }
        }
        HandlerList.unregisterAll(plugin);
        plugin.getServer().getScheduler().cancelTasks(plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            Class<?>[] params = method.getParameterTypes();
            if (eh == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            HandlerList handlers = params.length == 1 && !Modifier.isStatic(method.getModifiers()) ? handlerList(params[0]) : null;
            if (handlers == null) {
                log.accept("[server] " + plugin.getName() + " could not register " + method.toGenericString()
                        + ": one Event parameter whose class (or a superclass) has a static getHandlerList() is needed");
                continue;
            }
            handlers.register(new RegisteredListener(listener, method, eh.priority(), plugin, eh.ignoreCancelled()));
        }
    }

    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null && c != Event.class && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                continue;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Calls the handlers; prints "[cancelled] EventName who" when the event ends cancelled. */
    @Override
    public void callEvent(Event event) {
        synchronized (this) {
            for (RegisteredListener rl : event.getHandlers().getRegisteredListeners()) {
                if (rl.getPlugin().isEnabled()) {
                    try {
                        rl.callEvent(event);
                    } catch (Throwable t) {
                        log.accept("[server] Could not pass event " + event.getEventName() + " to "
                                + rl.getPlugin().getDescription().getFullName() + "\n" + describe(t));
                    }
                }
            }
        }
        if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
            log.accept("[cancelled] " + event.getEventName() + " " + who(event));
        }
    }

    /** The player of the event (the attacker of a damage event), else its entity, else "-". */
    private static String who(Event e) {
        Object o = e instanceof PlayerEvent ? ((PlayerEvent) e).getPlayer()
                : e instanceof BlockBreakEvent ? ((BlockBreakEvent) e).getPlayer()
                : e instanceof BlockPlaceEvent ? ((BlockPlaceEvent) e).getPlayer()
                : e instanceof EntityDamageByEntityEvent ? ((EntityDamageByEntityEvent) e).getDamager()
                : e instanceof EntityEvent ? ((EntityEvent) e).getEntity()
                : e instanceof InventoryEvent ? ((InventoryEvent) e).getView().getPlayer() : "-";
        return name(o);
    }

    /** A player's name, TYPE#id for other entities. */
    public static String name(Object o) {
        return o instanceof Player ? ((Player) o).getName()
                : o instanceof Entity ? ((Entity) o).getType() + "#" + ((Entity) o).getEntityId() : String.valueOf(o);
    }

    /** A throwable and its causes, at most 12 frames each, as indented lines. */
    public static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            sb.append(c == t ? "  " : "\n  Caused by: ").append(c);
            StackTraceElement[] trace = c.getStackTrace();
            for (int i = 0; i < trace.length && i < 12; i++) {
                sb.append("\n    at ").append(trace[i]);
            }
            if (trace.length > 12) {
                sb.append("\n    ... ").append(trace.length - 12).append(" more");
            }
        }
        return sb.toString();
    }
}
