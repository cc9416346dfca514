// Stand-in for the Bukkit API: a configuration kept in a YAML file, parsed and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private FileConfiguration defaults;

	public FileConfiguration() { super(new LinkedHashMap<String, Object>()); }

	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			load(reader);
		}
	}

	/** An empty document keeps what is already in memory. */
	public void load(Reader reader) {
		Object document = new Yaml().load(reader);
		// A document whose top level is not a map is silently ignored here, where Bukkit's
		// YamlConfiguration throws InvalidConfigurationException.
		if (document instanceof Map) { map = withTextKeys((Map<?, ?>) document); }
	}

	private static Map<String, Object> withTextKeys(Map<?, ?> document) {
		Map<String, Object> section = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : document.entrySet()) {
			Object value = entry.getValue();
			section.put(String.valueOf(entry.getKey()), value instanceof Map ? withTextKeys((Map<?, ?>) value) : value);
		}
		return section;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}

	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

	public FileConfiguration options() { return this; }

	/** Copies every default that this configuration lacks into it. */
	public void copyDefaults(boolean copy) {
		if (copy && defaults != null) { copyMissing(defaults.map, map); }
	}

	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object present = to.putIfAbsent(entry.getKey(), entry.getValue());
			if (present instanceof Map && entry.getValue() instanceof Map) {
				copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) present);
			}
		}
	}
}
