// Stand-in for a 1.12 server named Spigot: loads plug-ins from their plugin.yml, keeps worlds, commands and events, and acts for players.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.NBTBase;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.TileEntity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final ItemFactory itemFactory = new ItemFactory();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, CraftWorld> worlds = new HashMap<>();

    // plug-ins keep their data in folder/plugins/<name>
    public CraftServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    @Override
    public String getName() {
        return "Spigot";
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // The result is only what the command map returns, whereas the real server also sends the
        // sender an unknown-command message when no command matches.
        return commandMap.dispatch(sender, commandLine);
    }

    // made on first use
    public CraftWorld getWorld(String name) {
        // The real server returns null for a name with no loaded world.
        return worlds.computeIfAbsent(name, CraftWorld::new);
    }

    // reads plugin.yml through the loader, creates its main class and enables it
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("plugin.yml not found");
            }
            description.loadFromString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        Class<?> main = Class.forName(description.getString("main"), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        addPlugin(description.getString("name"), plugin);
        return plugin;
    }

    public void addPlugin(String name, JavaPlugin plugin) {
        plugin.init(this, name, new File(folder, "plugins/" + name));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
    }

    // the held item is set in the world, then the place event decides; a cancelled placement is taken back
    public boolean placeBlock(Player player, int x, int y, int z) {
        ItemStack item = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
        if (item == null) {
            return false;
        }
        CraftWorld world = (CraftWorld) player.getLocation().getWorld();
        Block block = world.getBlockAt(x, y, z);
        BlockState replaced = block.getState();
        BlockPosition position = new BlockPosition(x, y, z);
        TileEntity replacedTile = world.getHandle().getTileEntity(position);
        world.setBlock(x, y, z, item.getType(), (byte) item.getDurability());
        NBTTagCompound tag = CraftItemStack.asNMSCopy(item).getTag();
        NBTBase blockEntityTag = tag == null ? null : tag.get("BlockEntityTag");
        if (blockEntityTag instanceof NBTTagCompound) {
            world.getHandle().setTileEntity(position, new TileEntity(position, (NBTTagCompound) blockEntityTag));
        }
        if (callEvent(new BlockPlaceEvent(block, replaced, item, player))) {
            world.setBlock(x, y, z, replaced.getType(), replaced.getData().getData());
            if (replacedTile != null) {
                world.getHandle().setTileEntity(position, replacedTile);
            }
            return false;
        }
        // Unlike a real placement, a placement that goes through leaves the held item stack as it
        // was, so its amount is not lowered.
        return true;
    }

    // true when a listener cancelled the right click
    public boolean rightClick(Player player, int x, int y, int z) {
        return callEvent(new PlayerInteractEvent(player, player.getLocation().getWorld().getBlockAt(x, y, z)));
    }

    // a left click on a slot of the player's open view
    public boolean click(Player player, int slot) {
        return player.getOpenInventory() != null
                && callEvent(new InventoryClickEvent(player.getOpenInventory(), slot, ClickType.LEFT));
    }

    public void join(Player player) {
        callEvent(new PlayerJoinEvent(player));
    }

    private boolean callEvent(Event event) {
        pluginManager.callEvent(event);
        return event.isCancelled();
    }
}
