/*
 * Tests the commands that change limits and the chest view that lists them. add and addblock write
 * a limit from the held item or the next placed block, remove and removeall delete entries, reload
 * rereads both files, query pages through limits, and permissions gate each command. Helpers read
 * dalmelia_block_limit_config.yml back from the data folder with YamlConfiguration, so assertions
 * check what was saved as well as how placement behaves right after. Most tests first call
 * config(NONE) because they all share one server and one config file.
 */
package com.dalmelia;

import static com.dalmelia.TestServer.*;
import static java.util.Arrays.asList;
import static java.util.Collections.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.dalmelia.blocklimit.BlockCommand;
import com.dalmelia.core.MapEntry;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.BeforeClass;
import org.junit.Test;

public class ManageCommandTest {
    static final String REMOVED = "§6成功删除物品限制!", RELOADED = "§6重新加载配置文件成功!";
    /**
     * The model type codes and names exactly as the unknown-type error prints them.
     */
    static final String TYPES = "类型有：{1=单区块, 9=9个区块, 25=25个区块, 67=领地, 68=空岛, 69=地皮}";
    static final String NONE = "limits: {}\n", PROMPT = "§6请放置一个方块,限制放置的方块。有效时间：20s";

    @BeforeClass
    public static void startServer() throws Exception {
        start();
    }

    static Path file(String name) {
        // Builds the data-folder path for a plugin file; for example, "config" gives
        // dalmelia_block_limit_config.yml.
        return dataFolder.toPath().resolve("dalmelia_block_limit_" + name + ".yml");
    }

    static void write(String name, String text) throws Exception {
        Files.write(file(name), text.getBytes(StandardCharsets.UTF_8));
    }

