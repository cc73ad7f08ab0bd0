// Stand-in for the server's start and console (the example): loads the plug-in jar and plays one player's part from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import com.bekvon.bukkit.residence.api.ResidenceApi;
import com.bekvon.bukkit.residence.protection.ResidenceManager;
import com.github.intellectualsites.plotsquared.api.PlotAPI;
import com.wasteofplastic.askyblock.ASkyBlockAPI;

import net.minecraft.server.v1_12_R1.MojangsonParser;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {

    // args: server folder, plug-in jar, then the names of stand-in plug-ins to have present (Residence, ASkyBlock, PlotSquared)
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File(args[0]));
        for (int i = 2; i < args.length; i++) {
            server.addPlugin(args[i], new JavaPlugin());
        }
        JavaPlugin plugin = server.loadPlugin(new URLClassLoader(new URL[]{new File(args[1]).toURI().toURL()}, Main.class.getClassLoader()));
        Player player = new Player(new Location(server.getWorld("world"), 0, 64, 0));
        server.join(player);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            InventoryView view = player.getOpenInventory();
            try {
                run(server, player, line.trim());
            } catch (Exception e) {
                System.out.println("? " + e);
            }
            List<String> messages = player.getMessages();
            messages.forEach(message -> System.out.println("[player] " + message));
            messages.clear();
            if (player.getOpenInventory() != view) {
                printChest(player.getOpenInventory().getTopInventory());
            }
        }
        // the end of the input stops the server, which disables the plug-in it enabled
        plugin.onDisable();
    }

    private static void run(CraftServer server, Player player, String line) {
        String[] w = line.split(" +");
        CraftWorld world = (CraftWorld) player.getLocation().getWorld();
        switch (w[0]) {
            case "":
                return;
            case "console":
                server.dispatchCommand(server.getConsoleSender(), line.substring(8));
                return;
            case "hold":
                player.getInventory().setItem(player.getInventory().getHeldItemSlot(), w.length == 1 ? null : item(w[1],
                        w.length > 2 ? line.substring(line.indexOf(w[1]) + w[1].length()).trim() : null));
                return;
            case "place":
                System.out.println(server.placeBlock(player, i(w[1]), i(w[2]), i(w[3])) ? "placed" : "not placed");
                return;
            case "set":
                ItemStack block = item(w[1], null);
                world.setBlock(i(w[2]), i(w[3]), i(w[4]), block.getType(), (byte) block.getDurability());
                return;
            case "rightclick":
                System.out.println(server.rightClick(player, i(w[1]), i(w[2]), i(w[3])) ? "click cancelled" : "clicked");
                return;
            case "click":
                System.out.println(server.click(player, i(w[1])) ? "click cancelled" : "clicked");
                return;
            case "join":
                server.join(player);
                return;
            case "op":
                player.setOp(Boolean.parseBoolean(w[1]));
                return;
            case "perm":
                player.addPermission(w[1]);
                return;
            case "tp":
                player.teleport(new Location(server.getWorld(w[1]), i(w[2]), i(w[3]), i(w[4])));
                return;
            case "residence":
                ((ResidenceManager) ResidenceApi.getResidenceManager()).addResidence(w[1],
                        new Location(world, i(w[2]), i(w[3]), i(w[4])), new Location(world, i(w[5]), i(w[6]), i(w[7])),
                        w.length > 8 ? w[8] : null);
                return;
            case "island":
                ASkyBlockAPI.getInstance().addIsland(world, i(w[1]), i(w[2]), i(w[3]));
                return;
            case "plot":
                new PlotAPI().addPlot(world.getName(), i(w[1]), i(w[2]), i(w[3]), i(w[4]));
                return;
            default:
                if (line.startsWith("/")) {
                    player.performCommand(line.substring(1));
                } else {
                    System.out.println("? unknown line: " + line);
                }
        }
    }

    // MATERIAL[:data] and an optional NBT tag text
    private static ItemStack item(String material, String nbt) {
        String[] name = material.split(":");
        short data = name.length > 1 ? Short.parseShort(name[1]) : 0;
        Material type = Material.valueOf(name[0]);
        return CraftItemStack.asBukkitCopy(new net.minecraft.server.v1_12_R1.ItemStack(type, 1, data,
                nbt == null || nbt.isEmpty() ? null : MojangsonParser.parse(nbt)));
    }

    private static int i(String number) {
        return Integer.parseInt(number);
    }

    private static void printChest(Inventory inventory) {
        System.out.println("[chest] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                System.out.println("  " + slot + ": " + item.getType() + (item.getDurability() == 0 ? "" : ":" + item.getDurability())
                        + (meta == null ? "" : " " + meta.getDisplayName() + " " + meta.getLore())
                        + " " + CraftItemStack.asNMSCopy(item).getTag());
            }
        }
    }
}
