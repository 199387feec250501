package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class MovementCheck3 extends CheckListener {
   private static final String[] strings;

   @Override
   public void onPlayerMove(PlayerMoveEvent event) {
      Player player = event.getPlayer();
      boolean enabled2 = AntiCheatListener.enabled2;
      if(PlayerData.isExempt(player)) {
         return;
      }

      if(player.getLocation().getBlock().getType() == Material.LADDER || player.getLocation().getBlock().getType() == Material.VINE) {
         if((PlayerData.getData(player).getLastDeltaY() != 0.0D || event.getTo().getY() - event.getFrom().getY() > 0.42D)
               && (event.getTo().getY() - event.getFrom().getY() > CheckConfig.getCheckValue(Check.sl1, MovementCheck3.strings[0]) && PlayerData.getData(player).getLastDeltaY() > 0.12D || event.getTo().getY() - event.getFrom().getY() > 0.2D)
               && PlayerData.getData(player).getLastDeltaY() - 0.007D < event.getTo().getY() - event.getFrom().getY()
               && (event.getFrom().getY() % 0.5D != 0.0D || event.getTo().getY() - event.getFrom().getY() > 0.42D)
               && PlayerData.getData(player).getLastJumpTime() == 0L) {
            PlayerData.flag(player, Check.sl1, MovementCheck3.strings[4] + (double)Math.round((event.getFrom().getY() - event.getTo().getY()) * 100.0D) / 100.0D * -1.0D, Status.BACKPORT);
         }

         PlayerData.getData(player).setLastDeltaY(event.getTo().getY() - event.getFrom().getY());
         if(enabled2) {
            PlayerData.getData(player).setLastDeltaY(0.0D);
         }
      } else {
         PlayerData.getData(player).setLastDeltaY(0.0D);
      }

      // A boat close to the target location skips the swim check
      Iterator<Entity> iterator = player.getWorld().getEntities().iterator();
      boolean skipHasNext = enabled2;
      while(skipHasNext || iterator.hasNext()) {
         skipHasNext = false;
         Entity nearbyEntity = iterator.next();
         if(nearbyEntity.getLocation().distance(event.getTo()) < 4.0D && nearbyEntity.getType() == EntityType.BOAT) {
            if(enabled2) {
               PlayerData.getData(player).setHorizontalDelta(0.0D);
            }
            return;
         }
      }

      if(!player.hasPotionEffect(PotionEffectType.SPEED) && PlayerData.getData(player).getLastJumpTime() == 0L && CollisionChecks.isNearWater(player.getLocation()) && !CollisionChecks.isAtBlockEdge(event.getTo()) && !CollisionChecks.isAtBlockEdge(event.getFrom())) {
         Location from = new Location(player.getWorld(), event.getFrom().getX(), event.getFrom().getY() > event.getTo().getY()?event.getTo().getY():event.getFrom().getY(), event.getFrom().getZ());
         Location to = new Location(player.getWorld(), event.getTo().getX(), event.getTo().getY(), event.getTo().getZ());
         if(PlayerData.getData(player).getHorizontalDelta() != 0.0D && to.distance(from) > CheckConfig.getCheckValue(Check.sw1, MovementCheck3.strings[1]) && PlayerData.getData(player).getHorizontalDelta() - 0.003D <= to.distance(from)) {
            if(player.getInventory().getBoots() != null && player.getInventory().getBoots().containsEnchantment(Enchantment.DEPTH_STRIDER) && to.distance(from) < CheckConfig.getCheckValue(Check.sw1, MovementCheck3.strings[2]) + 0.2D * (double)player.getInventory().getBoots().getEnchantmentLevel(Enchantment.DEPTH_STRIDER) / 3.0D) {
               PlayerData.getData(player).setHorizontalDelta(to.distance(from));
               return;
            }

            double rounded = (double)Math.round(to.distance(from) * 100.0D) / 100.0D;
            PlayerData.flag(player, Check.sw1, MovementCheck3.strings[3] + rounded, Status.BACKPORT);
         }

         PlayerData.getData(player).setHorizontalDelta(to.distance(from));
         return;
      }

      PlayerData.getData(player).setHorizontalDelta(0.0D);
   }

   // Decodes the XOR-encoded message strings
   static {
      String[] decoded = new String[5];
      int count = 0;
      String packed = "n`{+\f[Eg\tpvj5\u000fNEfe\fgds,\u0014MTqhg=\u000e";
      int packedLength = packed.length();
      int chunkLength = 8;
      int index = -1;
      boolean secondPass = false;
      while(true) {
         index++;
         char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         for(int j = 0; j < chars.length; j++) {
            int key;
            switch(j % 7) {
            case 0:
               key = 3;
               break;
            case 1:
               key = 1;
               break;
            case 2:
               key = 3;
               break;
            case 3:
               key = 88;
               break;
            case 4:
               key = 124;
               break;
            case 5:
               key = 62;
               break;
            default:
               key = 32;
            }
            chars[j] = (char)(chars[j] ^ key);
         }

         decoded[count++] = new String(chars).intern();
         if((index += chunkLength) < packedLength) {
            chunkLength = packed.charAt(index);
            continue;
         }

         if(secondPass) {
            break;
         }

         secondPass = true;
         packed = "pqf=\u0018\u0004\u0000\r`mj5\u001e\u001eSsdf<F\u001e";
         packedLength = packed.length();
         chunkLength = 7;
         index = -1;
      }

      strings = decoded;
   }
}
