/*
 * Checks whether attacks and block breaks come after a recent swing. The handler at the
 * PlayerCheckEvent stores each player's swing time in PlayerData. The attack and block-break
 * handlers compare the time since that swing with a window built from ping and server lag. Misses
 * go through flag, which adds violations that each TickEvent decays by 3%, and a real flag fires
 * only once the total passes a threshold.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.PlayerCheckEvent;
import de.zallabex.nnc.events.TickEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class NoSwingCheck
extends CheckListener {
    @Override
    public void onEntityDamageByEntitySecondary(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player)) {
            return;
        }
        Player player = (Player)event.getDamager();
        if (PlayerData.isExempt(player)) {
            return;
        }
        // A swing time of zero means no swing was ever recorded for this player, so there is
        // nothing to measure against. In that case the attack is cancelled only if flag reports a
        // real flag.
        if (PlayerData.getData(player).getLastSwingTime() == 0L) {
            if (!this.flag(player, Check.nsw1)) return;
            event.setCancelled(true);
            return;
        }
        long lastSwing = PlayerData.getData(player).getLastSwingTime();
        long now = System.currentTimeMillis();
        int diff = (int)(now - lastSwing);
        // The window is ping plus 51 ms plus the lag estimate. For example, with 100 ms ping and
        // no lag the window is 151 ms, so a swing 200 ms earlier cancels the hit and adds
        // violations, whether or not flag fires.
        if (diff <= PlayerData.getPing(player) + 51 + Main.getLagMillis()) return;
        event.setCancelled(true);
        this.flag(player, Check.nsw2);
    }

    @Override
    public void onBlockBreak(BlockBreakEvent event) {
        if (PlayerData.isExempt(event.getPlayer())) {
            return;
        }
        if (PlayerData.getData(event.getPlayer()).getLastSwingTime() == 0L) {
            if (this.flag(event.getPlayer(), Check.nsw3))
                event.setCancelled(true);
            return;
        }
        long lastSwing = PlayerData.getData(event.getPlayer()).getLastSwingTime();
        try {
            long now = System.currentTimeMillis();
            long diff = now - lastSwing;
            // This uses the same window as the attack check, but the break is cancelled only when
            // flag returns true.
            if (diff <= PlayerData.getPing(event.getPlayer()) + 51 + Main.getLagMillis()) return;
            if (!this.flag(event.getPlayer(), Check.nsw4)) return;
            event.setCancelled(true);
        } catch (Exception e) {
            // errors during this check are ignored
        }
    }

    @Override
    public void onSecondCustomEvent(PlayerCheckEvent event) {
        Player player = event.getPlayer();
        if (PlayerData.isExempt(player)) {
            return;
        }
        PlayerData.getData(player).setLastSwingTime(System.currentTimeMillis());
        int nearby = 0;
        for (Entity entity : player.getLocation().getWorld().getEntities()) {
            // Only animals, zombies and other players within 5 blocks count, and the swinging
            // player is never counted.
            if (entity == player || !(entity.getLocation().distance(player.getLocation()) < 5.0) || !(entity instanceof Animals) && !(entity instanceof Zombie) && !(entity instanceof Player)) continue;
            ++nearby;
        }
        if (nearby == 0) {
            return;
        }
        // The count goes up by one per swing with any target nearby, not by the number of
        // entities.
        PlayerData.getData(player).setNearbySwingCount(PlayerData.getData(player).getNearbySwingCount() + 1);
    }

    public boolean flag(Player player, Check check) {
        PlayerData.getData(player).setNoSwingViolations(PlayerData.getData(player).getNoSwingViolations() + 10.0);
        // the attack checks need a higher violation level before flagging
        int max = 11;
        if (check == Check.nsw1 || check == Check.nsw2) {
            max = 16;
        }
        // One call adds 10, which never reaches either threshold alone. Two attack violations
        // reach 16 only while 10·0.97ⁿ+10 ≥ 16, that is, within 16 tick events of each other.
        if (!(PlayerData.getData(player).getNoSwingViolations() >= (double)max)) return false;
        if (!PlayerData.flag(player, check, "", Status.FLAG_ACTION)) return false;
        AntiCheatListener.applyCooldown(player, 4000L);
        return true;
    }

    @Override
    public void onCustomEvent(TickEvent event) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerData.getData(player).setNoSwingViolations(PlayerData.getData(player).getNoSwingViolations() * 0.97);
        }
    }
}
