// Stand-in for Bukkit's YamlConfiguration, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			// Nested keys aren't reachable by dotted path, unlike Bukkit.
			config.values.putAll(new Yaml().load(in));
		} catch (Exception e) {
			System.out.println(e);
		}
		return config;
	}
}
