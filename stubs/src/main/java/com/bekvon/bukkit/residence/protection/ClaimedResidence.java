// Stand-in for the residence plug-in's ClaimedResidence: one area, optionally inside a parent residence.
package com.bekvon.bukkit.residence.protection;

public class ClaimedResidence {
    private final ClaimedResidence parent;
    private final CuboidArea area;

    ClaimedResidence(ClaimedResidence parent, CuboidArea area) {
        this.parent = parent;
        this.area = area;
    }

    public ClaimedResidence getParent() {
        return parent;
    }

    public CuboidArea getMainArea() {
        return area;
    }
}
