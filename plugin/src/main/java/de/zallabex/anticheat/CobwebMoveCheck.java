package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class CobwebMoveCheck extends CheckListener {

    private static final String[] configKeys;

    // Decodes the config keys: chunks of the encoded string, each XORed with a 7-value key cycle
    static {
        String[] keys = new String[2];
        int index = 0;
        String encoded = "\u001ed6IH36\u0017\u0007\u001ed6HQ%6";
        int encodedLength = "\u001ed6IH36\u0017\u0007\u001ed6HQ%6".length();
        char chunkLength = '\b';
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 58;
                        break;
                    case 4:
                        key = 56;
                        break;
                    case 5:
                        key = 86;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            keys[index++] = new String(chars).intern();
            if ((position += chunkLength) >= encodedLength) {
                configKeys = keys;
                break;
            }
            chunkLength = encoded.charAt(position);
        }
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (PlayerData.isExempt(player)) {
            return;
        }

        if (event.getTo().getBlock().getType() == Material.WEB || event.getTo().getBlock().getRelative(0, 1, 0).getType() == Material.WEB) {

            if (event.getFrom().getBlock().getType() == Material.WEB || event.getFrom().getBlock().getRelative(0, 1, 0).getType() == Material.WEB) {
                // Vertical speed check
                double verticalSpeed = event.getTo().getY() - event.getFrom().getY();

                double verticalSpeedThreshold = CheckConfig.getCheckValue(Check.ns6, configKeys[1]);

                if (verticalSpeed > verticalSpeedThreshold) {
                    PlayerData.flag(player, Check.ns6, "", Status.BACKPORT);
                }
            }
        }

        // Horizontal speed check
        double deltaX = event.getTo().getX() - event.getFrom().getX();
        double deltaZ = event.getTo().getZ() - event.getFrom().getZ();
        double horizontalSpeed = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

        if (isBetweenWebs(event.getTo(), event.getFrom())) {

            double horizontalSpeedThreshold = CheckConfig.getCheckValue(Check.ns7, configKeys[0]);

            // More leniency on the speed when not on ground (y not a multiple of 0.5)
            double horizontalSpeedGroundAdjustement = event.getTo().getY() % 0.5 == 0 ? 0 : 0.06;

            if (horizontalSpeed > horizontalSpeedThreshold + horizontalSpeedGroundAdjustement) {
                double previousSpeedLimit = PlayerData.getData(player).getPreviousHorizontalSpeed() - 0.01;
                if(previousSpeedLimit < horizontalSpeed) {
                    PlayerData.flag(player, Check.ns7, "", Status.BACKPORT);
                }
            }
        }

        PlayerData.getData(player).setHorizontalSpeed(horizontalSpeed);

        // Vertical speed check
        if (event.getTo().getBlock().getType() == Material.WEB || event.getTo().getBlock().getRelative(0, 1, 0).getType() == Material.WEB) {
            if (event.getFrom().getBlock().getType() == Material.WEB || event.getFrom().getBlock().getRelative(0, 1, 0).getType() == Material.WEB) {
                double verticalSpeed = event.getTo().getY() - event.getFrom().getY();

                double verticalSpeedThreshold = 0.02;

                if (verticalSpeed > verticalSpeedThreshold) {
                    boolean isNotOnGroundAndGoingUp = event.getFrom().getY() % 0.5 != 0;
                    if (isNotOnGroundAndGoingUp) {
                        PlayerData.flag(player, Check.ns8, "", Status.BACKPORT);
                    }
                }
            }
        }

    }

    // Check if moving within web block
    public boolean isBetweenWebs(Location to, Location from) {
        if(CollisionChecks.isTouchingMaterial(to, Material.WEB) && CollisionChecks.isTouchingMaterial(from, Material.WEB)) {
            return true;
        }
        boolean toTouchingWebsOnTop = CollisionChecks.isTouchingMaterial(new Location(to.getWorld(), to.getX(), to.getY() + 1, to.getZ()), Material.WEB);
        if(toTouchingWebsOnTop) {
            boolean fromTouchingWebsOnTop = CollisionChecks.isTouchingMaterial(new Location(from.getWorld(), from.getX(), from.getY() + 1, from.getZ()), Material.WEB);
            if(!fromTouchingWebsOnTop) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
