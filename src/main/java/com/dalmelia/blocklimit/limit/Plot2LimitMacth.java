/*
 * Plot limit mode, type 69, for the PlotSquared API under the com.github.intellectualsites
 * package. A Bukkit location becomes a plot location, which yields the plot holding it. The scans
 * then walk every cuboid region of that plot over heights 0 to 256 inclusive, with x and z bounds
 * taken from each region's two corners. getMacthBlock gathers predicate matches, and checkBlock
 * counts blocks the limit config accepts, keeping one running count across all regions.
 */
package com.dalmelia.blocklimit.limit;

import com.github.intellectualsites.plotsquared.api.PlotAPI;
import com.github.intellectualsites.plotsquared.plot.object.Location;
import com.github.intellectualsites.plotsquared.plot.object.Plot;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.dalmelia.blocklimit.BlockLimitMacth;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class Plot2LimitMacth implements LimitMacth {

	/**
	 * Static, so a constructor run with PlotSquared loaded sets it for every instance; only
	 * isEnabled reads it, since plot lookups go through the plot location.
	 */
	private static PlotAPI plotAPI = null;

	public Plot2LimitMacth() {
		Plugin plotsquared = Bukkit.getServer().getPluginManager().getPlugin("PlotSquared");
		if (plotsquared != null) {
			plotAPI = new PlotAPI();
		}
	}

	@Override
	public int getModelType() {
		// Same type as PlotLimitMacth; LimitMacthHelper.init registers only one of the two.
		return 69;
	}

	@Override
	public String getModelTypeDesc() {
		return "地皮";
	}

	@Override
	public boolean isEnabled() {
		return plotAPI != null;
	}

	/**
	 * Keeps the world name and block coordinates, so fractions, pitch and yaw are dropped.
	 */
	public Location toPlotLocation(org.bukkit.Location location) {
		return new Location(location.getWorld().getName(), location.getBlockX(), location.getBlockY(),
				location.getBlockZ());
	}

	@Override
	public List<Block> getMacthBlock(org.bukkit.Location location, Predicate<Block> macth) {
		ArrayList<Block> blockArray = new ArrayList<Block>();
		if (!isEnabled()) {
			return blockArray;
		}
		World world = location.getWorld();
		Plot plot = toPlotLocation(location).getPlot();
		if (plot == null) {
			return blockArray;
		}
		Set<CuboidRegion> regions = plot.getRegions();
		for (CuboidRegion region : regions) {
			// Corners may come in any order, so min and max are taken; with pos1 x 10 and pos2 x 4
			// the loop covers x 4 to 10, seven columns.
			int minx = Math.min(region.getPos1().getBlockX(), region.getPos2().getBlockX());
			int maxx = Math.max(region.getPos1().getBlockX(), region.getPos2().getBlockX());
			int minz = Math.min(region.getPos1().getBlockZ(), region.getPos2().getBlockZ());
			int maxz = Math.max(region.getPos1().getBlockZ(), region.getPos2().getBlockZ());
			// Height is fixed at 0 to 256, whatever the region's own y bounds.
			for (int y = 0; y <= 256; y++) {
				for (int x = minx; x <= maxx; x++) {
					for (int z = minz; z <= maxz; z++) {
						Block block = world.getBlockAt(x, y, z);

						if (macth.test(block)) {
							blockArray.add(block);

						}
					}
				}
			}
		}
		return blockArray;
	}

	@Override
	public boolean hasThere(BlockLimitMacth blockLimit) {
		return toPlotLocation(blockLimit.getLocation()).getPlot() != null;
	}

	@Override
	public int checkBlock(BlockLimitMacth blockLimit) {

		World world = blockLimit.getLocation().getWorld();
		Plot plot = toPlotLocation(blockLimit.getLocation()).getPlot();
		if (plot == null) {
			return 0;
		}
		Set<CuboidRegion> regions = plot.getRegions();
		int count = 0;
		// count is not reset per region, so macthBlock sees the total over all regions scanned so
		// far.
		for (CuboidRegion region : regions) {
			int minx = Math.min(region.getPos1().getBlockX(), region.getPos2().getBlockX());
			int maxx = Math.max(region.getPos1().getBlockX(), region.getPos2().getBlockX());
			int minz = Math.min(region.getPos1().getBlockZ(), region.getPos2().getBlockZ());
			int maxz = Math.max(region.getPos1().getBlockZ(), region.getPos2().getBlockZ());
			for (int y = 0; y <= 256; y++) {
				for (int x = minx; x <= maxx; x++) {
					for (int z = minz; z <= maxz; z++) {
						Block block = world.getBlockAt(x, y, z);
						if (blockLimit.macthBlock(block, count)) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}

	public static boolean isSupport() {
		try {
			// Class.forName throws when the class is absent, which the catch turns into false.
			Class.forName("com.github.intellectualsites.plotsquared.api.PlotAPI");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