    static MemorySection limits() throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.loadFromString(new String(Files.readAllBytes(file("config")), StandardCharsets.UTF_8));
        return (MemorySection) yaml.get("limits");
    }

    static String onlyLimit() throws Exception {
        // Requires exactly one saved limit and flattens its keys in file order as key=value pairs
        // joined by spaces, for example "id=GLASS item_id=GLASS model_type=67,69 max_count=2".
        assertEquals(1, limits().getKeys(false).size());
        MemorySection limit = (MemorySection) limits().get(limits().getKeys(false).iterator().next());
        String text = "";
        for (String key : limit.getKeys(false)) {
            text += " " + key + "=" + limit.getString(key);
        }
        return text.trim();
    }

    static String zero(String name, String id) {
        // One limit entry, indented under limits:, that bans its quoted id with max_count 0 in
        // single-chunk mode.
        return "  " + name + ":\n    id: '" + id + "'\n    max_count: 0\n    model_type: 1\n";
    }

    static Inventory chest() {
        return player.getOpenInventory().getTopInventory();
    }

    static String shown(int slot) {
        ItemStack item = chest().getItem(slot);
        // "-" marks an empty slot. Otherwise the result is the material and display name, which
        // prints "null" when the item has none.
        return item == null ? "-" : item.getType() + " " + item.getItemMeta().getDisplayName();
    }

    static List<String> lore(int slot) {
        return chest().getItem(slot).getItemMeta().getLore();
    }

    static String footer() {
        // Slots 46, 49 and 52 hold the previous-page, page-info and next-page buttons.
        return shown(46) + "|" + shown(49) + "|" + shown(52);
    }

    @Test
    public void addWritesTheHeldItemLimitThatTakesEffectAtOnce() throws Exception {
        config(NONE);
        hold("WOOL:14", "{BlockEntityTag:{k:\"abc\"}}");
        // The arguments are max count 1, model type 9 and contain_nbt "abc"; id, item_id and
        // item_nbt are copied from the held wool.
        assertEquals(asList("§6成功添加方块限制!"), command("yhbl add 1 9 abc"));
        assertEquals("id=WOOL:14 item_id=WOOL:14 item_nbt={BlockEntityTag:{k:\"abc\"}} model_type=9 max_count=1 contain_nbt=abc",
                onlyLimit());
        // The entry's name is generated, so it is read back from the file to build the expected
        // message.
        String name = limits().getKeys(false).iterator().next();
        // x 1600 and 1601 are in the same chunk, so the second wool meets the 9-chunk limit of 1
        // at once, with no reload.
        assertTrue(place(1600, 64, 0));
        assertFalse(place(1601, 64, 0));
        assertEquals("§6[方块限制] §c" + name + "已达到放置上限1个(9个区块)！", lastMessage());
        config(NONE);
        hold("GLASS", null);
        // A comma list of types is saved as one string.
        command("yhbl add 2 67,69");
        assertEquals("id=GLASS item_id=GLASS model_type=67,69 max_count=2", onlyLimit());
    }

    @Test
    public void addRefusesEmptyHandBadCountAndUnknownTypes() throws Exception {
        config(NONE);
        player.getInventory().setItem(0, null);
        assertEquals(asList("§6请手持物品!"), command("yhbl add 3"));
        hold("DIRT", null);
        assertEquals(asList("§6请输入有效的限制数量！且为数字类型！0禁止放置！"), command("yhbl add x"));
        // A non-numeric part gives the generic unknown-type message, while an unknown number is
        // named in brackets. Neither writes anything.
        assertEquals(asList("§6未知限制类型！" + TYPES), command("yhbl add 1 1,x"));
        assertEquals(asList("§6未知限制类型[7]！" + TYPES), command("yhbl add 1 1,7"));
        assertEquals(emptySet(), limits().getKeys(false));
    }

    @Test
    public void addblockLimitsThePlacedBlockUnlessExpiredOrRejoined() throws Exception {
        config(NONE);
        hold("WOOL:14", "{display:{Name:\"w\"}}");
        // addblock only arms the next placement, and the prompt gives a 20 s window.
        assertEquals(asList(PROMPT), command("yhbl addblock 1"));
        // That placement writes the limit and is itself allowed, so a second wool exceeds
        // max_count 1.
        assertTrue(place(3200, 64, 0));
        String added = onlyLimit();
        assertEquals("id=WOOL:14 item_id=WOOL:14 item_nbt={display:{Name:\"w\"}} model_type=1 max_count=1", added);
        assertFalse(place(3201, 64, 0));

        hold("GLASS", null);
        command("yhbl addblock 0");
        // Reaches the private static map of pending addblock requests, keyed by the player's UUID
        // string.
        Field field = BlockCommand.class.getDeclaredField("commandAddBlockMap");
        field.setAccessible(true);
        MapEntry<?, Long> entry = ((Map<String, MapEntry<?, Long>>) field.get(null)).get(player.getUniqueId().toString());
        // Moving the stored value back by 21000, past the 20 s window, makes the request expire,
        // so the glass placed next adds no limit.
        entry.setValue(entry.getValue() - 21000);
        assertTrue(place(4800, 64, 0));
        command("yhbl addblock 0");
        // Rejoining drops the pending request, so this placement adds nothing either. The last
        // message is still the prompt, and the file still holds only the wool limit.
        server.join(player);
        assertTrue(place(4801, 64, 0));
        assertEquals(PROMPT, lastMessage());
        assertEquals(added, onlyLimit());
    }

    @Test
    public void removeDropsThatLimitFromFileAndPlay() throws Exception {
        config("limits:\n" + zero("a", "DIRT") + zero("b", "COBBLESTONE"));
        // Removes by entry name. The file keeps b, and dirt can be placed straight away.
        assertEquals(asList(REMOVED), command("yhbl remove a"));
        assertEquals(singleton("b"), limits().getKeys(false));
        hold("DIRT", null);
        assertTrue(place(6400, 64, 0));
    }

    @Test
    public void removeallDropsEverySingleLimitOfTheHeldItem() throws Exception {
        // w and n both match WOOL:14, one by name and one by legacy number. removeall drops both
        // while s stays.
        config("limits:\n" + zero("w", "WOOL:14") + zero("n", "35:14") + zero("s", "STONE"));
        hold("WOOL:14", null);
        assertEquals(asList(REMOVED), command("yhbl removeall"));
        assertEquals(singleton("s"), limits().getKeys(false));
        assertTrue(place(8000, 64, 0));
    }

    @Test
    public void playerReloadReadsBothFilesAndConsoleIgnoresOtherArguments() throws Exception {
        // The message file is saved here and written back in finally, since other tests expect the
        // default stop text.
        byte[] messages = Files.readAllBytes(file("message"));
        try {
            write("message", new String(messages, StandardCharsets.UTF_8).replace("该方块禁止放置！", "不许放"));
            write("config", "limits:\n" + zero("g", "GOLD_BLOCK"));
            assertEquals(asList(RELOADED), command("yhbl reload"));
            hold("GOLD_BLOCK", null);
            // After reload, both the new ban and the edited stop text apply.
            assertFalse(place(9600, 64, 0));
            assertEquals("§6[方块限制] §c不许放", lastMessage());
            write("config", NONE);
            // The console's "yhbl add 0" writes no limit, and the gold ban loaded earlier still
            // refuses placement.
            server.dispatchCommand(server.getConsoleSender(), "yhbl add 0");
            assertEquals(emptySet(), limits().getKeys(false));
            assertFalse(place(9601, 64, 0));
        } finally {
            Files.write(file("message"), messages);
            config(NONE);
        }
    }

    @Test
    public void queryShowsSingleLimitsThenGroupsWithTheirMembers() throws Exception {
        // Covers contain_nbt, world and item_lore, an unknown id, item_nbt, a lower-case id, model
        // type 4 with a chunk cap, and a group with ids.
        config("limits:\n  a:\n    id: STONE\n    max_count: 5\n    model_type: 1\n    contain_nbt: abc\n"
                + "    world: world\n    item_lore: '§7lore'\n" + zero("b", "NOTHING")
                + zero("c", "GOLD_BLOCK") + "    item_nbt: '{Unbreakable:1b}'\n" + zero("d", "glass")
                + "  e:\n    id: DIRT\n    max_count: 5\n    chunk_max_count: 2\n    model_type: 4\n"
                + "  g:\n    max_count: 3\n    model_type: 9\n    ids:\n    - id: DIRT\n    - id: GRASS\n");
        // query opens a chest and sends no chat lines.
        assertEquals(emptyList(), command("yhbl query"));
        assertEquals("§2§3§3§2§3§3§0§6方块限制列表", player.getOpenInventory().getTitle());
        assertEquals("STONE null", shown(0));
        assertEquals(asList("§6ID：§3STONE", "§6包含NBT：§3abc", "§6模式：§3单区块", "§6最大数量：§35",
                "§6世界：§3world", "§7lore"), lore(0));
        // An id that resolves to no material is shown as paper named as an unknown item.
        assertEquals("PAPER §d未知物品", shown(1));
        assertEquals(asList("§6ID：§3NOTHING", "§6模式：§3单区块", "§6最大数量：§30"), lore(1));
        assertEquals("GOLD_BLOCK null", shown(2));
        // item_nbt is applied to the shown item's tag.
        assertTrue(CraftItemStack.asNMSCopy(chest().getItem(2)).getTag().toString().contains("Unbreakable:1b"));
        assertEquals("GLASS null", shown(3));
        // Slot 4 is entry e. Type 4 has no name in the type list, so its mode line is blank.
        assertEquals(asList("§6ID：§3DIRT", "§6模式：§3", "§6最大数量：§35"), lore(4));
        // Groups start on the second row, after the 5 single limits, and each is followed by its
        // members at 10 and 11.
        assertEquals("PAPER §d组合限制", shown(9));
        assertEquals(asList("§6模式：§39个区块", "§6最大数量：§33"), lore(9));
        assertEquals("DIRT null", shown(10));
        assertEquals(asList("§6ID：§3DIRT"), lore(10));
        assertEquals("GRASS null", shown(11));
        assertEquals("-|PAPER §3当前第1页,共1页(1/1)|-", footer());
    }

    @Test
    public void queryEmeraldsTurnPagesAndEveryClickInTheChestIsCancelled() throws Exception {
        String yaml = "limits:\n";
        // 50 banned data values of stone fill more than one page.
        for (int i = 1; i <= 50; i++) {
            yaml += zero("p" + i, "STONE:" + i);
        }
        config(yaml);
        command("yhbl query");
        assertEquals("-|PAPER §3当前第1页,共2页(1/2)|EMERALD §3下一页", footer());
        assertTrue(server.click(player, 52));
        assertEquals("EMERALD §3上一页|PAPER §3当前第2页,共2页(2/2)|-", footer());
        // Page 2 starts at STONE:46, so a page holds 45 entries.
        assertEquals("§6ID：§3STONE:46", lore(0).get(0));
        assertTrue(server.click(player, 46));
        assertEquals("-|PAPER §3当前第1页,共2页(1/2)|EMERALD §3下一页", footer());
        assertEquals("§6ID：§3STONE:1", lore(0).get(0));
        Inventory shown = chest();
        // Clicking an entry is cancelled and leaves the same chest open. In an unrelated
        // inventory, click returns false.
        assertTrue(server.click(player, 0));
        assertSame(shown, chest());
        player.openInventory(new Inventory(9, "other"));
        assertFalse(server.click(player, 0));
    }

    @Test
    public void permissionsGateEachCommand() {
        // As op the reload works; without op the command prints nothing.
        assertEquals(asList(RELOADED), command("yhbl reload"));
        player.setOp(false);
        try {
            assertEquals(emptyList(), command("yhbl reload"));
            // The single reload node allows only reload, while the wildcard also allows help.
            player.addPermission("dalmelia.blocklimit.reload");
            assertEquals(asList(RELOADED), command("yhbl reload"));
            assertEquals(emptyList(), command("yhbl help"));
            player.addPermission("dalmelia.blocklimit.*");
            assertFalse(command("yhbl help").isEmpty());
            // A node with a leading "-" takes reload away even under the wildcard. Op is restored
            // in finally for later tests.
            player.addPermission("-dalmelia.blocklimit.reload");
            assertEquals(emptyList(), command("yhbl reload"));
        } finally {
            player.setOp(true);
        }
    }
}
