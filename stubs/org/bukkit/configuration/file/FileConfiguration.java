// Stand-in for Bukkit's FileConfiguration: top-level keys only.
package org.bukkit.configuration.file;

import java.util.*;

public abstract class FileConfiguration {
	Map<String, Object> values = new HashMap<>();

	public int getInt(String path) {
		// Non-Integer values throw here; Bukkit returns 0.
		return (Integer) values.getOrDefault(path, 0);
	}

	public List<String> getStringList(String path) {
		return (List<String>) values.getOrDefault(path, new ArrayList<>());
	}
}
