// Stand-in for the Bukkit API: see FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

public class YamlConfiguration extends FileConfiguration {
	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.exists()) {
			try {
				configuration.load(file);
			} catch (IOException e) {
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
