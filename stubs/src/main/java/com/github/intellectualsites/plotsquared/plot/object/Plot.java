// Stand-in for the newer plot plug-in's Plot: a set of regions in one world.
package com.github.intellectualsites.plotsquared.plot.object;

import com.sk89q.worldedit.regions.CuboidRegion;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Plot {
    static final List<Plot> PLOTS = new ArrayList<Plot>();

    final String world;
    private final Set<CuboidRegion> regions = new HashSet<CuboidRegion>();

    // Every plot created is registered, so Location.getPlot() finds it.
    public Plot(String world, CuboidRegion region) {
        this.world = world;
        regions.add(region);
        PLOTS.add(this);
    }

    public Set<CuboidRegion> getRegions() {
        return regions;
    }
}
