// Stand-in for the newer plot plug-in API: creates plots.
package com.github.intellectualsites.plotsquared.api;

import com.github.intellectualsites.plotsquared.plot.object.Plot;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;

public class PlotAPI {
    public PlotAPI() {
    }

    public Plot addPlot(String world, int x1, int z1, int x2, int z2) {
        return new Plot(world, new CuboidRegion(new BlockVector3(x1, 0, z1), new BlockVector3(x2, 255, z2)));
    }
}
