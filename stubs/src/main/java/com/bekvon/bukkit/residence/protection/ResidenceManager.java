// Stand-in for the residence plug-in's manager: keeps the residences and finds the innermost one at a location.
package com.bekvon.bukkit.residence.protection;

import com.bekvon.bukkit.residence.api.ResidenceInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;

public class ResidenceManager implements ResidenceInterface {
    private final List<ClaimedResidence> residences = new ArrayList<ClaimedResidence>();
    private final Map<String, ClaimedResidence> byName = new HashMap<String, ClaimedResidence>();

    public ClaimedResidence addResidence(String name, Location corner1, Location corner2, String parentName) {
        ClaimedResidence parent = parentName == null ? null : byName.get(parentName);
        ClaimedResidence res = new ClaimedResidence(parent, new CuboidArea(corner1, corner2));
        residences.add(res);
        byName.put(name, res);
        return res;
    }

    @Override
    public ClaimedResidence getByLoc(Location loc) {
        ClaimedResidence found = null;
        int foundDepth = -1;
        for (ClaimedResidence res : residences) {
            if (contains(res.getMainArea(), loc) && depth(res) > foundDepth) {
                found = res;
                foundDepth = depth(res);
            }
        }
        return found;
    }

    private static int depth(ClaimedResidence res) {
        int d = 0;
        while (res.getParent() != null) {
            res = res.getParent();
            d++;
        }
        return d;
    }

    private static boolean contains(CuboidArea area, Location loc) {
        Location low = area.getLowLoc();
        Location high = area.getHighLoc();
        return low.getWorld().getName().equals(loc.getWorld().getName())
                && loc.getBlockX() >= low.getBlockX() && loc.getBlockX() <= high.getBlockX()
                && loc.getBlockY() >= low.getBlockY() && loc.getBlockY() <= high.getBlockY()
                && loc.getBlockZ() >= low.getBlockZ() && loc.getBlockZ() <= high.getBlockZ();
    }
}
