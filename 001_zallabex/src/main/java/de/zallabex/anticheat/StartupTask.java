package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Messages;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class StartupTask implements Runnable {
   final Main plugin;
   private static final String[] strings;

   StartupTask(Main plugin) {
      this.plugin = plugin;
   }

   @Override
   public void run() {
      if (!Main.getVersionChecker().check()) return;
      
      boolean shouldPrint = CheckConfig.getBoolean(strings[6]);
      if (Main.getVersionChecker().isWarned() && Main.getVersionChecker().hasFailed() && Main.getVersionChecker().isDisabled() && shouldPrint) {
         PluginUpdater.downloadUpdate();
      } else {
         if (!Main.getVersionChecker().isDisabled() && Main.getVersionChecker().isWarned() && shouldPrint) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[3]);
         }

         if (Main.getVersionChecker().isDisabled()) {
            for (Messages msg : Messages.values()) {
               CheckConfig.getMessage(msg);
            }
         }

         if (!CheckConfig.config.contains(strings[4])) {
            CheckConfig.config.set(strings[4], strings[1]);

            try {
               CheckConfig.config.save(new File(strings[0]));
            } catch (IOException e) {
            }
         }

         if (!Main.isReady() && !CheckConfig.config.getString(strings[4]).equalsIgnoreCase(strings[1])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[2]);
         }

         this.plugin.registerChecks();
         Main.monitor = new StartupState();

         for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerData.get(player).setTracker(new PlayerTracker(player));
         }

         CommandSender sender = Bukkit.getConsoleSender();
         CommandHandler.sendMessage2(sender, strings[5] + Main.serverVersion + (Main.isCompatibleServer() ? "" : strings[7]));
      }
   }

   static {
      String[] decoded = new String[8];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = ' ';
      int index = -1;

      outer:
      while(true) {
         ++index;
         String chunk = encoded.substring(index, index + chunkLength);
         int state = -1;

         while(true) {
            char[] chars = chunk.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
               int mask;
               switch(i % 7) {
               case 0:
                  mask = 118;
                  break;
               case 1:
                  mask = 4;
                  break;
               case 2:
                  mask = 2;
                  break;
               case 3:
                  mask = 7;
                  break;
               case 4:
                  mask = 16;
                  break;
               case 5:
                  mask = 95;
                  break;
               default:
                  mask = 37;
               }

               chars[i] = (char)(chars[i] ^ mask);
            }

            String value = (new String(chars)).intern();
            switch(state) {
            case 0:
               decoded[count++] = value;
               if ((index += chunkLength) < length) {
                  chunkLength = encoded.charAt(index);
                  break;
               }

               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if ((index += chunkLength) < length) {
                  chunkLength = encoded.charAt(index);
                  continue outer;
               }

               encoded = "";
               length = "".length();
               chunkLength = '\f';
               index = -1;
               break;
            }

            ++index;
            chunk = encoded.substring(index, index + chunkLength);
            state = 0;
         }
      }
   }
}
