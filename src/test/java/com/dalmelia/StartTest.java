/*
 * Checks the block-limit plug-in on one server started for the whole class. Enabling writes the
 * default files, and the help lists the commands and limit modes. A console reload picks up a
 * rewritten config, and senders that are neither players nor the console are refused.
 */
package com.dalmelia;

import static com.dalmelia.TestServer.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, so all tests share one server and player, and a config written by one test
        // stays for later ones.
        start();
    }

    @Test
    public void enableWritesDefaultFilesAndHelpListsCommandsAndModelTypes() {
        assertTrue(new File(dataFolder, "dalmelia_block_limit_config.yml").isFile());
        assertTrue(new File(dataFolder, "dalmelia_block_limit_message.yml").isFile());
        List<String> help = command("yhbl help");
        assertTrue(help.contains("§6模式限制方式：§b1->单区块,9->9个区块,25->25个区块,67->领地,68->空岛,69->地皮。"));
        assertTrue(help.contains("§2/yhbl query [页码]"));
        assertEquals(help, command("yhbl"));
        assertEquals("[请输入指令 /yhbl help 查看指令帮助。]", command("yhbl foo").toString());
    }

    @Test
    public void consoleReloadReadsTheFilesAgain() throws Exception {
        hold("DIRT", null);
        assertTrue(place(0, 64, 0));
        // The first placement passes under the default config, so the refusal after this reload
        // shows the rewritten file was read.
        config("limits:\n  d:\n    id: DIRT\n    max_count: 0\n    model_type: 1\n");
        assertFalse(place(1, 64, 0));
        assertEquals("§6[方块限制] §c该方块禁止放置！", lastMessage());
    }

    @Test
    public void onlyPlayersAndTheConsoleRunCommands() {
        List<String> received = new ArrayList<>();
        CommandSender other = received::add;
        server.dispatchCommand(other, "yhbl reload");
        assertEquals("[§6必须是一名玩家!]", received.toString());
    }
}
