// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Sync tasks run from heartbeat(tick) in the order they were scheduled; a task due at tick t runs when the server
 * runs tick t (delay 0 = the next tick). An async task runs at once on a thread of its own.
 */
public class CraftScheduler implements BukkitScheduler {
    private final Consumer<String> log;
    private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
    private int nextId = 1;
    private long currentTick;

    public CraftScheduler(Consumer<String> log) {
        this.log = log;
    }

    private final class Task implements BukkitTask, Runnable {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override public int getTaskId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public boolean isSync() { return period != -2; }
        @Override public void cancel() { cancelTask(id); }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                log.accept("[server] Task #" + id + " for " + owner.getDescription().getFullName()
                        + " generated an exception\n" + SimplePluginManager.describe(t));
            }
        }
    }

    /** period: -1 once, -2 async, else every period ticks. */
    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(delay, 0), period);
        if (period != -2) {
            tasks.put(task.id, task);
        }
        return task;
    }

    @Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1).id; }
    @Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1).id; }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(period, 1)).id;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task t = add(plugin, task, 0, -2);
        Thread thread = new Thread(t, "Stand-in async task #" + t.id);
        thread.setDaemon(true);
        thread.start();
        return t;
    }

    @Override public synchronized void cancelTask(int taskId) { tasks.remove(taskId); }
    @Override public synchronized void cancelTasks(Plugin plugin) { tasks.values().removeIf(t -> t.owner == plugin); }

    /** Runs the sync tasks due at this tick. */
    public void heartbeat(long tick) {
        List<Task> due = new ArrayList<Task>();
        synchronized (this) {
            currentTick = tick;
            for (Task t : tasks.values()) {
                if (t.nextRun <= tick) {
                    due.add(t);
                }
            }
        }
        for (Task t : due) {
            synchronized (this) {
                if (tasks.get(t.id) != t) {
                    continue;
                } else if (t.period > 0) {
                    t.nextRun = tick + t.period;
                } else {
                    tasks.remove(t.id);
                }
            }
            t.run();
        }
    }
}
