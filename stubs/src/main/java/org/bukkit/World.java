// Stand-in for the Bukkit API's World.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Chunk getChunkAt(int x, int z);
}
