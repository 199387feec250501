package de.zallabex.anticheat;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import de.zallabex.nnc.enums.ActionType;

public class SettingsMenu
extends InventoryMenu
{
    String ownerName;
    private static final String[] labels;

    public SettingsMenu(String ownerName) {
        super();
        this.ownerName = ownerName;
        setTitle(labels[1]);
        setInventoryType(InventoryType.CHEST);
        setStackLimit(27);
        setInventory(Bukkit.createInventory(null, getInventoryType(), getTitle()));
        populate();
    }

    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public void populate() {
        ArrayList lore;
        ItemStack item = new ItemStack(Material.FIREWORK, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(labels[19] + ConfigStore.config.getInt(labels[2]));
        lore = new ArrayList();
        lore.add(labels[24]);
        meta.setLore(lore);
        item.setItemMeta(meta);
        setItem(10, item, null);
        boolean anticheat_enabled = ConfigStore.getBooleanDefaultTrue(labels[5]);
        ItemStack item2 = new ItemStack(Material.COMMAND, 1);
        ItemMeta meta2 = item2.getItemMeta();
        meta2.setDisplayName((anticheat_enabled ? labels[8] : labels[9]) + labels[12]);
        ArrayList lore2 = new ArrayList();
        lore2.add(labels[23] + (anticheat_enabled ? labels[6] : labels[14]));
        meta2.setLore(lore2);
        item2.setItemMeta(meta2);
        setItem(11, item2, new MenuAction(ActionType.CHANGE_CONFIG_BOOLEAN, labels[12]));
        boolean chat_commands_enabled = ConfigStore.getBooleanDefaultTrue(labels[13]);
        ItemStack item3 = new ItemStack(Material.BOOK_AND_QUILL, 1);
        ItemMeta meta3 = item3.getItemMeta();
        meta3.setDisplayName((chat_commands_enabled ? labels[11] : labels[7]) + labels[10]);
        ArrayList lore3 = new ArrayList();
        lore3.add(labels[20] + (chat_commands_enabled ? labels[15] : labels[3]));
        meta3.setLore(lore3);
        item3.setItemMeta(meta3);
        setItem(12, item3, new MenuAction(ActionType.CHANGE_CONFIG_BOOLEAN, labels[22]));
        boolean software_commands_enabled = ConfigStore.getBooleanDefaultTrue(labels[4]);
        ItemStack item4 = new ItemStack(Material.PAPER, 1);
        ItemMeta meta4 = item4.getItemMeta();
        meta4.setDisplayName((software_commands_enabled ? labels[11] : labels[7]) + labels[17]);
        ArrayList lore4 = new ArrayList();
        lore4.add(labels[20] + (software_commands_enabled ? labels[15] : labels[3]));
        meta4.setLore(lore4);
        item4.setItemMeta(meta4);
        setItem(13, item4, new MenuAction(ActionType.CHANGE_CONFIG_BOOLEAN, labels[21]));
        if (!Main.isManagerReady()) {
            return;
        }
        boolean summonware_commands_enabled = ConfigStore.getBooleanDefaultTrue(labels[18]);
        ItemStack item5 = createItem(Material.ENCHANTMENT_TABLE, (short)0, (summonware_commands_enabled ? labels[11] : labels[7]) + labels[16], new MessageList(this, summonware_commands_enabled));
        setItem(14, item5, new MenuAction(ActionType.CHANGE_CONFIG_BOOLEAN, labels[0]));
    }

    // Labels are stored as two XOR-encoded blobs, each of which is split into
    // length-prefixed, XOR-encoded segments.
    static {
        String[] blobs = new String[2];
        int blobCount = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0109';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 57;
                        break;
                    case 4:
                        key = 117;
                        break;
                    case 5:
                        key = 73;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            blobs[blobCount++] = new String(chars).intern();
            if ((pos += segmentLength) >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        String[] decoded = new String[25];
        int labelCount = 0;
        for (int part = 0; part < 2; part++) {
            String blob = blobs[part];
            int blobLength = blob.length();
            char labelLength = part == 0 ? '\f' : '\u000b';
            int index = -1;
            while (true) {
                index++;
                char[] chars = blob.substring(index, index + labelLength).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    int key;
                    switch (j % 7) {
                        case 0:
                            key = 127;
                            break;
                        case 1:
                            key = 72;
                            break;
                        case 2:
                            key = 40;
                            break;
                        case 3:
                            key = 70;
                            break;
                        case 4:
                            key = 82;
                            break;
                        case 5:
                            key = 83;
                            break;
                        default:
                            key = 54;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ key);
                }
                decoded[labelCount++] = new String(chars).intern();
                if ((index += labelLength) >= blobLength) {
                    break;
                }
                labelLength = blob.charAt(index);
            }
        }
        labels = decoded;
    }
}
