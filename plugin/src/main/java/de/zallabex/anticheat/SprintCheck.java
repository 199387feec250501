package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;

public class SprintCheck extends CheckListener {
   private static final String[] strings;

   public static boolean hasSprintTicks(Player player) {
      return PlayerData.getData(player).getSprintTicks() != 0;
   }

   public static boolean hasNoSprintTicks(Player player) {
      return !hasSprintTicks(player);
   }

   @Override
   public void onEntityDamageByEntitySecondary(EntityDamageByEntityEvent event) {
      if(event.getDamager() instanceof Player) {
         PlayerData.getData((Player)event.getDamager()).setSprinting(true);
      }
   }

   @Override
   public void onPlayerToggleSprint(PlayerToggleSprintEvent event) {
      Player player = event.getPlayer();
      PlayerData.getData(player).setSprinting(event.isSprinting());
      if(!PlayerData.isBypassed(player)) {
         long timeDelta = System.nanoTime() - PlayerData.getData(player).getLastSprintToggle();
         if(timeDelta < 650000L) {
            if(System.currentTimeMillis() - PlayerData.getData(player).getLastSprintMillis() < 2000L && PlayerData.flag(player, Check.sp2, SprintCheck.strings[1] + timeDelta + SprintCheck.strings[0], Status.BACKPORT)) {
               AntiCheatListener.applyCooldown(player, 2000L);
            }

            PlayerData.getData(player).setLastSprintMillis(System.currentTimeMillis());
         }

         PlayerData.getData(player).setLastSprintToggle(System.nanoTime());
      }
   }

   @Override
   public void onPlayerMove(PlayerMoveEvent event) {
      boolean enabled2 = AntiCheatListener.enabled2;
      Player player = event.getPlayer();
      player.getName();

      boolean decrement = true;
      if(PlayerData.getData(player).isSprinting()) {
         PlayerData.getData(player).setSprintTicks(7);
         decrement = enabled2;
      }

      if(decrement && PlayerData.getData(player).getSprintTicks() != 0) {
         PlayerData.getData(player).setSprintTicks(PlayerData.getData(player).getSprintTicks() - 1);
      }

      if(!PlayerData.isBypassed(player) && player.getFoodLevel() <= 5 && player.isSprinting()) {
         PlayerData.flag(player, Check.sp1, "", Status.BACKPORT);
      }

   }

   // Decodes the XOR-obfuscated message strings
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "J\u0015\u001cW\u0016q?N\u000f\u0011P\td1L\u001eU\u0004\u0012t?C\u001e\u0011S\u000fw>I\u0015\u0011";
      int packedLength = packed.length();
      int chunkLength = 2;
      int index = -1;
      while(true) {
         index++;
         char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         for(int j = 0; j < chars.length; j++) {
            int key;
            switch(j % 7) {
            case 0:
               key = 36;
               break;
            case 1:
               key = 102;
               break;
            case 2:
               key = 3;
               break;
            case 3:
               key = 86;
               break;
            case 4:
               key = 32;
               break;
            case 5:
               key = 123;
               break;
            default:
               key = 49;
            }
            chars[j] = (char)(chars[j] ^ key);
         }

         decoded[count++] = new String(chars).intern();
         if((index += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(index);
      }

      strings = decoded;
   }
}
