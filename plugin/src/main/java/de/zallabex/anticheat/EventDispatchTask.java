/*
 * Each run broadcasts a new TickEvent through Bukkit's plugin manager, then calls Main.tick, in
 * that order.
 */
package de.zallabex.anticheat;

import org.bukkit.Bukkit;

import de.zallabex.nnc.events.TickEvent;

class EventDispatchTask
  implements Runnable
{
  final Main plugin;

  EventDispatchTask(Main plugin)
  {
    this.plugin = plugin;
  }

  public void run()
  {
    Bukkit.getPluginManager().callEvent(new TickEvent());

    Main.tick();
  }
}
