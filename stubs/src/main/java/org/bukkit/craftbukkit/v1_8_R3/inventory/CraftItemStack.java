// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == Material.AIR) {
            return null;
        }
        return new net.minecraft.server.v1_8_R3.ItemStack(original.getType().name(), original.getAmount(),
                original.getDurability());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
        if (original == null) {
            return new ItemStack(Material.AIR);
        }
        return new ItemStack(Material.valueOf(original.item), original.count, (short) original.getData());
    }
}
