package de.zallabex.anticheat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class VersionChecker {
   private boolean failed;
   private boolean disabled;
   private boolean warned;
   private static final String[] strings;

   public VersionChecker() {
      this.failed = false;
      this.disabled = false;
      this.warned = false;
   }

   public boolean check() {
      File file = new File(Main.getPluginInstance().getDataFolder() + strings[16]);

      try {
         if (!file.exists()) {
            file.createNewFile();
            FileUtils.writeStringToFile(file, strings[11]);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
      String name = config.getString(strings[19]);
      String id = config.getString(strings[6]);
      String result = null;

      try {
         URL url = new URL(strings[13] + strings[4] + fingerprint() + strings[25] + Main.version);
         HttpURLConnection con = (HttpURLConnection)url.openConnection();
         con.setRequestMethod(strings[14]);
         con.addRequestProperty(strings[15], Bukkit.getIp() + "" + Bukkit.getPort());
         con.setRequestProperty(strings[21], name + "" + id);
         con.getResponseCode();
         BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
         StringBuffer buffer = new StringBuffer();

         String line;
         while((line = reader.readLine()) != null) {
            buffer.append(line);
         }

         reader.close();
         result = buffer.toString();
      } catch (IOException e) {
         CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[26] + e.getMessage());
         this.failed = true;
         this.disabled = false;
         return true;
      } catch (Exception e) {
         CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[12] + e.getMessage());
         this.failed = true;
         this.disabled = false;
         return true;
      }

      if (result == null) {
         CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[7]);
         this.failed = true;
         this.disabled = false;
         return true;
      } else {
         if (result.equalsIgnoreCase(strings[1])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[22]);
            this.failed = false;
            return false;
         }

         if (result.split("").length != 3 && result.split("").length != 4) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[8] + result);
            this.failed = false;
            this.disabled = false;
            return false;
         }

         if (result.split("")[0].equalsIgnoreCase(strings[20])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[5]);
            this.failed = true;
         } else {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[2]);
            this.failed = false;
         }

         if (result.split("")[1].equalsIgnoreCase(strings[3])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[0]);
            this.disabled = true;
         } else {
            this.disabled = false;
         }

         if (result.split("")[2].equalsIgnoreCase(strings[3])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[10]);
            this.warned = true;
         }

         if (result.split("").length == 4) {
            String pluginStatus = result.split("")[3].split("")[1];
            if (pluginStatus.length() != 0) {
               CommandHandler.sendMessage2(Bukkit.getConsoleSender(), pluginStatus);
            }

            return !Boolean.valueOf(result.split("")[3].split("")[0]);
         } else {
            return true;
         }
      }
   }

   public static String fingerprint() throws Exception {
      String chars = System.getProperty(strings[9]) + System.getProperty(strings[17]) + System.getenv(strings[24]);
      MessageDigest digest = MessageDigest.getInstance(strings[23]);
      digest.update(chars.getBytes());
      byte[] tmp = digest.digest();

      StringBuffer buff = new StringBuffer();

      for (byte b : tmp) {
         buff.append(String.format(strings[18], b & 255));
      }

      String value = buff.toString();
      return value;
   }

   public boolean isDisabled() {
      return this.disabled;
   }

   public boolean hasFailed() {
      return this.failed;
   }

   public boolean isWarned() {
      return this.warned;
   }

   static {
      String[] decoded = new String[27];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '4';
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
                  mask = 15;
                  break;
               case 1:
                  mask = 120;
                  break;
               case 2:
                  mask = 110;
                  break;
               case 3:
                  mask = 65;
                  break;
               case 4:
                  mask = 80;
                  break;
               case 5:
                  mask = 97;
                  break;
               default:
                  mask = 93;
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
               chunkLength = '\t';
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
