// Stand-in for the older plot plug-in's RegionWrapper: inclusive x and z bounds.
package com.intellectualcrafters.plot.object;

public class RegionWrapper {
    public int minX;
    public int maxX;
    public int minZ;
    public int maxZ;

    public RegionWrapper(int minX, int maxX, int minZ, int maxZ) {
        this.minX = minX;
        this.maxX = maxX;
        this.minZ = minZ;
        this.maxZ = maxZ;
    }
}
