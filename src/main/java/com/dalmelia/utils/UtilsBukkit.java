/*
 * Works out the server's version and implementation once, at class load, from the server class's
 * package and the server name, and registers commands straight into the server's command map by
 * reflection.
 */
package com.dalmelia.utils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.plugin.Plugin;

public class UtilsBukkit {
	/**
	 * Takes the fourth package segment of the server class, e.g. org.bukkit.craftbukkit.v1_12_R1
	 * gives v1_12_R1; a package with fewer segments makes class initialisation fail.
	 */
	public static final String McVersion =
			Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	public static final String ServerName = Bukkit.getServer().getName();
	/**
	 * "v1_12_R1" split on "_" gives "12" at index 1, the minor version.
	 */
	public static final int minorVersion = Integer.parseInt(McVersion.split("_")[1]);
	/**
	 * Any server name other than these five, compared ignoring case, counts as a modded server.
	 */
	private static final boolean isModServer = !(ServerName.equalsIgnoreCase("Spigot") ||
			ServerName.equalsIgnoreCase("Paper") || ServerName.equalsIgnoreCase("Airplane") ||
			ServerName.equalsIgnoreCase("Tuinity") || ServerName.equalsIgnoreCase("Akarin"));

	public static boolean isV_1_12() {
		return McVersion.contains("1_12");
	}

	public static boolean isV_1_7() {
		return McVersion.contains("1_7");
	}

	public static boolean isV_1_16() {
		return McVersion.contains("1_16");
	}

	public static boolean isModServer() {
		return isModServer;
	}

	public static boolean isUranium() {
		return ServerName.equals("Uranium");
	}

	public static boolean hasNewID() {
		// Namespaced ids apply from 1.13 on, which is when minorVersion is above 12.
		return minorVersion > 12;
	}

	/**
	 * Gets the command map through reflective getServer and getCommandMap calls, then registers a
	 * Command that forwards each execution to the executor. The command name is also used as the
	 * fallback prefix.
	 */
	public static boolean registerCommand(Plugin plugin, String commandName, CommandExecutor cmdExecutor) {
		Object server = UtilsReflect.invoke(plugin, "getServer");
		SimpleCommandMap commandMap = (SimpleCommandMap) UtilsReflect.invoke(server, "getCommandMap");
		return commandMap.register(commandName, new Command(commandName) {
			@Override
			public boolean execute(CommandSender sender, String commandLabel, String[] args) {
				return cmdExecutor.onCommand(sender, this, commandLabel, args);
			}
		});
	}
}
