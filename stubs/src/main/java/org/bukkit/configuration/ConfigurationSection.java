// Stand-in for Bukkit's configuration; a path joins keys with dots.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {

	private final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.", -1)) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		return get(path) instanceof List ? (List<String>) get(path) : List.of();
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map ? new ConfigurationSection((Map<String, Object>) get(path)) : null;
	}

	/**
	 * The deep flag is ignored; Bukkit also returns nested keys when it is true.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
}
