package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Messages;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

class StartupTask implements Runnable {
   final Main plugin;
   private static final String[] strings;

   StartupTask(Main plugin) {
      this.plugin = plugin;
   }

   @Override
   public void run() {
      if (!Main.getChecker().check()) return;
      
      boolean shouldPrint = CheckConfig.getBoolean(strings[6]);
      if (Main.getChecker().isWarned() && Main.getChecker().hasFailed() && Main.getChecker().isDisabled() && shouldPrint) {
         PluginUpdater.downloadUpdate();
      } else {
         if (!Main.getChecker().isDisabled() && Main.getChecker().isWarned() && shouldPrint) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[3]);
         }

         if (Main.getChecker().isDisabled()) {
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
            PlayerData.get(player).setTracker(new PlayerChannelInjector(player));
         }

         CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[5] + Main.serverVersion + (Main.isCompatibleServer() ? "" : strings[7]));
      }
   }

   static {
      String[] decoded = new String[8];
      int count = 0;
      String encoded = "\u0006hw`y1VY^ck|>g\u0013|-d\u007f1C\u001fc,~}3\u0007\u0012adfe3Qi7$`f~\u007fF\u0019iof~;\u0005\u001fw\"tu+\u0005\u001fj\"sx:\u0005\u0015klay8\tVfws06QVmq'\u007f1I\u000f$wtu;\u0005\u0001mvo0>\u0005\u001amab~<@X$@f~,\u0005\u0011k\"s\u007f\u007fQ\u001ea\"tu-S\u0013v%t0=D\u0018$nnc+\u000b'7$lbg\u007fS\u0013vqn\u007f1\u0005\u0019b\"]q3I\u0017Fg\u007f06VVetfy3D\u0014hg)\u000b\u0014el*s0H\u001belc\u0010%apqu-\u0005\u0000apty0KL$\u000b\u0017qvh=*U\u0012evb";
      int length = "\u0006hw`y1VY^ck|>g\u0013|-d\u007f1C\u001fc,~}3\u0007\u0012adfe3Qi7$`f~\u007fF\u0019iof~;\u0005\u001fw\"tu+\u0005\u001fj\"sx:\u0005\u0015klay8\tVfws06QVmq'\u007f1I\u000f$wtu;\u0005\u0001mvo0>\u0005\u001amab~<@X$@f~,\u0005\u0011k\"s\u007f\u007fQ\u001ea\"tu-S\u0013v%t0=D\u0018$nnc+\u000b'7$lbg\u007fS\u0013vqn\u007f1\u0005\u0019b\"]q3I\u0017Fg\u007f06VVetfy3D\u0014hg)\u000b\u0014el*s0H\u001belc\u0010%apqu-\u0005\u0000apty0KL$\u000b\u0017qvh=*U\u0012evb".length();
      char chunkLength = '\u001b';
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

               encoded = "Vqlte/U\u0019vvbt";
               length = "Vqlte/U\u0019vvbt".length();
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
