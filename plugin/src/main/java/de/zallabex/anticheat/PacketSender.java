package de.zallabex.anticheat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PacketSender {
   public static int counter = 0;
   private static final String[] lookupNames;

   public static void setField(Object obj, String fieldname, Object value) {
      try {
         Class<?> clazz = obj.getClass();
         Field field = clazz.getDeclaredField(StringDecryptor.lookupFieldName(clazz, fieldname));
         field.setAccessible(true);
         field.set(obj, value);
      } catch (Exception err) {}
   }

   public static Object getField(Object obj, String fieldname) {
      try {
         Class<?> clazz = obj.getClass();
         Field field = clazz.getDeclaredField(StringDecryptor.lookupFieldName(clazz, fieldname));
         field.setAccessible(true);
         return field.get(obj);
      } catch (Exception err) {
         return null;
      }
   }

   public static void sendPacket(Object packet, Player player) {
      try {
         String[] names = lookupNames;
         Object craftPlayer = Class.forName(StringDecryptor.decodeName(new StringBuilder(names[0]).append(Main.serverVersion).append(names[2]).toString())).cast(player);
         Class playerClass = craftPlayer.getClass();
         String handleMethod = names[6];
         Class[] handleParams = new Class[0];
         Object handle = playerClass.getMethod(StringDecryptor.lookupMethodName(handleMethod, playerClass, handleParams), handleParams).invoke(craftPlayer);
         Class handleClass = handle.getClass();
         Object connection = handleClass.getField(StringDecryptor.lookupFieldName(handleClass, names[4])).get(handle);
         Class connectionClass = connection.getClass();
         String sendMethod = names[1];
         Class[] sendParams = new Class[]{Class.forName(StringDecryptor.decodeName(new StringBuilder(names[5]).append(Main.serverVersion).append(names[3]).toString()))};
         connectionClass.getMethod(StringDecryptor.lookupMethodName(sendMethod, connectionClass, sendParams), sendParams).invoke(connection, packet);
      } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | SecurityException | NoSuchMethodException | ClassNotFoundException err) {
         err.printStackTrace();
      }
   }

   public static void sendToAll(Object packet) {
      int currentCounter = counter;
      Iterator<?> iterator = Bukkit.getOnlinePlayers().iterator();
      boolean checkNext = true;

      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               if (CheckListener.enabled) {
                  currentCounter++;
                  counter = currentCounter;
               }
               return;
            }
            checkNext = false;
            continue;
         }

         Player player = (Player) iterator.next();
         sendPacket(packet, player);
         checkNext = true;
      }
   }

   public static void sendToOthers(Object packet, Player excluded) {
      Iterator<?> iterator = Bukkit.getOnlinePlayers().iterator();
      boolean checkNext = true;

      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return;
            }
            checkNext = false;
            continue;
         }

         Player other = (Player) iterator.next();
         if (other != excluded) {
            sendPacket(packet, other);
         }
         checkNext = true;
      }
   }

   static {
      String[] names = new String[7];
      int count = 0;
      String encoded = "fdv'`&jb\u007fe'a!`obs|i8h}8\nzs\u007fmR2bbse\u0013's\u007f}k'x'Uchd'Qewhlp\u0007'Fpji6u\u0010yzppg!Bfx\u007fla'hfx";
      int encodedLength = "fdv'`&jb\u007fe'a!`obs|i8h}8\nzs\u007fmR2bbse\u0013's\u007f}k'x'Uchd'Qewhlp\u0007'Fpji6u\u0010yzppg!Bfx\u007fla'hfx".length();
      char chunkLength = '\u0017';
      int pos = -1;

      // Decodes the XOR-encoded lookup strings chunk by chunk.
      outer:
      while (true) {
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int state = -1;

         while (true) {
            char[] chars = chunk.toCharArray();

            for (int index = 0; index < chars.length; index++) {
               int key;
               switch (index % 7) {
               case 0:
                  key = 9;
                  break;
               case 1:
                  key = 22;
                  break;
               case 2:
                  key = 17;
                  break;
               case 3:
                  key = 9;
                  break;
               case 4:
                  key = 2;
                  break;
               case 5:
                  key = 83;
                  break;
               default:
                  key = 1;
                  break;
               }

               chars[index] = (char)(chars[index] ^ key);
            }

            String decoded = new String(chars).intern();

            switch (state) {
            case 0:
               names[count++] = decoded;
               if ((pos += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }

               lookupNames = names;
               break outer;
            default:
               names[count++] = decoded;
               if ((pos += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(pos);
                  continue outer;
               }

               encoded = "gse'o:oluchd'/zsc\u007fg!/\tnseAc=ees";
               encodedLength = "gse'o:oluchd'/zsc\u007fg!/\tnseAc=ees".length();
               chunkLength = '\u0015';
               pos = -1;
               break;
            }

            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            state = 0;
         }
      }
   }
}
