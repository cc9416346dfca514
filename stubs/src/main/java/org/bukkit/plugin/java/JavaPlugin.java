// Stand-in for the Bukkit API: a plug-in's main class, with its data folder plugins/<name in plugin.yml>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private FileConfiguration config;

	/** A YAML file packed in the plug-in's jar. */
	private YamlConfiguration resource(String name) {
		return YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8));
	}

	private File configFile() { return new File("plugins/" + resource("plugin.yml").getString("name"), "config.yml"); }

	public FileConfiguration getConfig() {
		if (config == null) { reloadConfig(); }
		return config;
	}

	/** Reads config.yml from the data folder, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile());
		config.setDefaults(resource("config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Server getServer() { return Bukkit.getServer(); }

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
