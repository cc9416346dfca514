// Stand-in for the Bukkit API: a map of values read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) { this.map = map; }

	/**
	 * Bukkit's get falls back to the root's defaults for a missing path, but this stub reads only
	 * its own map and gives null.
	 */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) { return null; }
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** Creates the sections on the way; a null value removes the path's last key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) { section.put(keys[i], new LinkedHashMap<String, Object>()); }
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<>();
		set(path, section);
		return new ConfigurationSection(section);
	}

	public boolean contains(String path) { return get(path) != null; }

	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map || value instanceof List ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object line : (List<?>) value) { list.add(String.valueOf(line)); }
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/** The keys in file order; only the top level is served. */
	public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }
}
