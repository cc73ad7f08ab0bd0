/*
 * Limit mode, type 68, that works on the ASkyBlock island holding a location. When that plugin is
 * loaded, it scans the island's protected square through every height layer. getMacthBlock gathers
 * the blocks a predicate accepts. checkBlock counts the blocks the limit config accepts, handing
 * it the running count. Both give an empty result or 0 where there is no island.
 */
package com.dalmelia.blocklimit.limit;

import com.wasteofplastic.askyblock.ASkyBlockAPI;
import com.wasteofplastic.askyblock.Island;
import com.dalmelia.blocklimit.BlockLimitMacth;

import java.util.ArrayList;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class AskyBlockMacth implements LimitMacth {
	/**
	 * Set only when the ASkyBlock plugin is found at construction; isEnabled reports whether it is
	 * set.
	 */
	private ASkyBlockAPI aSkyBlockAPI;

	public AskyBlockMacth() {
		Plugin askyblock = Bukkit.getServer().getPluginManager().getPlugin("ASkyBlock");
		if (askyblock != null) {
			aSkyBlockAPI = ASkyBlockAPI.getInstance();
		}
	}

	@Override
	public int getModelType() {
		// Must be above 64 and differ from the other registered modes for LimitMacthHelper.add to
		// accept it.
		return 68;
	}

	@Override
	public String getModelTypeDesc() {
		return "空岛";
	}

	@Override
	public boolean isEnabled() {
		return this.aSkyBlockAPI != null;
	}

	@Override
	public ArrayList<Block> getMacthBlock(Location location, Predicate<Block> macth) {

		ArrayList<Block> blockArray = new ArrayList<Block>();
		if (!isEnabled()) {
			return blockArray;
		}
		Island island = ASkyBlockAPI.getInstance().getIslandAt(location);
		if (island == null) {
			return blockArray;
		}
		int minx = island.getMinProtectedX();
		int minz = island.getMinProtectedZ();
		// The protected square spans size blocks from the min corner on x and z; with minx 100 and
		// size 50 the x loop covers 100 to 149.
		int size = island.getProtectionSize();
		World world = location.getWorld();
		// Scans y from 0 to 256 inclusive, and x and z over the size blocks from min. With size
		// 100 that is 257 * 100 * 100 = 2,570,000 block lookups per call.
		for (int y = 0; y <= 256; y++) {
			for (int x = minx; x < minx + size; x++) {
				for (int z = minz; z < minz + size; z++) {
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
		return ASkyBlockAPI.getInstance().getIslandAt(blockLimit.getLocation()) != null;
	}

	@Override
	public int checkBlock(BlockLimitMacth blockLimit) {
		Island island = ASkyBlockAPI.getInstance().getIslandAt(blockLimit.getLocation());
		if (island == null) {
			return 0;
		}
		int count = 0;
		int minx = island.getMinProtectedX();
		int minz = island.getMinProtectedZ();
		int size = island.getProtectionSize();
		World world = blockLimit.getLocation().getWorld();
		for (int y = 0; y <= 256; y++) {
			for (int x = minx; x < minx + size; x++) {
				for (int z = minz; z < minz + size; z++) {
					Block block = world.getBlockAt(x, y, z);
					// The count found so far goes in with each block, and it rises only when
					// macthBlock returns true.
					if (blockLimit.macthBlock(block, count)) {
						count++;
					}
				}
			}
		}
		return count;
	}

}
