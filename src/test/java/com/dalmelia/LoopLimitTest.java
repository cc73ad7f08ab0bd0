/*
 * Tests model type 4, which refuses a placement that would close a ring of matching blocks. The
 * limit is set both from the config and by "yhbl addblock".
 */
package com.dalmelia;

import static com.dalmelia.TestServer.*;
import static org.junit.Assert.*;

import org.bukkit.Material;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoopLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        start();
        config("limits:\n  loop:\n    id: GLASS\n    max_count: 100\n    model_type: 4\n");
    }

    @Test
    public void theBlockClosingARingIsRefused() {
        hold("GLASS", null);
        assertTrue(place(0, 80, 0));
        assertTrue(place(1, 80, 0));
        assertTrue(place(1, 80, 1));
        // (0, 0), (1, 0) and (1, 1) form an L. (0, 1) touches both ends and would close a 2x2
        // ring, so it is refused and left as air.
        assertFalse(place(0, 80, 1));
        assertEquals("§6[方块限制] §c该方块不能连成环！", lastMessage());
        assertEquals(Material.AIR, world.getBlockAt(0, 80, 1).getType());
    }

    @Test
    public void openShapesAreAllowed() {
        hold("GLASS", null);
        assertTrue(place(10, 80, 0));
        assertTrue(place(11, 80, 0));
        assertTrue(place(12, 80, 0));
        // A vertical step followed by a sideways one makes a bent line, which is not a ring.
        assertTrue(place(20, 80, 0));
        assertTrue(place(20, 81, 0));
        assertTrue(place(21, 81, 0));
        // The dirt takes one corner of the square, so the three glass around it form no glass
        // ring.
        world.setBlock(30, 80, 1, Material.DIRT, (byte) 0);
        assertTrue(place(31, 80, 1));
        assertTrue(place(31, 80, 0));
        assertTrue(place(30, 80, 0));
        assertTrue(place(40, 80, 0));
    }

    @Test
    public void addblockWithType4MakesALoopLimit() {
        // Arms addblock with count 5 and type 4. The first wool placed both defines the new limit
        // and is itself allowed.
        command("yhbl addblock 5 4");
        hold("WOOL:1", null);
        assertTrue(place(50, 80, 0));
        assertTrue(place(51, 80, 0));
        assertTrue(place(51, 80, 1));
        // Closing the square is refused under the new limit while only 3 wool exist, below the
        // count of 5.
        assertFalse(place(50, 80, 1));
    }
}
