// Stand-in for the 1.7 server's CraftItemStack, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack {

    public static net.minecraft.server.v1_7_R4.ItemStack asNMSCopy(ItemStack original) {
        // Always null, unlike the server.
        return null;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_7_R4.ItemStack original) {
        return null;
    }
}
