/*
 * Prints a message to the server console, prefixed with the plugin name and coloured green.
 */
package ru.velrira.mrestart;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Logger {
	public static void info(String message) {
		Bukkit.getConsoleSender().sendMessage("[" + Main.plugin.getName() + "] " + ChatColor.GREEN + message);
	}
}
