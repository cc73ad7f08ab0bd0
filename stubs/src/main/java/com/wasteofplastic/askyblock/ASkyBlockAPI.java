// Stand-in for the island plug-in's API: keeps the islands and finds the one at a location.
package com.wasteofplastic.askyblock;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.World;

public class ASkyBlockAPI {
    private static final ASkyBlockAPI INSTANCE = new ASkyBlockAPI();

    private final List<Island> islands = new ArrayList<Island>();

    private ASkyBlockAPI() {
    }

    public static ASkyBlockAPI getInstance() {
        return INSTANCE;
    }

    public Island addIsland(World world, int minX, int minZ, int size) {
        Island island = new Island(world.getName(), minX, minZ, size);
        islands.add(island);
        return island;
    }

    public Island getIslandAt(Location loc) {
        for (Island island : islands) {
            int x = loc.getBlockX();
            int z = loc.getBlockZ();
            int minX = island.getMinProtectedX();
            int minZ = island.getMinProtectedZ();
            int size = island.getProtectionSize();
            if (island.world.equals(loc.getWorld().getName())
                    && x >= minX && x < minX + size && z >= minZ && z < minZ + size) {
                return island;
            }
        }
        return null;
    }
}
