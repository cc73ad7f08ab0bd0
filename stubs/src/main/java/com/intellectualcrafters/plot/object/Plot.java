// Stand-in for the older plot plug-in's Plot: a set of rectangular regions.
package com.intellectualcrafters.plot.object;

import java.util.HashSet;

public class Plot {
    private final HashSet<RegionWrapper> regions = new HashSet<RegionWrapper>();

    public Plot(RegionWrapper region) {
        regions.add(region);
    }

    public HashSet<RegionWrapper> getRegions() {
        return regions;
    }
}
