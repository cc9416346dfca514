// Stand-in for the Bukkit API: see FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	/** A missing, unreadable or malformed file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.exists()) {
			try {
				configuration.load(file);
			} catch (IOException | YAMLException e) {
				e.printStackTrace();
			}
		}
		return configuration;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration configuration = new YamlConfiguration();
		configuration.load(reader);
		return configuration;
	}
}
