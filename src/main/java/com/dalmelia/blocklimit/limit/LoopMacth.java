/*
 * Depth-first walk over face-adjacent blocks that pass the limit's predicate, starting from the
 * limit's location; it reports true once the walk reaches a location it has already visited. A
 * shared list holds the visited locations. directionLocation maps indexes 0 to 5 to +x, -x, +y,
 * -y, +z and -z, so each even index and the odd one after it are opposites. Each step is printed
 * to standard output.
 */
package com.dalmelia.blocklimit.limit;

import com.dalmelia.blocklimit.BlockLimitMacth;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class LoopMacth {

	public static boolean checkBlock(BlockLimitMacth limitMacth) {
		List<Location> locations = new ArrayList<Location>();
		// The start counts as visited, so a matching path that leads back to it returns true.
		locations.add(limitMacth.getLocation());
		for (int i = 0; i < 6; i++) {
			Location location = directionLocation(limitMacth.getLocation(), i);
			if (!limitMacth.macthBlock().test(location.getBlock()) || !checkBlock(limitMacth, locations, location, i)) {
				continue;
			}
			return true;
		}
		return false;
	}

	public static Location directionLocation(Location location, int index) {
		if (index == 0) {
			return location.clone().add(1, 0, 0);
		}
		if (index == 1) {
			return location.clone().add(-1, 0, 0);
		}
		if (index == 2) {
			return location.clone().add(0, 1, 0);
		}
		if (index == 3) {
			return location.clone().add(0, -1, 0);
		}
		if (index == 4) {
			return location.clone().add(0, 0, 1);
		}
		if (index == 5) {
			return location.clone().add(0, 0, -1);
		}
		// Any index outside 0 to 5 gives back the same Location, not a copy.
		return location;
	}

	public static boolean checkBlock(BlockLimitMacth limitMacth, List<Location> locations, Location location,
			int index) {
		System.out.println(
				"Location:x:" + location.getBlockX() + ";y:" + location.getBlockY() + ";z:" + location.getBlockZ());
		int avoidIndex = 0;
		for (int i = 0; i < 6; i++) {
			// skip the direction leading back to where we came from
			if (index % 2 == 0) {
				// Arriving by index 2 (+y) gives avoidIndex 3 (-y), so the walk never steps
				// straight back.
				avoidIndex = index + 1;
			} else {
				avoidIndex = index - 1;
			}
			if (avoidIndex == i) {
				continue;
			}
			Location location0 = directionLocation(location, i);
			System.out.println("index:" + index + ";i:" + i + ";Location:x:" + location0.getBlockX() + ";y:"
					+ location0.getBlockY() + ";z:" + location0.getBlockZ());
			if (limitMacth.macthBlock().test(location0.getBlock())) {
				System.out.println("contains:" + locations.contains(location0));
				// contains uses Location.equals, which compares world, coordinates, pitch and yaw.
				if (locations.contains(location0)) {
					return true;
				}
				// Marked visited before recursing so deeper calls see it.
				locations.add(location0);
				if (checkBlock(limitMacth, locations, location0, i)) {
					return true;
				}
			}
		}
		return false;
	}

}
