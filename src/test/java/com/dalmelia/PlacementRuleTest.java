/*
 * Tests which placements a limit applies to: max_count 0 as a ban, limit_op deciding whether ops
 * are limited, world lists, and the id forms (name, name:data, wildcard, legacy number, group). It
 * also covers contain_nbt with match_item, placeholders in the stop message, and skipping of
 * entries that cannot be parsed. Before each test the player is made op and moved back to the
 * overworld origin. Each test places in its own x range so earlier blocks don't count.
 */
package com.dalmelia;

import static com.dalmelia.TestServer.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlacementRuleTest {

    @BeforeClass
    public static void startServer() throws Exception {
        start();
    }

    @Before
    public void opInWorld() {
        player.setOp(true);
        player.teleport(new Location(world, 0, 64, 0));
    }

    /** one limit entry under limits:, each line a key: value of it */
    private static String limit(String name, String... lines) {
        StringBuilder yaml = new StringBuilder("  " + name + ":\n");
        for (String line : lines) {
            yaml.append("    ").append(line).append('\n');
        }
        return yaml.toString();
    }

    private static boolean place(String material, String nbt, int x, int z) {
        hold(material, nbt);
        // Places at y 64, with x and z as block coordinates.
        return TestServer.place(x, 64, z);
    }

    @Test
    public void maxCountZeroForbidsAndLimitOpDecidesWhetherOpsAreLimited() throws Exception {
        String gold = limit("g", "id: GOLD_BLOCK", "max_count: 0", "model_type: 1");
        config("limits:\n" + gold);
        // Ops are limited by default, so even the op is refused.
        assertFalse(place("GOLD_BLOCK", null, 160, 0));
        assertEquals("§6[方块限制] §c该方块禁止放置！", lastMessage());
        // limit_op false exempts ops only; once op is taken away, the ban applies again.
        config("limit_op: false\nlimits:\n" + gold);
        assertTrue(place("GOLD_BLOCK", null, 161, 0));
        player.setOp(false);
        assertFalse(place("GOLD_BLOCK", null, 162, 0));
    }

    @Test
    public void worldListNamesWholeWorldNames() throws Exception {
        Location nether = new Location(server.getWorld("world_nether"), 0, 64, 0);
        config("limits:\n" + limit("n", "id: GLASS", "max_count: 0", "model_type: 1", "world: world_nether"));
        assertTrue(place("GLASS", null, 320, 0));
        // The limit names only world_nether, so placement passes in the overworld and fails after
        // moving to the nether.
        player.teleport(nether);
        assertFalse(place("GLASS", null, 320, 1));
        // "world" matches only the world of that exact name, not world_nether.
        config("limits:\n" + limit("w", "id: GLASS", "max_count: 0", "model_type: 1", "world: world"));
        assertTrue(place("GLASS", null, 320, 2));
        // A quoted comma list names several worlds, and both are limited.
        config("limits:\n" + limit("b", "id: GLASS", "max_count: 0", "model_type: 1", "world: 'world_nether,world'"));
        assertFalse(place("GLASS", null, 320, 3));
        player.teleport(new Location(world, 0, 64, 0));
        assertFalse(place("GLASS", null, 321, 0));
        // The wildcard entry is nether-only, yet the group member WOOL:3 has no world and still
        // bans that wool in the overworld.
        config("limits:\n" + limit("n", "id: 'WOOL:*'", "max_count: 0", "model_type: 1", "world: world_nether")
                + limit("grp", "max_count: 0", "model_type: 1", "ids:", "- id: 'WOOL:3'"));
        assertFalse(place("WOOL:3", null, 322, 0));
    }

    @Test
    public void idsMatchNameDataWildcardLegacyNumberAndGroups() throws Exception {
        config("limits:\n" + limit("s", "id: STONE", "max_count: 0", "model_type: 1")
                + limit("w", "id: 'WOOL:14'", "max_count: 0", "model_type: 1"));
        assertFalse(place("STONE", null, 480, 0));
        // A bare STONE id does not cover data 1, and WOOL:14 does not cover WOOL:13.
        assertTrue(place("STONE:1", null, 480, 1));
        assertFalse(place("WOOL:14", null, 480, 2));
        assertTrue(place("WOOL:13", null, 480, 3));
        // The legacy number form 35:14 matches the same wool as WOOL:14.
        config("limits:\n" + limit("l", "id: '35:14'", "max_count: 0", "model_type: 1"));
        assertFalse(place("WOOL:14", null, 480, 4));
        assertTrue(place("WOOL:13", null, 480, 5));
        // WOOL:* matches plain WOOL and every data value.
        config("limits:\n" + limit("a", "id: 'WOOL:*'", "max_count: 0", "model_type: 1"));
        assertFalse(place("WOOL", null, 480, 6));
        assertFalse(place("WOOL:7", null, 480, 7));
        // Group members share one count: GLASS and WOOL:5 make 2, and WOOL:4 is not a member and
        // adds nothing, so the next member of either kind is refused.
        config("limits:\n" + limit("grp", "max_count: 2", "model_type: 1", "ids:", "- id: GLASS", "- id: 'WOOL:5'"));
        assertTrue(place("GLASS", null, 640, 0));
        assertTrue(place("WOOL:4", null, 640, 1));
        assertTrue(place("WOOL:5", null, 640, 2));
        assertFalse(place("GLASS", null, 640, 3));
        assertFalse(place("WOOL:5", null, 640, 4));
    }

    @Test
    public void containNbtLimitsOnlyBlocksWithThatTextAndMatchItemTriesTheItemTag() throws Exception {
        String k1 = "{BlockEntityTag:{Lock:\"k1\"}}";
        String k2 = "{BlockEntityTag:{Lock:\"k2\"}}";
        String named = "{display:{Name:\"k1\"}}";
        // Only blocks whose own tag contains k1 count. The two k1 chests reach 2, while k2, a
        // plain chest, and one with k1 only in its display name do not count.
        config("limits:\n" + limit("c", "id: CHEST", "contain_nbt: k1", "max_count: 2", "model_type: 1"));
        assertTrue(place("CHEST", k1, 800, 0));
        assertTrue(place("CHEST", k2, 800, 1));
        assertTrue(place("CHEST", named, 800, 2));
        assertTrue(place("CHEST", null, 800, 3));
        assertTrue(place("CHEST", k1, 800, 4));
        assertFalse(place("CHEST", k1, 800, 5));
        // With match_item the item's tag is checked too, so the chest named k1 is now banned while
        // k2 passes.
        config("match_item: true\nlimits:\n" + limit("c", "id: CHEST", "contain_nbt: k1", "max_count: 0", "model_type: 1"));
        assertFalse(place("CHEST", named, 960, 0));
        assertTrue(place("CHEST", k2, 960, 1));
    }

    @Test
    public void stopMessageFillsEveryPlaceholderAndTheModelTypeDescriptionIsOverridden() throws Exception {
        Path messages = new File(dataFolder, "dalmelia_block_limit_message.yml").toPath();
        // Replaces the stop line with every placeholder joined by |, then appends a model_type
        // section that overrides the name of type 25.
        String text = new String(Files.readAllBytes(messages), StandardCharsets.UTF_8).replaceAll("(?m)^  stop: .*$",
                "  stop: '%{blocklimit.name}|%{blocklimit.max_count}|%{blocklimit.model_type}|%{blocklimit.model_type_desc}|"
                        + "%{blocklimit.chunk_max_count_desc}|%{blocklimit.chunk9_max_count_desc}|%{message.stop4}'");
        Files.write(messages, (text + "\nmodel_type:\n  25: 'five by five'\n").getBytes(StandardCharsets.UTF_8));
        config("limits:\n" + limit("m", "id: DIAMOND_BLOCK", "max_count: 3", "model_type: 25",
                "chunk_max_count: 2", "chunk9_max_count: 3"));
        assertTrue(place("DIAMOND_BLOCK", null, 1120, 0));
        assertTrue(place("DIAMOND_BLOCK", null, 1120, 1));
        // The third diamond in one chunk breaks chunk_max_count 2. The message shows the type as
        // [25], the overridden name, both cap texts, and another message pulled in by key.
        assertFalse(place("DIAMOND_BLOCK", null, 1120, 2));
        assertEquals("§6[方块限制] m|3|[25]|five by five|单区块上限2个。|9区块上限3个。|§c该方块不能连成环！", lastMessage());
    }

    @Test
    public void unparsableEntriesAndIdsMembersAreSkippedAndTheRestLoads() throws Exception {
        // The entry with id 999 is skipped, and the entry without model_type still loads. A group
        // member given only item_id is dropped, while HOPPER keeps the group working.
        config("limits:\n" + limit("bad", "id: '999'", "max_count: 0", "model_type: 1")
                + limit("good", "id: FURNACE", "max_count: 0")
                + limit("grp", "max_count: 0", "model_type: 1", "ids:", "- item_id: DIRT", "- id: HOPPER"));
        assertFalse(place("FURNACE", null, 1280, 1));
        assertFalse(place("HOPPER", null, 1280, 2));
        assertTrue(place("DIRT", null, 1280, 3));
    }
}
