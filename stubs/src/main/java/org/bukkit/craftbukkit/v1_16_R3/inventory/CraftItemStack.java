// Stand-in for the 1.16 mod server's CraftItemStack, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack {

    public static net.minecraft.item.ItemStack asNMSCopy(ItemStack original) {
        // Always null, unlike the server.
        return null;
    }
}
