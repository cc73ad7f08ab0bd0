// Stand-in for the island plug-in's Island: a square protected area in one world, all heights.
package com.wasteofplastic.askyblock;

public class Island {
    final String world;
    private final int minX;
    private final int minZ;
    private final int size;

    Island(String world, int minX, int minZ, int size) {
        this.world = world;
        this.minX = minX;
        this.minZ = minZ;
        this.size = size;
    }

    public int getMinProtectedX() {
        return minX;
    }

    public int getMinProtectedZ() {
        return minZ;
    }

    public int getProtectionSize() {
        return size;
    }
}
