// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	public static final Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));

	public abstract void onEnable();

	public abstract void onDisable();

	public String getName() {
		return (String) description.get("name");
	}

	public File getDataFolder() {
		return new File("plugins", getName());
	}

	/**
	 * Ignores replace: an existing file makes the copy fail and print, whereas Bukkit overwrites
	 * when replace is true.
	 */
	public void saveResource(String name, boolean replace) {
		File file = new File(getDataFolder(), name);
		file.getParentFile().mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/" + name), file.toPath());
		} catch (IOException e) {
			System.out.println(e);
		}
	}
}
