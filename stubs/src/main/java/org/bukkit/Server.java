// Stand-in for the Bukkit API's Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;

public interface Server {
    String getName();

    PluginManager getPluginManager();

    ItemFactory getItemFactory();

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
