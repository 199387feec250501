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
         con.addRequestProperty(strings[15], Bukkit.getIp() + ":" + Bukkit.getPort());
         con.setRequestProperty(strings[21], name + ":" + id);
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

         if (result.split(":").length != 3 && result.split(":").length != 4) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[8] + result);
            this.failed = false;
            this.disabled = false;
            return false;
         }

         if (result.split(":")[0].equalsIgnoreCase(strings[20])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[5]);
            this.failed = true;
         } else {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[2]);
            this.failed = false;
         }

         if (result.split(":")[1].equalsIgnoreCase(strings[3])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[0]);
            this.disabled = true;
         } else {
            this.disabled = false;
         }

         if (result.split(":")[2].equalsIgnoreCase(strings[3])) {
            CommandHandler.sendMessage2(Bukkit.getConsoleSender(), strings[10]);
            this.warned = true;
         }

         if (result.split(":").length == 4) {
            String pluginStatus = result.split(":")[3].split(";")[1];
            if (pluginStatus.length() != 0) {
               CommandHandler.sendMessage2(Bukkit.getConsoleSender(), pluginStatus);
            }

            return !Boolean.valueOf(result.split(":")[3].split(";")[0]);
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
      String encoded = "C\u0011\r$>\u00028/\u001b\u0001/6\b/b\u001d\n{p\u00001cX4 <\r<M\u001d\u0016a6\u0004<{\r\u001c$#A<}\u001dN/?\u0016}`\u0016@\u0007m\u0014\u0001\";\u00049%[\u0010\u000ba<\b>j\u0016\r$p\u00128}\u000e\u000b3p\n3`\u000f\u001da$\t4|X\u001d$\"\u00178}V\u0004{\n\u001b$\u00060\u0010\u0019(4\\wA\u0017N-9\u00028a\u001b\u000ba9\u0012}d\u0016\u00016>A;`\nN58\b./\u000b\u000b3&\u0004/!X4 <\r<M\u001d\u0016a\"\u00143|X\u001b/<\b>j\u0016\u001d$4[}{\u0010\u000ba#\u0004){\u0011\u0000&#A0j\u0016\u001ba9\u0012}c\u0017\r*5\u0005}n\u0016\na3\u0014.{\u0017\u0003a=\u0004.|\u0019\t$#A<}\u001dN.6\u0007s\u000bc\u0011\r$>\u00028\"\u0013\u000b8\"[\u0010\u000ba<\b>j\u0016\r$p\u00128}\u000e\u000b3p\u00128a\fN/?A<a\u000b\u0019$\"O(F\u0016\u0018 <\b9/\u0019\u00002'\u0004//\u001e\u001c.=A)g\u001dN-9\u00028a\u001b\u000ba#\u0004/y\u001d\u001c{p";
      int length = "C\u0011\r$>\u00028/\u001b\u0001/6\b/b\u001d\n{p\u00001cX4 <\r<M\u001d\u0016a6\u0004<{\r\u001c$#A<}\u001dN/?\u0016}`\u0016@\u0007m\u0014\u0001\";\u00049%[\u0010\u000ba<\b>j\u0016\r$p\u00128}\u000e\u000b3p\n3`\u000f\u001da$\t4|X\u001d$\"\u00178}V\u0004{\n\u001b$\u00060\u0010\u0019(4\\wA\u0017N-9\u00028a\u001b\u000ba9\u0012}d\u0016\u00016>A;`\nN58\b./\u000b\u000b3&\u0004/!X4 <\r<M\u001d\u0016a\"\u00143|X\u001b/<\b>j\u0016\u001d$4[}{\u0010\u000ba#\u0004){\u0011\u0000&#A0j\u0016\u001ba9\u0012}c\u0017\r*5\u0005}n\u0016\na3\u0014.{\u0017\u0003a=\u0004.|\u0019\t$#A<}\u001dN.6\u0007s\u000bc\u0011\r$>\u00028\"\u0013\u000b8\"[\u0010\u000ba<\b>j\u0016\r$p\u00128}\u000e\u000b3p\u00128a\fN/?A<a\u000b\u0019$\"O(F\u0016\u0018 <\b9/\u0019\u00002'\u0004//\u001e\u001c.=A)g\u001dN-9\u00028a\u001b\u000ba#\u0004/y\u001d\u001c{p".length();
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

               encoded = "z\u000b\u000b3~\u000f<b\u001d'NX\u0000$'A+j\n\u001d(?\u000f}`\u001eN\u001b1\r1n:\u000b9p\b./\u0019\u0018 9\r<m\u0014\u000bo!z\u000b\u000b3>\u00000jBN/?\u000f8\u0005\u0014\u0007\"5\u000f>jU\u0005$)[}a\u0017\u0000$Z\u001a[\u0010\u000ba<\b>j\u0016\r$p\u00025j\u001b\u0005a6\u00004c\u001d\n{p g\f\u001a1jNrc\u0011\r$>\u00028!\u0002\u000f-<\u0000?j\u0000@%5N>g\u001d\r*\u0003H=:\u000e\\\u001d\u001c75\u0013pN\u001c\n35\u0012.\f \u0014\u0007\"5\u000f>jV\u0017,<\u0007`\u000b@/1\f8\u0004*H\\9\bz\u000b\u000b3>\u00000j\u0007z\u0016\u0005/?\u00163\fC\u0011\r$>\u00028\"-\u001d$\"W[\u0010\u00072p\u00128}\u000e\u000b3p\t<|X\f$5\u000f}m\u0014\u0001\";\u00049/\u001a\u0017a$\t8/\u0014\u0007\"5\u000f>jX\u001d$\"\u00178}VN\u001b1\r1n:\u000b9p\u00052j\u000bN/?\u0015}|\f\u000f3$A4{\u000bN\"8\u0004>d\u000b@\u0007\\0/lbTk\fL7#\u0011\u00055\u0018]6/\f\u0015\t)\u000e\u000b3#\b2aE$L\u0017\u001b-4A3`\fN35\u0000>gX\u001a)5A1f\u001b\u000b/3\u0004}|\u001d\u001c75\u0013g/";
               length = "z\u000b\u000b3~\u000f<b\u001d'NX\u0000$'A+j\n\u001d(?\u000f}`\u001eN\u001b1\r1n:\u000b9p\b./\u0019\u0018 9\r<m\u0014\u000bo!z\u000b\u000b3>\u00000jBN/?\u000f8\u0005\u0014\u0007\"5\u000f>jU\u0005$)[}a\u0017\u0000$Z\u001a[\u0010\u000ba<\b>j\u0016\r$p\u00025j\u001b\u0005a6\u00004c\u001d\n{p g\f\u001a1jNrc\u0011\r$>\u00028!\u0002\u000f-<\u0000?j\u0000@%5N>g\u001d\r*\u0003H=:\u000e\\\u001d\u001c75\u0013pN\u001c\n35\u0012.\f \u0014\u0007\"5\u000f>jV\u0017,<\u0007`\u000b@/1\f8\u0004*H\\9\bz\u000b\u000b3>\u00000j\u0007z\u0016\u0005/?\u00163\fC\u0011\r$>\u00028\"-\u001d$\"W[\u0010\u00072p\u00128}\u000e\u000b3p\t<|X\f$5\u000f}m\u0014\u0001\";\u00049/\u001a\u0017a$\t8/\u0014\u0007\"5\u000f>jX\u001d$\"\u00178}VN\u001b1\r1n:\u000b9p\u00052j\u000bN/?\u0015}|\f\u000f3$A4{\u000bN\"8\u0004>d\u000b@\u0007\\0/lbTk\fL7#\u0011\u00055\u0018]6/\f\u0015\t)\u000e\u000b3#\b2aE$L\u0017\u001b-4A3`\fN35\u0000>gX\u001a)5A1f\u001b\u000b/3\u0004}|\u001d\u001c75\u0013g/".length();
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
