package com.dalmelia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.MojangsonParser;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the stand-in server with the plug-in loaded through its plugin.yml, and plays one op player.
 */
public class TestServer {
    public static CraftServer server;
    public static CraftWorld world;
    public static Player player;
    public static File dataFolder;

    /** standIns: names of stand-in plug-ins present before the block-limit plug-in enables */
    public static void start(String... standIns) throws Exception {
        // A new temporary folder on each start, so the default files the plug-in writes cannot be
        // left over from an earlier run.
        File folder = Files.createTempDirectory("server").toFile();
        server = new CraftServer(folder);
        // Added before loadPlugin so they already exist when the block-limit plug-in enables.
        for (String name : standIns) {
            server.addPlugin(name, new JavaPlugin());
        }
        JavaPlugin plugin = server.loadPlugin(TestServer.class.getClassLoader());
        dataFolder = plugin.getDataFolder();
        world = server.getWorld("world");
        player = new Player(new Location(world, 0, 64, 0));
        player.setOp(true);
    }

    /** writes the limits config and reloads it from the console */
    public static void config(String yaml) throws Exception {
        Files.write(new File(dataFolder, "dalmelia_block_limit_config.yml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
        server.dispatchCommand(server.getConsoleSender(), "yhbl reload");
    }

    /** MATERIAL[:data], with an NBT tag text or null */
    public static void hold(String material, String nbt) {
        // "DIRT:1" gives DIRT with data 1 and "DIRT" gives data 0; an unknown material name or a
        // non-numeric data part throws.
        String[] name = material.split(":");
        player.getInventory().setItem(0, CraftItemStack.asBukkitCopy(new net.minecraft.server.v1_12_R1.ItemStack(
                Material.valueOf(name[0]), 1, name.length > 1 ? Short.parseShort(name[1]) : 0,
                nbt == null ? null : MojangsonParser.parse(nbt))));
    }

    public static boolean place(int x, int y, int z) {
        return server.placeBlock(player, x, y, z);
    }

    /** the messages the player receives while the command runs */
    public static List<String> command(String line) {
        int before = player.getMessages().size();
        player.performCommand(line);
        // Copied, because the subList view is undefined once more messages are added to the
        // backing list.
        return new ArrayList<>(player.getMessages().subList(before, player.getMessages().size()));
    }

    public static String lastMessage() {
        List<String> messages = player.getMessages();
        // Null until the player has received a message.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
