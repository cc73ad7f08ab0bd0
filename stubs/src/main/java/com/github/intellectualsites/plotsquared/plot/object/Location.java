// Stand-in for the newer plot plug-in's Location: a world name and block position.
package com.github.intellectualsites.plotsquared.plot.object;

import com.sk89q.worldedit.regions.CuboidRegion;

public class Location {
    private final String world;
    private final int x;
    private final int y;
    private final int z;

    public Location(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Plot getPlot() {
        for (Plot plot : Plot.PLOTS) {
            if (!plot.world.equals(world)) {
                continue;
            }
            for (CuboidRegion r : plot.getRegions()) {
                int x1 = r.getPos1().getBlockX();
                int x2 = r.getPos2().getBlockX();
                int z1 = r.getPos1().getBlockZ();
                int z2 = r.getPos2().getBlockZ();
                if (x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && z >= Math.min(z1, z2) && z <= Math.max(z1, z2)) {
                    return plot;
                }
            }
        }
        return null;
    }
}
