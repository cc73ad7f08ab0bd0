/*
 * Tests region model types with the Residence, ASkyBlock and PlotSquared plugins loaded: 67 counts
 * inside a residence, 68 inside an island and 69 inside a plot, stopping at the region's edge at
 * any height. It also checks count and delete scoped to the region, a limit listing several types,
 * and nofind_type deciding what happens outside every region. PlotLimitMacth is called directly
 * with the older plot API. Each test uses its own x range so regions and blocks don't overlap.
 */
package com.dalmelia;

import static com.dalmelia.TestServer.*;
import static org.junit.Assert.*;

import com.bekvon.bukkit.residence.api.ResidenceApi;
import com.bekvon.bukkit.residence.protection.ResidenceManager;
import com.dalmelia.blocklimit.BlockBase;
import com.dalmelia.blocklimit.BlockLimit;
import com.dalmelia.blocklimit.BlockLimitMacth;
import com.dalmelia.blocklimit.LimitException;
import com.dalmelia.blocklimit.limit.PlotLimitMacth;
import com.wasteofplastic.askyblock.ASkyBlockAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.BeforeClass;
import org.junit.Test;

public class RegionLimitTest {

    /**
     * The type list is quoted so it loads as the string '67,69'.
     */
    private static final String LIMITS = "limits:\n"
            + "  res:\n    id: STONE\n    max_count: 2\n    model_type: 67\n"
            + "  isl:\n    id: DIRT\n    max_count: 2\n    model_type: 68\n"
            + "  plot:\n    id: GLASS\n    max_count: 2\n    model_type: 69\n"
            + "  list:\n    id: GOLD_BLOCK\n    max_count: 2\n    model_type: '67,69'\n";

    @BeforeClass
    public static void startServer() throws Exception {
        start("Residence", "ASkyBlock", "PlotSquared");
        config(LIMITS);
    }

    /**
     * Creates a residence from two corner locations. A null parent makes it top level; otherwise
     * it becomes a child of the named residence.
     */
    private static void residence(String name, int x1, int y1, int z1, int x2, int y2, int z2, String parent) {
        ((ResidenceManager) ResidenceApi.getResidenceManager()).addResidence(name,
                new Location(world, x1, y1, z1), new Location(world, x2, y2, z2), parent);
    }

    private static void put(int x, int y, int z, Material material) {
        world.setBlock(x, y, z, material, (byte) 0);
    }

    @Test
    public void residenceCountsTheTopResidenceAndStopsAtItsEdge() {
        // home spans x and z 0..9 and y 60..70, and each stone put below sits one block past one
        // edge.
        residence("home", 0, 60, 0, 9, 70, 9, null);
        residence("room", 2, 60, 2, 4, 62, 4, "home");
        put(10, 65, 5, Material.STONE);
        put(5, 71, 5, Material.STONE);
        put(5, 65, 10, Material.STONE);
        hold("STONE", null);
        assertTrue(place(8, 65, 8));
        // A block in the child room still counts for the top residence home, so 8,65,8 and 3,61,3
        // reach max_count 2.
        assertTrue(place(3, 61, 3));
        assertFalse(place(3, 61, 4));
        assertEquals("§6[方块限制] §cres已达到放置上限2个(领地)！", lastMessage());
        assertEquals(Material.AIR, world.getBlockAt(3, 61, 4).getType());
        player.teleport(new Location(world, 3, 62, 3));
        assertTrue(command("yhbl count 67").contains("§6物品数量(领地)：§32"));
        // Deletes the 2 stones inside home and leaves the three just outside.
        assertEquals("[§6成功删除2个方块！]", command("yhbl delete 0 67").toString());
        assertEquals(Material.AIR, world.getBlockAt(8, 65, 8).getType());
        assertEquals(Material.STONE, world.getBlockAt(10, 65, 5).getType());
        assertEquals(Material.STONE, world.getBlockAt(5, 71, 5).getType());
        assertEquals(Material.STONE, world.getBlockAt(5, 65, 10).getType());
    }

