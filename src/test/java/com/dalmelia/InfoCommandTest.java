/*
 * Tests the info commands and the NBT text helper. "yhbl item" reports the held item's legacy id,
 * material name and tag, while "yhbl block" reports the next block placed and then stops. "yhbl
 * debug" toggles reports on right-clicking a block with an empty hand. NBTHelper_1_12 parses tag
 * text into NMS tags and prints it back unchanged.
 */
package com.dalmelia;

import static com.dalmelia.TestServer.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import com.dalmelia.utils.version.NBTHelper_1_12;

import net.minecraft.server.v1_12_R1.NBTTagByte;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagDouble;
import net.minecraft.server.v1_12_R1.NBTTagFloat;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagLong;
import net.minecraft.server.v1_12_R1.NBTTagShort;

import org.junit.BeforeClass;
import org.junit.Test;

public class InfoCommandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        start();
    }

    @Test
    public void itemShowsIdNameAndTag() {
        hold("WOOL:14", "{display:{Name:\"a\"},n:[1,2]}");
        // The id is shown as legacy number and data, 35:14, and the name line shows the material
        // rather than the display name "a".
        assertEquals(Arrays.asList("§4========YUHAI-BlockLimit-ITEM========", "§6物品信息-ID：§335:14",
                "§6物品信息-名称：§3WOOL", "§6物品信息-NBT：§3{display:{Name:\"a\"},n:[1,2]}",
                "§4========YUHAI-BlockLimit-ITEM========"), command("yhbl item"));
        player.getInventory().setItem(0, null);
        // An empty hand gets only the prompt to hold an item.
        assertEquals("[§6请手持物品!]", command("yhbl item").toString());
    }

    @Test
    public void blockShowsTheNextPlacedBlockOnce() {
        command("yhbl block");
        hold("CHEST", "{BlockEntityTag:{Lock:\"k\"}}");
        // Remembers how many messages came before placing, so only those produced by this
        // placement are compared.
        int received = player.getMessages().size();
        assertTrue(place(1, 2, 3));
        // The first message after placing is skipped. The shown tag is the chest's block entity
        // data: the Lock from BlockEntityTag plus the placed coordinates 1, 2, 3.
        assertEquals(Arrays.asList("§6方块信息-ID：§354", "§6方块信息-名称：§3CHEST",
                "§6方块信息-NBT：§3{Lock:\"k\",x:1,y:2,z:3}"), player.getMessages().subList(received + 1, received + 4));
        received = player.getMessages().size();
        assertTrue(place(1, 3, 3));
        // No new messages follow the second placement, so the report happens once per command.
        assertEquals(received, player.getMessages().size());
    }

    @Test
    public void debugShowsRightClickedBlocksWithAnEmptyHand() {
        hold("STONE", null);
        place(5, 5, 5);
        assertEquals("[§6DEBUG 模式：§4已开启！§6右键方块查看方块信息！]", command("yhbl debug").toString());
        // Debug reports need an empty hand; while the stone is still held, the click returns
        // false.
        assertFalse(server.rightClick(player, 5, 5, 5));
        player.getInventory().setItem(0, null);
        assertTrue(server.rightClick(player, 5, 5, 5));
        // Stone's legacy id 1 appears in the third message from the end.
        assertEquals("§6方块信息-ID：§31", player.getMessages().get(player.getMessages().size() - 3));
        assertEquals("[§6DEBUG 模式：§4已关闭]", command("yhbl debug").toString());
        assertFalse(server.rightClick(player, 5, 5, 5));
    }

    @Test
    public void nbtTextRoundTripsWithItsKinds() {
        // Covers each suffix kind (b, s, L, f, d), a plain int, lists of compounds and of ints, an
        // empty string, compound and list, and an escaped quote and backslash.
        String text = "{a:1b,b:[{c:\"x\"},{c:\"y z\"}],d:1.5d,e:2s,f:3,g:[1,2],h:{i:\"\"},"
                + "j:{},k:[],l:5L,m:1.5f,n:\"q\\\"b\\\\\"}";
        NBTTagCompound nbt = NBTHelper_1_12.toNbt(text);
        assertTrue(nbt.get("a") instanceof NBTTagByte);
        assertTrue(nbt.get("l") instanceof NBTTagLong);
        assertTrue(nbt.get("m") instanceof NBTTagFloat);
        assertTrue(nbt.get("d") instanceof NBTTagDouble);
        assertTrue(nbt.get("e") instanceof NBTTagShort);
        assertEquals("{c:\"y z\"}", ((NBTTagList) nbt.get("b")).get(1).toString());
        // Printing the parsed tag reproduces the input exactly, including key order and suffixes,
        // and a second round trip gives the same text.
        assertEquals(text, NBTHelper_1_12.toString(nbt));
        assertEquals(text, NBTHelper_1_12.toString(NBTHelper_1_12.toNbt(NBTHelper_1_12.toString(nbt))));
    }
}
