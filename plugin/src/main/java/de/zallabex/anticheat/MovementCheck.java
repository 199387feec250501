package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.util.Vector;

public class MovementCheck extends CheckListener {
        private static final String[] strings;

        static {
                // Decodes two length-prefixed blobs of XOR-encoded strings into the string table
                String[] decoded = new String[8];
                int count = 0;
                String[] encoded = {"1NF\te\u000e\n*Tu\tr\u0004\u00061\u0006\t;\u001c4\te\u000e\n*Tu\tr\u0004\ft\u0019\u0016*E`\u0002uA\u001fu\u0006\u00031NF\u00061\u0006\t;\u001c4", "t\u0019\u0016*E`\u0002u[F"};
                char[] firstLengths = {'\u0003', '\n'};
                for (int part = 0; part < encoded.length; part++) {
                        String data = encoded[part];
                        int length = data.length();
                        int chunkLength = firstLengths[part];
                        int index = 0;
                        while (true) {
                                char[] chars = data.substring(index, index + chunkLength).toCharArray();
                                for (int i = 0; i < chars.length; i++) {
                                        int mask;
                                        switch (i % 7) {
                                                case 0:
                                                        mask = 17;
                                                        break;
                                                case 1:
                                                        mask = 97;
                                                        break;
                                                case 2:
                                                        mask = 102;
                                                        break;
                                                case 3:
                                                        mask = 79;
                                                        break;
                                                case 4:
                                                        mask = 38;
                                                        break;
                                                case 5:
                                                        mask = 20;
                                                        break;
                                                default:
                                                        mask = 103;
                                                        break;
                                        }
                                        chars[i] = (char) (chars[i] ^ mask);
                                }
                                decoded[count++] = new String(chars).intern();
                                index += chunkLength;
                                if (index >= length) {
                                        break;
                                }
                                chunkLength = data.charAt(index);
                                index++;
                        }
                }
                strings = decoded;
        }

        @Override
        public void onPlayerVelocity(PlayerVelocityEvent playerVelocityEvent) {
                Player player = playerVelocityEvent.getPlayer();
                if (PlayerData.isExempt(player)) {
                        return;
                }
                if (playerVelocityEvent.isCancelled()) {
                        return;
                }
                this.reset(player);
                PlayerData.getData(player).setHorizontalVelocity(playerVelocityEvent.getVelocity());
                PlayerData.getData(player).setVerticalVelocity(playerVelocityEvent.getVelocity());
                PlayerData.getData(player).setVelocityTime(System.currentTimeMillis());
                PlayerData.getData(player).setVelocityStartTime(System.currentTimeMillis());
                PlayerData.getData(player).setVelocityLocation(player.getLocation());
                if (this.round(playerVelocityEvent.getVelocity().getY()) == 0.0) {
                        this.reset(player);
                        return;
                }
                if (playerVelocityEvent.getVelocity().length() < 3.0 && playerVelocityEvent.getVelocity().length() > 0.04) {
                        return;
                }
                if (playerVelocityEvent.getVelocity().getX() == 0.0 && playerVelocityEvent.getVelocity().getY() < 0.0 && playerVelocityEvent.getVelocity().getZ() == 0.0) {
                        this.reset(player);
                        return;
                }
        }

        public void reset(Player player) {
                PlayerData.getData(player).setHorizontalVelocity(null);
                PlayerData.getData(player).setVerticalVelocity(null);
                PlayerData.getData(player).setClosestHorizontalMove(null);
                PlayerData.getData(player).setClosestVerticalMove(0.0);
        }

