// Stand-in for the 1.7 server's CraftMagicNumbers, compile only: never run on the 1.12 stand-in.
package org.bukkit.craftbukkit.v1_7_R4.util;

import net.minecraft.server.v1_7_R4.Block;

public class CraftMagicNumbers {

    public static Block getBlock(org.bukkit.block.Block block) {
        // Always null, unlike the server.
        return null;
    }
}
