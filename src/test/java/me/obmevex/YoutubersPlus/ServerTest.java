package me.obmevex.YoutubersPlus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;

import com.sun.net.httpserver.HttpServer;

import standin.ServerStandIn;
import standin.YouTubeStandIn;

/**
 * Runs the plug-in in the server stand-in, in the scratch folder that surefire gives the tests, with the YouTube
 * Data API stand-in serving channels.json.
 */
public abstract class ServerTest {
	static final String QUIET = "Update-Delay: 0";
	static final File CHANNELS = new File("channels.json");
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	ServerStandIn server;
	HttpServer api;

	@Before
	public void removeServerFiles() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}

	@After
	public void stopServer() throws InterruptedException {
		server.stop();
		api.stop(0);
	}

	/** Loads the plug-in, its output left out, with these config.yml lines and this Youtubers.yml, if any, the API set to the stand-in. */
	void start(String config, String youtubers) throws Exception {
		Files.copy(getClass().getResourceAsStream("/channels.json"), CHANNELS.toPath(), StandardCopyOption.REPLACE_EXISTING);
		api = YouTubeStandIn.start(0, CHANNELS);
		write("config.yml", "API-URL: http://127.0.0.1:" + api.getAddress().getPort() + "/youtube/v3\n" + config);
		if (youtubers != null) {
			write("Youtubers.yml", youtubers);
		}
		server = new ServerStandIn(new PrintStream(output, true, "UTF-8"));
		server.load(getClass().getClassLoader());
		run();
	}

	/** What the server printed since the last call, and while it ran these lines. */
	String run(String... lines) throws Exception {
		for (String line : lines) {
			server.run(line);
		}
		String printed = output.toString("UTF-8");
		output.reset();
		return printed;
	}

	/** A Youtubers.yml entry as registration leaves it. */
	static String youtuber(String name, String id) {
		return "  " + name + ": {ID: " + id + ", ChannelName: " + name + " TV, Subscribers: '500', TotalVideos: '10', TotalViews: '20000', Crystals: '7', Rank: '1'}\n";
	}

	static void edit(File file, String text, String replacement) throws IOException {
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace(text, replacement).getBytes(StandardCharsets.UTF_8));
	}

	static File file(String name) { return new File("plugins/YoutubersPlus", name); }

	static YamlConfiguration read(String name) { return YamlConfiguration.loadConfiguration(file(name)); }

	static void write(String name, String content) throws IOException {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
