/*
 * Integration tests for chunk-based limits, run against a test server started once for the class
 * with one shared config. Type 1 counts a single chunk, type 9 counts the 3x3 chunks with a
 * per-chunk cap, and type 25 adds a 3x3 cap over a 5x5 area. Ids with a data value or wildcard
 * narrow which blocks match, and the count and delete commands are checked as well. Each test
 * works in its own chunk coordinates so blocks left by other tests stay outside its counts.
 */
package com.dalmelia;

import static com.dalmelia.TestServer.*;
import static org.junit.Assert.*;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.BeforeClass;
import org.junit.Test;

public class ChunkLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        start();
        config("limit_debug: true\nlimits:\n"
                + "  one:\n    id: STONE\n    max_count: 2\n    model_type: 1\n"
                + "  nine:\n    id: DIRT\n    max_count: 2\n    chunk_max_count: 1\n    model_type: 9\n"
                + "  twentyfive:\n    id: GLASS\n    max_count: 3\n    chunk_max_count: 1\n    chunk9_max_count: 2\n    model_type: 25\n"
                + "  region:\n    id: GOLD_BLOCK\n    max_count: 9\n    chunk_max_count: 1\n    chunk9_max_count: 2\n    model_type: 67\n"
                + "  red:\n    id: WOOL:14\n    max_count: 1\n    model_type: 1\n"
                + "  wool:\n    id: 'WOOL:*'\n    max_count: 2\n    model_type: 1\n");
    }

    // a block in chunk (cx, cz)
    private static boolean placeIn(String material, int cx, int cz, int y) {
        hold(material, null);
        // Puts the block at offset (3, 5) inside the chunk, so chunk (10, 10) becomes block (163,
        // y, 165), and different y values stay in the same column.
        return place(cx * 16 + 3, y, cz * 16 + 5);
    }

    @Test
    public void type1CountsOneChunk() {
        assertTrue(placeIn("STONE", 0, 0, 10));
        assertTrue(placeIn("STONE", 0, 0, 200));
        // After the second accepted stone, the last message ends with the running count 2.
        assertTrue(lastMessage().endsWith(":2"));
        // A third stone in chunk (0, 0) exceeds max_count 2, so placement is refused and the spot
        // stays air.
        assertFalse(placeIn("STONE", 0, 0, 100));
        assertEquals("§6[方块限制] §cone已达到放置上限2个(单区块)！", lastMessage());
        assertEquals(Material.AIR, world.getBlockAt(3, 100, 5).getType());
        // Chunk (1, 0) is a different chunk, so its count starts again from zero.
        assertTrue(placeIn("STONE", 1, 0, 10));
    }

    @Test
    public void type9CountsChunkAnd3x3() {
        // Both dirt blocks sit two chunks from (10, 10), outside its 3x3 square, so the first
        // placement there still passes.
        world.setBlock(12 * 16, 1, 10 * 16, Material.DIRT, (byte) 0);
        world.setBlock(8 * 16, 1, 10 * 16, Material.DIRT, (byte) 0);
        assertTrue(placeIn("DIRT", 10, 10, 1));
        // The second dirt in chunk (10, 10) breaks chunk_max_count 1. The message gives the
        // 9-chunk limit and adds the per-chunk cap.
        assertFalse(placeIn("DIRT", 10, 10, 2));
        assertEquals("§6[方块限制] §cnine已达到放置上限2个(9个区块)！单区块上限1个。", lastMessage());
        // The 3x3 around (11, 11) holds the dirt in (10, 10) and the one set in (12, 10), 2 in
        // all, so max_count 2 refuses another.
        assertFalse(placeIn("DIRT", 11, 11, 1));
    }

    @Test
    public void type25CountsChunk3x3And5x5() {
        world.setBlock(22 * 16, 1, 20 * 16, Material.GLASS, (byte) 0);
        assertTrue(placeIn("GLASS", 20, 20, 1));
        assertFalse(placeIn("GLASS", 20, 20, 2));
        // The 3x3 around (21, 21) already holds glass in (20, 20) and (22, 20), reaching
        // chunk9_max_count 2.
        assertFalse(placeIn("GLASS", 21, 21, 1));
        // Chunk (24, 20) has no glass in its 3x3, and its 5x5 holds only the block in (22, 20), so
        // it passes.
        assertTrue(placeIn("GLASS", 24, 20, 1));
        // Chunk (22, 22) has an empty 3x3, but its 5x5 spans chunks 20..24 and holds the glass in
        // (20, 20), (22, 20) and (24, 20), which reaches max_count 3.
        assertFalse(placeIn("GLASS", 22, 22, 1));
        assertEquals("§6[方块限制] §ctwentyfive已达到放置上限3个(25个区块)！单区块上限1个。9区块上限2个。", lastMessage());
    }

    @Test
    public void regionTypeCountsItsChunkLimits() {
        // Model type 67 runs here with no region plugin started, yet the chunk caps still apply.
        assertTrue(placeIn("GOLD_BLOCK", 30, 30, 1));
        assertFalse(placeIn("GOLD_BLOCK", 30, 30, 2));
        assertTrue(placeIn("GOLD_BLOCK", 31, 30, 1));
        // The 3x3 around (30, 31) holds the gold in (30, 30) and (31, 30), reaching
        // chunk9_max_count 2. Chunk (32, 30) then passes because its 3x3 reaches back only to
        // chunk 31.
        assertFalse(placeIn("GOLD_BLOCK", 30, 31, 1));
        assertTrue(placeIn("GOLD_BLOCK", 32, 30, 1));
    }

    @Test
    public void onlyMatchingDataValuesCount() {
        // Wool with data 13 does not match WOOL:14, so the first red wool is accepted.
        world.setBlock(40 * 16, 1, 0, Material.WOOL, (byte) 13);
        assertTrue(placeIn("WOOL:14", 40, 0, 2));
        assertFalse(placeIn("WOOL:14", 40, 0, 3));
        assertTrue(placeIn("WOOL:5", 41, 0, 1));
        world.setBlock(41 * 16, 1, 0, Material.WOOL, (byte) 2);
        // The chunk now holds wool with data 5 and 2. WOOL:* counts every data value, so a third
        // wool breaks its max_count 2.
        assertFalse(placeIn("WOOL:5", 41, 0, 2));
        assertEquals("§6[方块限制] §cwool已达到放置上限2个(单区块)！", lastMessage());
    }

    @Test
    public void countListsTheMatchingBlocksAround() {
        for (int i = 0; i < 22; i++) {
            // i % 16 spreads 16 stones along x at y 5, and i / 16 lifts the last 6 to y 6, giving
            // 22 stones in chunk 50.
            world.setBlock(50 * 16 + i % 16, 5 + i / 16, 0, Material.STONE, (byte) 0);
        }
        world.setBlock(51 * 16, 5, 0, Material.STONE, (byte) 0);
        player.teleport(new Location(world, 50 * 16 + 1, 64, 1));
        hold("STONE", null);
        List<String> count = command("yhbl count");
        assertTrue(count.contains("§6物品数量(单区块)：§322"));
        // Counting '[' in the last line shows 20 listed coordinates, although 22 blocks match.
        assertEquals(20, count.get(count.size() - 1).split("\\[").length - 1);
        // Coordinates print as [x,y,z] with 800 = 50 * 16, and the first line holds five of them.
        assertTrue(count.get(count.size() - 1).startsWith("§3[800,5,0][801,5,0][802,5,0][803,5,0][804,5,0]\n[805,5,0]"));
        // The 9-chunk count adds the single stone in chunk 51 to the 22, giving 23.
        assertTrue(command("yhbl count 9").contains("§6物品数量(9个区块)：§323"));
        assertTrue(command("yhbl count @one").contains("§6匹配节点：§3one"));
        assertEquals("§6未找到对应的节点信息(none)!", command("yhbl count @none").get(1));
    }

    @Test
    public void deleteKeepsTheFirstBlocks() {
        for (int i = 0; i < 5; i++) {
            // Five dirt in chunk 60 at x 960..964, and one in chunk 61 at x 976.
            world.setBlock(60 * 16 + i, 5, 0, Material.DIRT, (byte) 0);
        }
        world.setBlock(61 * 16, 5, 0, Material.DIRT, (byte) 0);
        player.teleport(new Location(world, 60 * 16, 64, 0));
        hold("DIRT", null);
        // "delete 2" keeps the first 2 blocks of the chunk (x 960 and 961) and removes the other
        // 3.
        assertEquals("[§6成功删除3个方块！]", command("yhbl delete 2").toString());
        assertEquals(Material.DIRT, world.getBlockAt(60 * 16 + 1, 5, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(60 * 16 + 2, 5, 0).getType());
        assertEquals(Material.DIRT, world.getBlockAt(61 * 16, 5, 0).getType());
        // In 9-chunk mode with 0 kept, the 2 left in chunk 60 and the one in chunk 61 are the 3
        // removed.
        assertEquals("[§6成功删除3个方块！]", command("yhbl delete 0 9").toString());
        assertEquals(Material.AIR, world.getBlockAt(61 * 16, 5, 0).getType());
    }
}
