// Stand-in for the 1.12 server's CraftMagicNumbers: from a Bukkit block to the server's block type.
package org.bukkit.craftbukkit.v1_12_R1.util;

import net.minecraft.server.v1_12_R1.Block;

public class CraftMagicNumbers {
    public static Block getBlock(org.bukkit.block.Block block) {
        return new Block(block.getType());
    }
}
