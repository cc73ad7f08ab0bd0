/*
 * Finds blocks in whole chunks, either collecting those a predicate accepts or counting those a
 * BlockLimitMacth accepts, over one chunk, the 3x3 chunks around it, or the 5x5 chunks around it.
 * Neighbours are looked up in the chunk's own world by adding offsets to its chunk coordinates.
 * The counting methods take and return a running count. A caller can count the centre chunk, pass
 * that result to the 8-chunk ring, then to the 16-chunk ring, and reach each larger total without
 * rescanning inner chunks. Also compares two locations at block precision.
 */
package com.dalmelia.blocklimit.limit;

import com.dalmelia.blocklimit.BlockLimitMacth;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * 区块限制匹配：单区块(1)、相邻9区块(9)、相邻25区块(25)。
 * Every column of a chunk is scanned from height 0 to 255.
 */
public class ChunkLimitMacth {

	/**
	 * 区块内匹配的方块
	 */
	public static List<Block> getChunkBlock(Chunk chunk, Predicate<Block> macth) {
		// Each chunk costs 16 x 16 x 256 = 65536 getBlock calls. With y as the outer loop the list
		// holds lower layers first, and within a layer x before z.
		List<Block> blocks = new ArrayList<Block>();
		for (int y = 0; y < 256; y++) {
			for (int x = 0; x < 16; x++) {
				for (int z = 0; z < 16; z++) {
					Block block = chunk.getBlock(x, y, z);
					if (macth.test(block)) {
						blocks.add(block);
					}
				}
			}
		}
		return blocks;
	}

	/**
	 * 区块及相邻8区块(3x3)内匹配的方块
	 */
	public static List<Block> getChunkBlockAndSide9(Chunk chunk, Predicate<Block> macth) {
		return getChunkBlockAndSide(chunk, 1, macth);
	}

	/**
	 * 区块及相邻24区块(5x5)内匹配的方块
	 */
	public static List<Block> getChunkBlockAndSide25(Chunk chunk, Predicate<Block> macth) {
		return getChunkBlockAndSide(chunk, 2, macth);
	}

	/**
	 * Radius 1 walks dx and dz over -1..1 for 9 chunks, and radius 2 over -2..2 for 25, always
	 * including the centre.
	 */
	private static List<Block> getChunkBlockAndSide(Chunk chunk, int radius, Predicate<Block> macth) {
		List<Block> blocks = new ArrayList<Block>();
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				blocks.addAll(getChunkBlock(sideChunk(chunk, dx, dz), macth));
			}
		}
		return blocks;
	}

	/**
	 * 区块内计数，从 count 开始；超过上限时 macthBlock 抛出 LimitException
	 */
	public static int getChunkBlock(Chunk chunk, BlockLimitMacth limitMacth, int count) {
		for (int y = 0; y < 256; y++) {
			for (int x = 0; x < 16; x++) {
				for (int z = 0; z < 16; z++) {
					// The current count, which already includes earlier chunks, is handed to
					// macthBlock with each block, and only an accepted block raises it.
					if (limitMacth.macthBlock(chunk.getBlock(x, y, z), count)) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * 接着 count 计数相邻的8个区块，返回3x3的总数
	 */
	public static int getChunkBlockAndSide8(Chunk chunk, BlockLimitMacth limitMacth, int count) {
		return getChunkRing(chunk, 1, limitMacth, count);
	}

	/**
	 * 接着 count 计数5x5外圈的16个区块，返回5x5的总数
	 */
	public static int getChunkBlockAndSide16(Chunk chunk, BlockLimitMacth limitMacth, int count) {
		return getChunkRing(chunk, 2, limitMacth, count);
	}

	/**
	 * 区块及相邻8区块(3x3)计数，从 count 开始
	 */
	public static int getChunkBlockAndSide9(Chunk chunk, BlockLimitMacth limitMacth, int count) {
		// The centre chunk is counted first and its total becomes the starting count for the ring,
		// so the result is the centre plus its 8 neighbours.
		return getChunkBlockAndSide8(chunk, limitMacth, getChunkBlock(chunk, limitMacth, count));
	}

	private static int getChunkRing(Chunk chunk, int radius, BlockLimitMacth limitMacth, int count) {
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				// Keeps only offsets on the border of the square: radius 1 gives 9 - 1 = 8 chunks
				// and radius 2 gives 25 - 9 = 16, so inner chunks are never counted twice.
				if (Math.max(Math.abs(dx), Math.abs(dz)) == radius) {
					count = getChunkBlock(sideChunk(chunk, dx, dz), limitMacth, count);
				}
			}
		}
		return count;
	}

	private static Chunk sideChunk(Chunk chunk, int dx, int dz) {
		// Offsets are in chunks, not blocks, so dx = 1 moves 16 blocks along x.
		return chunk.getWorld().getChunkAt(chunk.getX() + dx, chunk.getZ() + dz);
	}

	/**
	 * 是否为同一方块位置
	 */
	public static boolean equals(Location location1, Location location2) {
		// Worlds are compared with Objects.equals, so two null worlds count as equal. getBlockX
		// and its siblings floor the coordinates, so x 3.2 and 3.9 are the same block.
		return Objects.equals(location1.getWorld(), location2.getWorld())
				&& location1.getBlockX() == location2.getBlockX()
				&& location1.getBlockY() == location2.getBlockY()
				&& location1.getBlockZ() == location2.getBlockZ();
	}
}
