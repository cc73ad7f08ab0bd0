// Stand-in for the older plot plug-in API: keeps the plots and finds the one at a location.
package com.intellectualcrafters.plot.api;

import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.RegionWrapper;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.World;

public class PlotAPI {
    private static final Map<Plot, String> PLOTS = new LinkedHashMap<Plot, String>();

    public PlotAPI() {
    }

    public Plot addPlot(World world, int x1, int z1, int x2, int z2) {
        Plot plot = new Plot(new RegionWrapper(Math.min(x1, x2), Math.max(x1, x2), Math.min(z1, z2), Math.max(z1, z2)));
        PLOTS.put(plot, world.getName());
        return plot;
    }

    public Plot getPlot(Location loc) {
        for (Map.Entry<Plot, String> e : PLOTS.entrySet()) {
            if (!e.getValue().equals(loc.getWorld().getName())) {
                continue;
            }
            for (RegionWrapper r : e.getKey().getRegions()) {
                if (loc.getBlockX() >= r.minX && loc.getBlockX() <= r.maxX
                        && loc.getBlockZ() >= r.minZ && loc.getBlockZ() <= r.maxZ) {
                    return e.getKey();
                }
            }
        }
        return null;
    }
}
