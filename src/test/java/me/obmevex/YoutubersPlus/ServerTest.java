package me.obmevex.YoutubersPlus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;

import standin.ServerStandIn;

/** Runs the plug-in in the server stand-in, in the scratch folder that surefire gives the tests. */
public abstract class ServerTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	ServerStandIn server;

	@Before
	public void removeServerFiles() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Writes the files given as name, content pairs into the data folder, then loads the plug-in. */
	void start(String... files) throws Exception {
		for (int i = 0; i < files.length; i += 2) {
			write(files[i], files[i + 1]);
		}
		server = new ServerStandIn(new PrintStream(output, true, "UTF-8"));
		server.load(getClass().getClassLoader());
	}

	/** What the server prints while it runs these lines. */
	String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.run(line);
		}
		return output.toString("UTF-8");
	}

	static File file(String name) { return new File("plugins/YoutubersPlus", name); }

	static YamlConfiguration read(String name) { return YamlConfiguration.loadConfiguration(file(name)); }

	static void write(String name, String content) throws IOException {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
