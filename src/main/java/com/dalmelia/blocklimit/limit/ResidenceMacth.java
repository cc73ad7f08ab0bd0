/*
 * Limit mode, type 67, for the Residence plugin. The constructor only notes whether the plugin is
 * loaded, and the residence manager is fetched on the first isEnabled call. hasThere and
 * checkBlock use the manager directly, so isEnabled must have run first. Both scans start from the
 * residence at the location, climb to its top-level parent and walk that residence's main cuboid
 * area, gathering predicate matches or counting blocks the limit config accepts.
 */
package com.dalmelia.blocklimit.limit;

import com.bekvon.bukkit.residence.api.ResidenceApi;
import com.bekvon.bukkit.residence.api.ResidenceInterface;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.CuboidArea;
import com.dalmelia.blocklimit.BlockLimitMacth;

import java.util.ArrayList;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class ResidenceMacth implements LimitMacth {

	/**
	 * True only when the Residence plugin was found at construction.
	 */
	private boolean enabled;
	private ResidenceInterface residenceManager;

	public ResidenceMacth() {
		Plugin residence = Bukkit.getServer().getPluginManager().getPlugin("Residence");
		if (residence != null) {
			enabled = true;
		}
	}

	@Override
	public int getModelType() {
		return 67;
	}

	@Override
	public String getModelTypeDesc() {
		return "领地";
	}

	@Override
	public boolean isEnabled() {
		// Fetched once and kept for later calls.
		if (enabled && residenceManager == null) {
			residenceManager = ResidenceApi.getResidenceManager();
		}
		return enabled;
	}

	@Override
	public ArrayList<Block> getMacthBlock(Location location, Predicate<Block> macth) {
		ArrayList<Block> blockArray = new ArrayList<Block>();
		if (!isEnabled()) {
			return blockArray;
		}
		ClaimedResidence residence = residenceManager.getByLoc(location);
		if (residence == null) {
			return blockArray;
		}
		// A location in a subzone thus scans the whole top-level residence, not just the subzone.
		while (residence.getParent() != null) {
			residence = residence.getParent();
		}
		// Only the main area is scanned; other areas of the residence are not.
		CuboidArea area = residence.getMainArea();
		int minx = area.getLowLoc().getBlockX();
		int miny = area.getLowLoc().getBlockY();
		int minz = area.getLowLoc().getBlockZ();
		int xsize = area.getXSize();
		int ysize = area.getYSize();
		int zsize = area.getZSize();
		World world = location.getWorld();
		// The size counts both corners, so min + size is one past the high corner, as in checkBlock.
		for (int y = miny; y < miny + ysize; y++) {
			for (int x = minx; x < minx + xsize; x++) {
				for (int z = minz; z < minz + zsize; z++) {
					Block block = world.getBlockAt(x, y, z);
					if (macth.test(block)) {
						blockArray.add(block);

					}
				}
			}
		}
		return blockArray;
	}

	@Override
	public boolean hasThere(BlockLimitMacth blockLimit) {
		return residenceManager.getByLoc(blockLimit.getLocation()) != null;
	}

	@Override
	public int checkBlock(BlockLimitMacth blockLimit) {

		Location location = blockLimit.getLocation();
		ClaimedResidence residence = residenceManager.getByLoc(location);
		if (residence == null) {
			return 0;
		}
		while (residence.getParent() != null) {
			residence = residence.getParent();
		}
		CuboidArea area = residence.getMainArea();
		int minx = area.getLowLoc().getBlockX();
		int miny = area.getLowLoc().getBlockY();
		int minz = area.getLowLoc().getBlockZ();
		int maxx = area.getHighLoc().getBlockX();
		int maxy = area.getHighLoc().getBlockY();
		int maxz = area.getHighLoc().getBlockZ();
		World world = location.getWorld();
		int count = 0;
		// Low and high corners are both inclusive: low y 60 and high y 70 give 11 layers.
		for (int y = miny; y <= maxy; y++) {
			for (int x = minx; x <= maxx; x++) {
				for (int z = minz; z <= maxz; z++) {
					Block block = world.getBlockAt(x, y, z);
					// The running count goes in with each block and rises only when macthBlock
					// returns true.
					if (blockLimit.macthBlock(block, count)) {
						count++;
					}
				}
			}
		}

		return count;
	}

}
