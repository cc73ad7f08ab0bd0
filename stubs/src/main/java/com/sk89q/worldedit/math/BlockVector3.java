// Stand-in for the world-editing library's BlockVector3: an integer block position.
package com.sk89q.worldedit.math;

public class BlockVector3 {
    private final int x;
    private final int y;
    private final int z;

    public BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getBlockX() {
        return x;
    }

    public int getBlockY() {
        return y;
    }

    public int getBlockZ() {
        return z;
    }
}
