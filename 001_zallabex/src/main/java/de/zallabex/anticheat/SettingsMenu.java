package de.zallabex.anticheat;

import de.zallabex.nnc.enums.EventTypes;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsMenu extends BaseMenu {

   String value;
   private static final String[] strings;

   /*
    * Decodes the encoded text constants: each segment is XOR-ed with a
    * seven-value key, first from the 13-char-segment source, then from the
    * 7-char-segment source.
    */
   static {
      String[] decoded = new String[35];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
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
                  encoded = "";
                  encodedLength = "".length();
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
      this.setName("");
      this.setInvTyp(InventoryType.CHEST);
      this.setSlots(30);
      this.setInv(Bukkit.createInventory(null, this.getInvTyp(), this.getName()));
      this.setItems();
   }

   public String getValue() {
      return this.value;
   }

   public void setItems() {
      if (this.value == null || this.value.equalsIgnoreCase(strings[19])) {
         ItemStack stack = new ItemStack(Material.FIREWORK, 1);
         ItemMeta meta = stack.getItemMeta();
         meta.setDisplayName(new StringBuilder(strings[18]).append(PluginConfig.config.getInt(strings[12])).toString());
         ArrayList<String> lore = new ArrayList<>();
         lore.add(strings[4]);
         meta.setLore(lore);
         stack.setItemMeta(meta);
         this.setItem(10, stack, null);

         boolean enabled = PluginConfig.getConfigBoolean(strings[16]);
         stack = new ItemStack(Material.COMMAND, 1);
         meta = stack.getItemMeta();
         meta.setDisplayName(new StringBuilder(String.valueOf(enabled ? strings[21] : strings[3])).append(strings[9]).toString());
         lore = new ArrayList<>();
         lore.add(new StringBuilder(strings[32]).append(enabled ? strings[10] : strings[20]).toString());
         meta.setLore(lore);
         stack.setItemMeta(meta);
         this.setItem(11, stack, new ClickAction(EventTypes.CHANGE_CONFIG_BOOLEAN, strings[9]));

         enabled = PluginConfig.getConfigBoolean(strings[23]);
         stack = new ItemStack(Material.BOOK_AND_QUILL, 1);
         meta = stack.getItemMeta();
         meta.setDisplayName(new StringBuilder(String.valueOf(enabled ? strings[7] : strings[28])).append(strings[30]).toString());
         lore = new ArrayList<>();
         lore.add(new StringBuilder(strings[13]).append(enabled ? strings[33] : strings[22]).toString());
         meta.setLore(lore);
         stack.setItemMeta(meta);
         this.setItem(12, stack, new ClickAction(EventTypes.CHANGE_CONFIG_BOOLEAN, strings[31]));

         enabled = PluginConfig.getConfigBoolean(strings[24]);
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
            if (PluginConfig.getConfigBoolean(state)) {
               state = strings[17];
            } else {
               state = strings[6];
            }
            meta.setDisplayName(displayName.append(state).toString());
            ArrayList<String> lore = new ArrayList<>();
            StringBuilder loreLine = new StringBuilder(strings[13]);
            String status = new StringBuilder(strings[8]).append(name).toString();
            if (PluginConfig.getConfigBoolean(status)) {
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
