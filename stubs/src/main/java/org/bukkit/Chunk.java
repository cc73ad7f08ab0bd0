// Stand-in for the Bukkit API's Chunk: a 16x16 column of a world, heights 0 to 255.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    // x and z are 0 to 15 within the chunk
    public Block getBlock(int x, int y, int z) {
        return world.getBlockAt((this.x << 4) + x, y, (this.z << 4) + z);
    }
}