        @Override
        public void onPlayerMove(PlayerMoveEvent playerMoveEvent) {
                Player player = playerMoveEvent.getPlayer();
                boolean enabled2 = AntiCheatListener.enabled2;
                if (PlayerData.isExempt(player) || player.isDead()) {
                        this.reset(player);
                        return;
                }
                if (PlayerData.getData(player).getVelocityStartTime() + (long)(2 * PlayerData.getPing(player)) + 2 * Main.getLagMillis() + 500 < System.currentTimeMillis()) {
                        PlayerData.getData(player).setVelocityStartTime(0);
                }
                double dx = playerMoveEvent.getTo().getX() - playerMoveEvent.getFrom().getX();
                double dy = playerMoveEvent.getTo().getY() - playerMoveEvent.getFrom().getY();
                double dz = playerMoveEvent.getTo().getZ() - playerMoveEvent.getFrom().getZ();
                Vector move = new Vector(dx, dy, dz);
                if (PlayerData.getData(player).getAverageMove() == null) {
                        PlayerData.getData(player).setAverageMove(move);
                }
                Vector averageMove = new Vector((move.getX() + PlayerData.getData(player).getAverageMove().getX()) / 2.0, (move.getY() + PlayerData.getData(player).getAverageMove().getY()) / 2.0, (move.getZ() + PlayerData.getData(player).getAverageMove().getZ()) / 2.0);
                PlayerData.getData(player).setAverageMove(averageMove);
                if (PlayerData.getData(player).getVelocityTime() == 0) {
                        return;
                }
                if (PlayerData.getData(player).getHorizontalVelocity() != null && !CollisionChecks.isCeilingBlocked(playerMoveEvent.getTo()) && !CollisionChecks.isAtBlockEdge(playerMoveEvent.getTo())) {
                        Vector velocity = PlayerData.getData(player).getHorizontalVelocity();
                        double diffX = dx - velocity.getX();
                        double diffZ = dz - velocity.getZ();
                        double tolerance = CheckConfig.getCheckValue(Check.v1, MovementCheck.strings[3]);
                        if (!(diffX > tolerance || diffX < -tolerance || diffZ > tolerance || diffZ < -tolerance)) {
                                PlayerData.getData(player).setHorizontalVelocity(null);
                        }
                        double distance = Math.sqrt(diffX * diffX + diffZ * diffZ);
                        if (PlayerData.getData(player).getClosestHorizontalMove() != null) {
                                double closestX = PlayerData.getData(player).getClosestHorizontalMove().getX() - velocity.getX();
                                double closestZ = PlayerData.getData(player).getClosestHorizontalMove().getZ() - velocity.getZ();
                                double closestDistance = Math.sqrt(closestX * closestX + closestZ * closestZ);
                                if (closestDistance > distance) {
                                        PlayerData.getData(player).setClosestHorizontalMove(new Vector(dx, 0.0, dz));
                                        if (enabled2) {
                                                PlayerData.getData(player).setClosestHorizontalMove(new Vector(dx, 0.0, dz));
                                        }
                                }
                        } else {
                                PlayerData.getData(player).setClosestHorizontalMove(new Vector(dx, 0.0, dz));
                        }
                        if (PlayerData.getData(player).getAverageMove().getX() > 0.0 && diffX > 0.0) {
                                diffX -= PlayerData.getData(player).getAverageMove().getX();
                        }
                        if (PlayerData.getData(player).getAverageMove().getX() < 0.0 && diffX < 0.0) {
                                diffX -= PlayerData.getData(player).getAverageMove().getX();
                        }
                        if (PlayerData.getData(player).getAverageMove().getZ() > 0.0 && diffZ > 0.0) {
                                diffZ -= PlayerData.getData(player).getAverageMove().getZ();
                        }
                        if (PlayerData.getData(player).getAverageMove().getZ() < 0.0 && diffZ < 0.0) {
                                diffZ -= PlayerData.getData(player).getAverageMove().getZ();
                        }
                        if (!(diffX > tolerance || diffX < -tolerance || diffZ > tolerance || diffZ < -tolerance)) {
                                PlayerData.getData(player).setHorizontalVelocity(null);
                        }
                        if (PlayerData.getData(player).getClosestHorizontalMove() != null) {
                                double closestX = PlayerData.getData(player).getClosestHorizontalMove().getX() - velocity.getX();
                                double closestZ = PlayerData.getData(player).getClosestHorizontalMove().getZ() - velocity.getZ();
                                double closestDistance = Math.sqrt(closestX * closestX + closestZ * closestZ);
                                if (closestDistance > distance) {
                                        PlayerData.getData(player).setClosestHorizontalMove(new Vector(dx, 0.0, dz));
                                        if (enabled2) {
                                                PlayerData.getData(player).setClosestHorizontalMove(new Vector(dx, 0.0, dz));
                                        }
                                }
                        } else {
                                PlayerData.getData(player).setClosestHorizontalMove(new Vector(dx, 0.0, dz));
                        }
                        if (PlayerData.getData(player).getVelocityTime() + (long)(2 * PlayerData.getPing(player)) + 2 * Main.getLagMillis() + 100 < System.currentTimeMillis() && PlayerData.getData(player).getHorizontalVelocity() != null) {
                                if (!PlayerData.flag(player, Check.v1, String.valueOf(MovementCheck.strings[7]) + this.round(velocity.getX()) + MovementCheck.strings[0] + this.round(velocity.getZ()) + MovementCheck.strings[6] + this.round(PlayerData.getData(player).getClosestHorizontalMove().getX()) + MovementCheck.strings[5] + this.round(PlayerData.getData(player).getClosestHorizontalMove().getZ()), Status.FLAG_ACTION)) {
                                        this.reset(player);
                                        return;
                                }
                                this.scheduleReset(player, velocity);
                                this.reset(player);
                        }
                }
                if (PlayerData.getData(player).getVerticalVelocity() != null && !CollisionChecks.isCeilingBlocked(playerMoveEvent.getTo())) {
                        Vector velocity = PlayerData.getData(player).getVerticalVelocity();
                        double diffY = dy - velocity.getY();
                        double tolerance = CheckConfig.getCheckValue(Check.v2, MovementCheck.strings[1]) * 1.2;
                        // Clear the expected velocity unless it differs by more than the tolerance, except on a jump from a half block
                        if (!(diffY > tolerance && velocity.getY() > 0.0 || diffY < -tolerance) || playerMoveEvent.getFrom().getY() % 0.5 == 0.0 && dy > 0.3 && dy < 0.44) {
                                PlayerData.getData(player).setVerticalVelocity(null);
                        }
                        if (PlayerData.getData(player).getClosestVerticalMove() != 0.0) {
                                if (PlayerData.getData(player).getClosestVerticalMove() - velocity.getY() > diffY && diffY > 0.0 || PlayerData.getData(player).getClosestVerticalMove() - velocity.getY() < diffY && diffY < 0.0) {
                                        PlayerData.getData(player).setClosestVerticalMove(dy);
                                        if (enabled2) {
                                                PlayerData.getData(player).setClosestVerticalMove(dy);
                                        }
                                }
                        } else {
                                PlayerData.getData(player).setClosestVerticalMove(dy);
                        }
                        if (PlayerData.getData(player).getVelocityTime() + (long)(2 * PlayerData.getPing(player)) + 2 * Main.getLagMillis() + 100 < System.currentTimeMillis() && PlayerData.getData(player).getVerticalVelocity() != null) {
                                if (!PlayerData.flag(player, Check.v2, String.valueOf(MovementCheck.strings[4]) + this.round(velocity.getY()) + MovementCheck.strings[2] + this.round(PlayerData.getData(player).getClosestVerticalMove()), Status.FLAG_ACTION)) {
                                        this.reset(player);
                                        return;
                                }
                                this.scheduleReset(player, velocity);
                                this.reset(player);
                        }
                }
                if (PlayerData.getData(player).getVelocityTime() == 0) {
                        return;
                }
                if (PlayerData.getData(player).getVelocityTime() + (long)(2 * PlayerData.getPing(player)) + 2 * Main.getLagMillis() + 100 < System.currentTimeMillis()) {
                        PlayerData.getData(player).setVelocityTime(0);
                        return;
                }
        }

        public double round(double value) {
                return (double)Math.round(value * 100.0) / 100.0;
        }

        @Override
        public void onPlayerTeleport(PlayerTeleportEvent playerTeleportEvent) {
                Player player = playerTeleportEvent.getPlayer();
                this.reset(player);
        }

        @Override
        public void onPlayerRespawn(PlayerRespawnEvent playerRespawnEvent) {
                Player player = playerRespawnEvent.getPlayer();
                this.reset(player);
        }

        public void scheduleReset(Player player, Vector velocity) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPluginInstance(), new ResetTask(this, player, velocity), 10);
        }
}
