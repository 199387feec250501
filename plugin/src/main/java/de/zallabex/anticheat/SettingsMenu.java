package de.zallabex.anticheat;

import de.zallabex.nnc.enums.EventTypes;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsMenu extends InventoryData {

   String value;
   private static final String[] strings;

   /*
    * Decodes the encoded text constants: each segment is XOR-ed with a
    * seven-value key, first from the first source (one 13-char segment), then
    * from the second (a 7-char segment, then segments prefixed by their length).
    */
   static {
      String[] decoded = new String[35];
      int count = 0;
      String encoded = "z\u0018\u000e!l\u001a\u001b_\f\u000e'\"\b";
      int encodedLength = "z\u0018\u000e!l\u001a\u001b_\f\u000e'\"\b".length();
      int segmentLength = 13;
      int position = -1;
      decode:
      while (true) {
         position++;
         String segment = encoded.substring(position, position + segmentLength);
         int stage = -1;
         while (true) {
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
               int key;
               switch (index % 7) {
                  case 0:
                     key = 59;
                     break;
                  case 1:
                     key = 109;
                     break;
                  case 2:
                     key = 122;
                     break;
                  case 3:
                     key = 78;
                     break;
                  case 4:
                     key = 76;
                     break;
                  case 5:
                     key = 111;
                     break;
                  default:
                     key = 107;
                     break;
               }
               chars[index] = (char) (chars[index] ^ key);
               index++;
            } while (index < chars.length);
            String text = new String(chars).intern();
            switch (stage) {
               case 0:
                  decoded[count++] = text;
                  position += segmentLength;
                  if (position < encodedLength) {
                     segmentLength = encoded.charAt(position);
                     break;
                  }
                  break decode;
               default:
                  decoded[count++] = text;
                  position += segmentLength;
                  if (position < encodedLength) {
                     segmentLength = encoded.charAt(position);
                     continue decode;
                  }
                  encoded = "Z\u0003\u000e')\u001c\u001b\u0004\u009cZ@n\u0002\u009c\u000e\"\u009cZ,+>\u001c\u0002T\u0003Z!*O\u001fS\bZ-#\u0001\rR\nT7!\u0003KW\f\u0003!9\u001b\bZ\u0003\u000e')\u001c\u001b\u0015\u0005\u009c\u000e\u0015(*\u0002\u009c\f\bZ\u0003\u000e')\u001c\u001b\u0015\u0007^\u0003\u001b, \n\u000f\u0006\u009c\f\u000e<9\n\u0007K\u0001\u001b7)\u001d\u0018\u000eX\u0002\u0014(%\bFM\b\b=%\u0000\u0005\n\u009cZ):-\u001b\u001eHWZ\u0007Z\u0003\u000e')\u001c\u001b\u0007^\u0003\u001b, \n\u000f\u0007^\u0003\u001b, \n\u000f\u0004\u009c\f\u0015 \u0014\u009c[9!\"\t\u0002\\M\f+>\u001c\u0002T\u0003@n\u00eb\n\u0004V\f\u0013 \u0007\u009c\u000e\u001c/ \u001c\u000e\u0002\u009c\f\u0005\u009c\u000e\u0015(*\bH\b\u000e,-\f\u0000H\u000bZ\u0018\u000e!a\u001a\u001b_\f\u000e+\u000bZ\u0018\u000e!a\u001a\u001b_\f\u000e+\u0002\u009c\b\u0005R\u0019\u001f#?\u0002\u009c\u000e\u0013\u009c\b; 8\u0006F~>*n?\n\u001fO\u0004\u0014)?\bh\b\u000e,-\f\u0000H\bH\b\u000e,-\f\u0000H\t\u009cZ,/ \u001a\u000e\u0001M\u0004\u009c\f\u0015 \u0004V\u0002\u0018=";
                  encodedLength = "Z\u0003\u000e')\u001c\u001b\u0004\u009cZ@n\u0002\u009c\u000e\"\u009cZ,+>\u001c\u0002T\u0003Z!*O\u001fS\bZ-#\u0001\rR\nT7!\u0003KW\f\u0003!9\u001b\bZ\u0003\u000e')\u001c\u001b\u0015\u0005\u009c\u000e\u0015(*\u0002\u009c\f\bZ\u0003\u000e')\u001c\u001b\u0015\u0007^\u0003\u001b, \n\u000f\u0006\u009c\f\u000e<9\n\u0007K\u0001\u001b7)\u001d\u0018\u000eX\u0002\u0014(%\bFM\b\b=%\u0000\u0005\n\u009cZ):-\u001b\u001eHWZ\u0007Z\u0003\u000e')\u001c\u001b\u0007^\u0003\u001b, \n\u000f\u0007^\u0003\u001b, \n\u000f\u0004\u009c\f\u0015 \u0014\u009c[9!\"\t\u0002\\M\f+>\u001c\u0002T\u0003@n\u00eb\n\u0004V\f\u0013 \u0007\u009c\u000e\u001c/ \u001c\u000e\u0002\u009c\f\u0005\u009c\u000e\u0015(*\bH\b\u000e,-\f\u0000H\u000bZ\u0018\u000e!a\u001a\u001b_\f\u000e+\u000bZ\u0018\u000e!a\u001a\u001b_\f\u000e+\u0002\u009c\b\u0005R\u0019\u001f#?\u0002\u009c\u000e\u0013\u009c\b; 8\u0006F~>*n?\n\u001fO\u0004\u0014)?\bh\b\u000e,-\f\u0000H\bH\b\u000e,-\f\u0000H\t\u009cZ,/ \u001a\u000e\u0001M\u0004\u009c\f\u0015 \u0004V\u0002\u0018=".length();
                  segmentLength = 7;
                  position = -1;
                  break;
            }
            position++;
            segment = encoded.substring(position, position + segmentLength);
            stage = 0;
         }
      }
      strings = decoded;
   }

   public SettingsMenu(String value) {
      this.value = value;
      this.setName("ZallaBex Settings");
      this.setType(InventoryType.CHEST);
      this.setMaxStack(30);
      this.setInventory(Bukkit.createInventory(null, this.getType(), this.getName()));
      this.setItems();
   }

   public String getValue() {
      return this.value;
   }

   public void setItems() {
      if (this.value == null || this.value.equalsIgnoreCase(strings[19])) {
         ItemStack stack = new ItemStack(Material.FIREWORK, 1);
         ItemMeta meta = stack.getItemMeta();
         meta.setDisplayName(new StringBuilder(strings[18]).append(CheckConfig.config.getInt(strings[12])).toString());
         ArrayList<String> lore = new ArrayList<>();
         lore.add(strings[4]);
         meta.setLore(lore);
         stack.setItemMeta(meta);
         this.setItem(10, stack, null);

         boolean enabled = CheckConfig.getBoolean(strings[16]);
         stack = new ItemStack(Material.COMMAND, 1);
         meta = stack.getItemMeta();
         meta.setDisplayName(new StringBuilder(String.valueOf(enabled ? strings[21] : strings[3])).append(strings[9]).toString());
         lore = new ArrayList<>();
         lore.add(new StringBuilder(strings[32]).append(enabled ? strings[10] : strings[20]).toString());
         meta.setLore(lore);
         stack.setItemMeta(meta);
         this.setItem(11, stack, new ClickAction(EventTypes.CHANGE_CONFIG_BOOLEAN, strings[9]));

         enabled = CheckConfig.getBoolean(strings[23]);
         stack = new ItemStack(Material.BOOK_AND_QUILL, 1);
         meta = stack.getItemMeta();
         meta.setDisplayName(new StringBuilder(String.valueOf(enabled ? strings[7] : strings[28])).append(strings[30]).toString());
         lore = new ArrayList<>();
         lore.add(new StringBuilder(strings[13]).append(enabled ? strings[33] : strings[22]).toString());
         meta.setLore(lore);
         stack.setItemMeta(meta);
         this.setItem(12, stack, new ClickAction(EventTypes.CHANGE_CONFIG_BOOLEAN, strings[31]));

         enabled = CheckConfig.getBoolean(strings[24]);
         stack = new ItemStack(Material.PAPER, 1);
         meta = stack.getItemMeta();
         meta.setDisplayName(new StringBuilder(String.valueOf(enabled ? strings[7] : strings[28])).append(strings[0]).toString());
         lore = new ArrayList<>();
         lore.add(new StringBuilder(strings[13]).append(enabled ? strings[33] : strings[22]).toString());
         meta.setLore(lore);
         stack.setItemMeta(meta);
         this.setItem(13, stack, new ClickAction(EventTypes.CHANGE_CONFIG_BOOLEAN, strings[25]));

         stack = new ItemStack(Material.CHEST, 1);
         meta = stack.getItemMeta();
         meta.setDisplayName(strings[29]);
         meta.setLore(new ArrayList<>());
         stack.setItemMeta(meta);
         this.setItem(16, stack, new ClickAction(EventTypes.GO_TO_SETTINGS, strings[14]));
         return;
      }

      if (this.value.equals(strings[1])) {
         ArrayList<String> names = new ArrayList<>();
         names.add(strings[15]);
         names.add(strings[11]);
         names.add(strings[34]);
         names.add(strings[27]);
         int slot = 0;
         Iterator<String> iterator = names.iterator();
         while (iterator.hasNext()) {
            String name = iterator.next();
            ItemStack stack = new ItemStack(Material.PAPER, 1);
            ItemMeta meta = stack.getItemMeta();
            StringBuilder displayName = new StringBuilder(strings[26]).append(name).append(strings[2]);
            String state = new StringBuilder(strings[5]).append(name).toString();
            if (CheckConfig.getBoolean(state)) {
               state = strings[17];
            } else {
               state = strings[6];
            }
            meta.setDisplayName(displayName.append(state).toString());
            ArrayList<String> lore = new ArrayList<>();
            StringBuilder loreLine = new StringBuilder(strings[13]);
            String status = new StringBuilder(strings[8]).append(name).toString();
            if (CheckConfig.getBoolean(status)) {
               status = strings[33];
            } else {
               status = strings[22];
            }
            lore.add(loreLine.append(status).toString());
            meta.setLore(lore);
            stack.setItemMeta(meta);
            this.setItem(slot, stack, new ClickAction(EventTypes.CHANGE_CONFIG_BOOLEAN, new StringBuilder(strings[8]).append(name).toString()));
            slot++;
         }
      }
   }
}
