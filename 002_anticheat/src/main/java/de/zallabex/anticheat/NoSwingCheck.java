/*
 * Flags players who damage an entity or break a block while their stored last-swing time is zero
 * or older than their ping plus 51 ms plus the average tick time. Each player's record from
 * PlayerDataManager holds the swing timestamps and a no-swing level. flag adds 10 to that level
 * and reports once it reaches 11, or 16 for nsw1 and nsw2. onTick multiplies every online player's
 * level by 0.97. onPlayerCheck stamps the swing time, so the two event handlers depend on it
 * having run.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import org.bukkit.Bukkit;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class NoSwingCheck extends CheckListener {

    @Override
    public void onEntityDamageByEntity(final EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player)) {
            return;
        }
        final Player player = (Player)event.getDamager();
        if (PlayerDataManager.isExempt(player)) {
            return;
        }
        // A last swing of zero means no swing was ever recorded, so the event is flagged without
        // any timing check.
        if (PlayerDataManager.getData(player).getLastSwing() == 0L) {
            // The event is cancelled only if flag returns true, which happens only when a report
            // succeeds.
            if (this.flag(player, Check.nsw1)) {
                event.setCancelled(true);
            }
            return;
        }
        final long lastSwing = PlayerDataManager.getData(player).getLastSwing();
        final int delay = (int)(System.currentTimeMillis() - lastSwing);
        // With ping 100 and an average tick of 50, the limit is 100 + 50 + 1 + 50 = 201 ms, so a
        // gap of 202 ms or more is flagged.
        if (delay > PlayerDataManager.getPing(player) + 50 + 1 + Main.getAverageTickMs()) {
            // Unlike the other branches, this one cancels before flagging, whatever flag returns.
            event.setCancelled(true);
            this.flag(player, Check.nsw2);
        }
    }
    
    @Override
    public void onBlockBreak(BlockBreakEvent event) {
        final Player player = event.getPlayer();
        if (PlayerDataManager.isExempt(player)) {
            return;
        }
        if (PlayerDataManager.getData(player).getLastSwing() == 0L) {
            if (this.flag(player, Check.nsw3)) {
                event.setCancelled(true);
            }
            return;
        }
        final long lastSwing = PlayerDataManager.getData(player).getLastSwing();
        try {
            if (System.currentTimeMillis() - lastSwing > PlayerDataManager.getPing(player) + 50 + 1 + Main.getAverageTickMs() && this.flag(player, Check.nsw4)) {
                event.setCancelled(true);
            }
        } catch (Exception ignored) {
            // failures of the late swing check leave the event untouched
        }
    }
    
    @Override
    public void onPlayerCheck(Player player) {
        if (PlayerDataManager.isExempt(player)) {
            return;
        }
        // The stamp is the current time, plus 1 ms if any animal, zombie or other player stands
        // within 5 blocks.
        PlayerDataManager.getData(player).setSwingTime(System.currentTimeMillis());
        int nearbyEntities = 0;
        for (final Entity entity : player.getLocation().getWorld().getEntities()) {
            if (entity != player && entity.getLocation().distance(player.getLocation()) < 5.0) {
                if (entity instanceof Animals || entity instanceof Zombie || entity instanceof Player) {
                    nearbyEntities++;
                }
            }
        }
        // an animal, zombie or player close by moves the stored swing time on by one
        if (nearbyEntities != 0) {
            PlayerDataManager.getData(player).setSwingTime(PlayerDataManager.getData(player).getSwingTime() + 1);
        }
    }
    
    /**
     * From a level of 0, one flag gives 10, which is below both limits. A second flag one tick
     * later gives 9.7 + 10 = 19.7, which reaches both 11 and 16.
     */
    public boolean flag(final Player player, final Check check) {
        int maxViolations = 11;
        PlayerDataManager.getData(player).setNoSwingLevel(PlayerDataManager.getData(player).getNoSwingLevel() + 10.0);
        final double violations = PlayerDataManager.getData(player).getNoSwingLevel();
        if (check == Check.nsw1 || check == Check.nsw2) {
            maxViolations = 16;
        }
        if (violations >= maxViolations) {
            // A successful report also sets a 4000 ms cooldown through PlayerCheckListener before
            // true is returned.
            if (PlayerDataManager.report(player, check, "")) {
                PlayerCheckListener.setCooldown(player, 4000L);
                return true;
            }
            return false;
        }
        return false;
    }
    
    @Override
    public void onTick() {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            PlayerDataManager.getData(player).setNoSwingLevel(PlayerDataManager.getData(player).getNoSwingLevel() * 0.97);
        }
    }
}
