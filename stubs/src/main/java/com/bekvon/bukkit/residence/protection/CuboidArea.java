// Stand-in for the residence plug-in's CuboidArea: a box between two corners.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Location;

public class CuboidArea {
    private final Location low;
    private final Location high;

    CuboidArea(Location a, Location b) {
        low = new Location(a.getWorld(), Math.min(a.getBlockX(), b.getBlockX()),
                Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ()));
        high = new Location(a.getWorld(), Math.max(a.getBlockX(), b.getBlockX()),
                Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ()));
    }

    public Location getLowLoc() {
        return low;
    }

    public Location getHighLoc() {
        return high;
    }

    public int getXSize() {
        return high.getBlockX() - low.getBlockX() + 1;
    }

    public int getYSize() {
        return high.getBlockY() - low.getBlockY() + 1;
    }

    public int getZSize() {
        return high.getBlockZ() - low.getBlockZ() + 1;
    }
}
