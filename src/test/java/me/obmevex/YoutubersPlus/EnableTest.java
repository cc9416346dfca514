/*
 * Starts the plug-in with no Youtubers.yml and checks three things: the files it writes on
 * enabling, that /youtubers opens the main menu for a player and is refused to the console, and
 * that a Youtubers.yml which cannot be parsed stays exactly as it was written.
 */
package me.obmevex.YoutubersPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class EnableTest extends ServerTest {
	@Test
	public void enablingWritesTheFilesAndTheMenuOpens() throws Exception {
		start(QUIET, null);
		YamlConfiguration config = read("config.yml");
		// start wrote only the API-URL and Update-Delay lines into config.yml, so these values
		// show that the defaults were merged into it.
		assertEquals(45, config.getInt("Youtubers-per-page"));
		assertEquals("Youtuber", config.getString("Ranks.1.Name"));
		YamlConfiguration lang = read("Lang.yml");
		// getKeys(false) counts only the direct children of each section.
		assertEquals(21, lang.getConfigurationSection("Message").getKeys(false).size());
		assertEquals(15, lang.getConfigurationSection("Item").getKeys(false).size());
		assertNotNull(read("Youtubers.yml").getConfigurationSection("Youtubers"));

		String menu = run("join Steve", "Steve /youtubers");
		assertTrue(menu, menu.contains("Steve opened \"YTP Menu\"\n"));
		assertTrue(menu, menu.contains("  2 PAPER:0 \"Register\" | Minimum |    Subscribers ---> 100 |    Videos ---> 5 |    Views ---> 1000\n"));
		assertTrue(menu, menu.contains("  4 SKULL_ITEM:3 \"Youtubers List\" | Total Youtubers ---> 0"));
		assertEquals("[to CONSOLE] [YoutubersPlus] Sorry but you can't do this in console\n", run("/youtubers"));
	}

	@Test
	public void aMalformedDataFileIsLeftAsItIs() throws Exception {
		// The unclosed flow sequence after Alex makes the whole file unparsable YAML.
		String youtubers = "Youtubers:\n" + youtuber("Steve", "UCsteve") + "  Alex: {ID: [\n";
		start(QUIET, youtubers);
		assertEquals(youtubers, new String(Files.readAllBytes(file("Youtubers.yml").toPath()), StandardCharsets.UTF_8));
	}
}
