// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();
    boolean isOnGround();
    boolean isSprinting();
    void setSprinting(boolean sprinting);
    boolean isSneaking();
    void setSneaking(boolean sneak);
    boolean isFlying();
    void setFlying(boolean value);
    boolean getAllowFlight();
    void setAllowFlight(boolean flight);
    int getFoodLevel();
    void setFoodLevel(int value);
    void kickPlayer(String message);
    void hidePlayer(Player player);
    void showPlayer(Player player);
    boolean canSee(Player player);
}