    @Test
    public void islandCountsItsWholeAreaAndStopsAtItsEdge() {
        // The island spans x 1000..1007 and z 0..7, since the dirt at x 1008 and at z 8 stays out
        // of the count.
        ASkyBlockAPI.getInstance().addIsland(world, 1000, 0, 8);
        put(1008, 5, 3, Material.DIRT);
        put(1003, 5, 8, Material.DIRT);
        hold("DIRT", null);
        assertTrue(place(1000, 5, 0));
        // y 250 still lies within the island, so the count covers its full height.
        assertTrue(place(1007, 250, 7));
        assertFalse(place(1003, 5, 3));
        assertEquals("§6[方块限制] §cisl已达到放置上限2个(空岛)！", lastMessage());
        player.teleport(new Location(world, 1002, 64, 2));
        assertTrue(command("yhbl count 68").contains("§6物品数量(空岛)：§32"));
        assertEquals("[§6成功删除2个方块！]", command("yhbl delete 0 68").toString());
        assertEquals(Material.AIR, world.getBlockAt(1007, 250, 7).getType());
        assertEquals(Material.DIRT, world.getBlockAt(1008, 5, 3).getType());
        assertEquals(Material.DIRT, world.getBlockAt(1003, 5, 8).getType());
    }

    @Test
    public void plotCountsItsWholeArea() {
        // The corners are given in reverse order, yet the plot still covers x 2000..2005 and z
        // 0..5.
        new com.github.intellectualsites.plotsquared.api.PlotAPI().addPlot("world", 2005, 5, 2000, 0);
        hold("GLASS", null);
        assertTrue(place(2000, 5, 0));
        assertTrue(place(2005, 250, 5));
        assertFalse(place(2002, 5, 2));
        assertEquals("§6[方块限制] §cplot已达到放置上限2个(地皮)！", lastMessage());
    }

    @Test
    public void aListChecksEveryTypeWithARegionThere() {
        residence("shared", 3000, 0, 0, 3009, 255, 9, null);
        // The plot overlaps the residence at x 3008..3009 and already holds two gold blocks
        // outside the residence.
        new com.github.intellectualsites.plotsquared.api.PlotAPI().addPlot("world", 3008, 0, 3015, 9);
        put(3014, 5, 5, Material.GOLD_BLOCK);
        put(3015, 5, 5, Material.GOLD_BLOCK);
        hold("GOLD_BLOCK", null);
        // At x 3009 both regions apply; the plot's count refuses the block, and the message names
        // the plot.
        assertFalse(place(3009, 5, 5));
        assertEquals("§6[方块限制] §clist已达到放置上限2个(地皮)！", lastMessage());
        assertTrue(place(3001, 5, 5));
        assertTrue(place(3002, 5, 5));
        // Inside the residence alone, two gold are allowed and the third is refused.
        assertFalse(place(3003, 5, 5));
        assertEquals("§6[方块限制] §clist已达到放置上限2个(领地)！", lastMessage());
    }

    @Test
    public void outsideEveryRegionNofindTypeDecides() throws Exception {
        // With nofind_type 1, a placement outside every region is counted per chunk: x 4001 and
        // 4002 fill chunk 250, while x 4017 lies in chunk 251.
        config(LIMITS + "nofind_type: 1\n");
        hold("STONE", null);
        assertTrue(place(4001, 5, 1));
        assertTrue(place(4002, 5, 1));
        assertFalse(place(4003, 5, 1));
        assertTrue(place(4017, 5, 1));
        // With nofind_type 0, a placement outside every region is not limited.
        config(LIMITS + "nofind_type: 0\n");
        assertTrue(place(4003, 5, 1));
        assertTrue(place(4004, 5, 1));
    }

    @Test
    public void olderPlotApiCountsAndCancelsTheSameWay() {
        // Uses the older plot API. The plot covers x 5000..5005 and z 0..5, so the glass at 5006
        // is outside.
        new com.intellectualcrafters.plot.api.PlotAPI().addPlot(world, 5005, 5, 5000, 0);
        put(5000, 5, 0, Material.GLASS);
        put(5005, 250, 5, Material.GLASS);
        put(5006, 5, 5, Material.GLASS);
        hold("GLASS", null);
        // Builds the limit by hand from the held glass, with type 69 and max_count 2.
        BlockLimit limit = new BlockLimit(new BlockBase(player.getInventory().getItem(0), null), 69, 2);
        Location at = new Location(world, 5002, 5, 2);
        BlockLimitMacth macth = new BlockLimitMacth(limit, player, at.getBlock(), at);
        PlotLimitMacth plot = new PlotLimitMacth();
        assertTrue(plot.isEnabled() && plot.hasThere(macth));
        // Only the 2 glass inside the plot are found.
        assertEquals(2, plot.getMacthBlock(at, limit.macthBlock()).size());
        // checkBlock returns the count of 2 without throwing, as 2 does not pass max_count 2.
        assertEquals(2, plot.checkBlock(macth));
        // A third glass in the plot makes checkBlock throw LimitException.
        put(5002, 5, 2, Material.GLASS);
        try {
            plot.checkBlock(macth);
            fail("three blocks in the plot must pass max_count 2");
        } catch (LimitException e) {
            // cancelled
        }
    }
}
