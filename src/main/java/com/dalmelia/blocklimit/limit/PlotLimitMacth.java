/*
 * Plot limit mode, type 69, for the older PlotSquared API under com.intellectualcrafters, which
 * LimitMacthHelper.init registers when the newer API class is absent. The plot comes from
 * plotAPI.getPlot. Each region of the plot is scanned with its min and max fields as inclusive x
 * and z bounds over heights 0 to 256. getMacthBlock gathers predicate matches, and checkBlock
 * counts accepted blocks across all regions.
 */
package com.dalmelia.blocklimit.limit;

import com.intellectualcrafters.plot.api.PlotAPI;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.RegionWrapper;
import com.dalmelia.blocklimit.BlockLimitMacth;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class PlotLimitMacth implements LimitMacth {

	/**
	 * Static and set by any constructor run with PlotSquared loaded; getMacthBlock, hasThere and
	 * checkBlock all look plots up through it.
	 */
	private static PlotAPI plotAPI = null;

	public PlotLimitMacth() {
		Plugin plotsquared = Bukkit.getServer().getPluginManager().getPlugin("PlotSquared");
		if (plotsquared != null) {
			plotAPI = new PlotAPI();
		}
	}

	@Override
	public int getModelType() {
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

	@Override
	public List<Block> getMacthBlock(Location location, Predicate<Block> macth) {
		ArrayList<Block> blockArray = new ArrayList<Block>();
		if (!isEnabled()) {
			return blockArray;
		}
		World world = location.getWorld();
		Plot plot = plotAPI.getPlot(location);
		if (plot == null) {
			return blockArray;
		}
		HashSet<RegionWrapper> regions = plot.getRegions();
		for (RegionWrapper region : regions) {
			int maxx = region.maxX;
			int minx = region.minX;
			int maxz = region.maxZ;
			int minz = region.minZ;
			for (int y = 0; y <= 256; y++) {
				// Both bounds are inclusive: minX 0 and maxX 31 give 32 columns.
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
		return plotAPI.getPlot(blockLimit.getLocation()) != null;
	}

	@Override
	public int checkBlock(BlockLimitMacth blockLimit) {

		World world = blockLimit.getLocation().getWorld();
		Plot plot = plotAPI.getPlot(blockLimit.getLocation());
		if (plot == null) {
			return 0;
		}
		HashSet<RegionWrapper> regions = plot.getRegions();
		int count = 0;
		for (RegionWrapper region : regions) {
			int maxx = region.maxX;
			int minx = region.minX;
			int maxz = region.maxZ;
			int minz = region.minZ;
			for (int y = 0; y <= 256; y++) {
				for (int x = minx; x <= maxx; x++) {
					for (int z = minz; z <= maxz; z++) {
						Block block = world.getBlockAt(x, y, z);
						// count carries over between regions, so each call sees the total so far.
						if (blockLimit.macthBlock(block, count)) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}

}
