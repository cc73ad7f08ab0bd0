/*
 * Thin static wrappers over the plugin's own java.util.logging logger, each using a fixed INFO,
 * WARNING or SEVERE level or one passed in, with an optional throwable. UtilsConfig and UtilsNBT
 * extend this class and inherit these methods.
 */
package com.dalmelia.utils;

import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class UtilsLog {

	public static void log(Plugin plugin, Level level, String msg) {
		plugin.getLogger().log(level, msg);
	}

	public static void info(Plugin plugin, String msg) {
		plugin.getLogger().log(Level.INFO, msg);
	}

	public static void warn(Plugin plugin, String msg) {
		plugin.getLogger().log(Level.WARNING, msg);
	}

	public static void warn(Plugin plugin, String msg, Throwable thrown) {
		plugin.getLogger().log(Level.WARNING, msg, thrown);
	}

	public static void error(Plugin plugin, String msg) {
		plugin.getLogger().log(Level.SEVERE, msg);
	}

	public static void error(Plugin plugin, String msg, Throwable thrown) {
		plugin.getLogger().log(Level.SEVERE, msg, thrown);
	}

	public static void log(Plugin plugin, Level level, String msg, Throwable thrown) {
		plugin.getLogger().log(level, msg, thrown);
	}
}
