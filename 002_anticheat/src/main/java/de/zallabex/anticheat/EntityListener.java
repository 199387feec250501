/*
 * Forwards Bukkit events to an EntityTracker so it drops its state for entities that die, for
 * every entity in a chunk being unloaded, and for players who leave. The tracker is shared through
 * the final field and set once in the constructor.
 */
package de.zallabex.anticheat;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

class EntityListener implements Listener {
    final EntityTracker tracker;

    EntityListener(EntityTracker tracker) {
        this.tracker = tracker;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        // Death passes true as the second argument, while chunk unloads pass false, so the tracker
        // can treat the two cases differently.
        this.tracker.removeEntity(e.getEntity(), true);
    }

    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent e) {
        boolean flag = beta.beta;
        Entity[] entities = e.getChunk().getEntities();
        int length = entities.length;
        int index = 0;
        int check;
        if (flag) {
            check = 0;
        } else {
            check = 1;
        }

        // The loop alternates between a bounds test (check non-zero) and removing one entity
        // (check zero); with beta.beta false it starts on the bounds test, so an empty chunk
        // returns at once.
        while (true) {
            if (check != 0) {
                if (index >= length) {
                    return;
                }
                check = 0;
                continue;
            }
            Entity entity = entities[index];
            this.tracker.removeEntity(entity, false);
            index++;
            check = 1;
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        this.tracker.removePlayer(e.getPlayer());
    }
}
