package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Difficulty;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.potion.PotionEffectType;

public class RegenCheck extends CheckListener {
    private static final String[] regenMessages;

    @Override
    public void onEntityRegainHealth(EntityRegainHealthEvent entityRegainHealthEvent) {
        boolean enabled2 = AntiCheatListener.enabled2;
        if (entityRegainHealthEvent.getRegainReason() == EntityRegainHealthEvent.RegainReason.EATING || entityRegainHealthEvent.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN || entityRegainHealthEvent.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
            if (entityRegainHealthEvent.getEntity().getWorld().getDifficulty() == Difficulty.PEACEFUL) {
                return;
            }
            if (!(entityRegainHealthEvent.getEntity() instanceof Player)) {
                return;
            }
            Player player = (Player)entityRegainHealthEvent.getEntity();
            player.getName();
            if (PlayerData.isBypassed(player)) {
                return;
            }
            if (player.hasPotionEffect(PotionEffectType.REGENERATION)) {
                return;
            }
            if (PlayerData.get(player).getRegenTime() == 0L) {
                PlayerData.get(player).setRegenHealth(player.getHealth());
                PlayerData.get(player).setRegenTime(System.currentTimeMillis());
                if (!enabled2) {
                    return;
                }
            }
            long deltaMS = System.currentTimeMillis() - PlayerData.get(player).getRegenTime();
            int maxMS = Main.serverVersion.equalsIgnoreCase(regenMessages[1]) ? 1000 : 400;
            if (deltaMS < maxMS) {
                if (PlayerData.get(player).getRegenHealth() < player.getHealth() + entityRegainHealthEvent.getAmount()) {
                    if (PlayerData.flag(player, Check.fh1, new StringBuilder(regenMessages[2]).append(System.currentTimeMillis() - PlayerData.get(player).getRegenTime()).append(regenMessages[0]).toString(), Status.KICK)) {
                        entityRegainHealthEvent.setCancelled(true);
                    }
                }
                PlayerData.get(player).setRegenHealth(0.0);
                PlayerData.get(player).setRegenTime(0L);
                if (!enabled2) {
                    return;
                }
            }
            PlayerData.get(player).setRegenHealth(0.0);
            PlayerData.get(player).setRegenTime(0L);
        }
    }

    // decodes the XOR-obfuscated messages
    static {
        String[] decoded = new String[3];
        int count = 0;
        String charset = ")t\u000726\u00150bn{\u00126b-mSY:%s/l\u001d].0b8(";
        int k = ")t\u000726\u00150bn{\u00126b-mSY:%s/l\u001d].0b8(".length();
        char contentLength = '\u0002';
        int i = -1;
        while (true) {
            char[] parts = charset.substring(++i, i + contentLength).toCharArray();
            for (int j = 0; j < parts.length; ++j) {
                int key;
                switch (j % 7) {
                    case 0: {
                        key = 68;
                        break;
                    }
                    case 1: {
                        key = 7;
                        break;
                    }
                    case 2: {
                        key = 74;
                        break;
                    }
                    case 3: {
                        key = 8;
                        break;
                    }
                    case 4: {
                        key = 61;
                        break;
                    }
                    case 5: {
                        key = 60;
                        break;
                    }
                    default: {
                        key = 72;
                    }
                }
                parts[j] = (char)(parts[j] ^ key);
            }
            decoded[count++] = new String(parts).intern();
            if ((i += contentLength) >= k) {
                break;
            }
            contentLength = charset.charAt(i);
        }
        regenMessages = decoded;
    }
}
