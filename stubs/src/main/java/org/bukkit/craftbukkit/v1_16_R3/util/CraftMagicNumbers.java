// Stand-in for the 1.16 mod server's CraftMagicNumbers, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_16_R3.util;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import org.bukkit.Material;

public class CraftMagicNumbers {

    public static Block getBlock(Material material) {
        // Always null, unlike the server.
        return null;
    }

    public static Item getItem(Material material) {
        return null;
    }
}
