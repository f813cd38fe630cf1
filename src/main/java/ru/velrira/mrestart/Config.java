/*
 * Loads a named YAML file from the plugin's data folder, first copying the bundled resource there
 * when the file is absent.
 */
package ru.velrira.mrestart;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	public static YamlConfiguration get(String name) {
		File file = new File(Main.plugin.getDataFolder(), name);
		if (!file.exists())
			Main.plugin.saveResource(name, false);
		return YamlConfiguration.loadConfiguration(file);
	}
}
