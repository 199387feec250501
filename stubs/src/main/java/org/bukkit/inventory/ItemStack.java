// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private Meta meta;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    /** A copy of the meta (null for AIR), as in Bukkit; give it back with setItemMeta. */
    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? new Meta() : meta.clone(); }
    public boolean hasItemMeta() { return meta != null && (meta.hasDisplayName() || meta.hasLore()); }
    public boolean containsEnchantment(Enchantment ench) { return enchantments.containsKey(ench); }
    public int getEnchantmentLevel(Enchantment ench) { return enchantments.getOrDefault(ench, 0); }
    public Map<Enchantment, Integer> getEnchantments() { return new LinkedHashMap<Enchantment, Integer>(enchantments); }
    public void addUnsafeEnchantment(Enchantment ench, int level) { enchantments.put(ench, level); }
    @Override public int hashCode() { return Objects.hash(type, amount, durability); }
    @Override public String toString() { return "ItemStack{" + type + " x " + amount + "}"; }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta != null && (!(itemMeta instanceof Meta) || type == Material.AIR)) {
            return false;
        }
        meta = itemMeta == null ? null : ((Meta) itemMeta).clone();
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemStack)) {
            return false;
        }
        ItemStack o = (ItemStack) obj;
        return o.type == type && o.amount == amount && o.durability == durability && o.enchantments.equals(enchantments)
                && o.hasItemMeta() == hasItemMeta() && (!hasItemMeta() || o.meta.equals(meta));
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The one ItemMeta of the stand-in: a display name and a lore. */
    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override public boolean hasDisplayName() { return displayName != null; }
        @Override public String getDisplayName() { return displayName; }
        @Override public void setDisplayName(String name) { this.displayName = name; }
        @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
        @Override public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
        @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }
        @Override public Meta clone() { Meta copy = new Meta(); copy.displayName = displayName; copy.setLore(lore); return copy; }
        @Override public int hashCode() { return Objects.hash(displayName, lore); }

        @Override
        public boolean equals(Object o) {
            return o instanceof Meta && Objects.equals(((Meta) o).displayName, displayName) && Objects.equals(((Meta) o).lore, lore);
        }
    }
}
