/*
 * Walks a player through registering a channel by chat and checks how each wrong step is answered
 * and when the chat session ends. It also checks that the periodic refresh rewrites stored channel
 * data from the API and keeps it when the API reply cannot be read.
 */
package me.obmevex.YoutubersPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class RegistrationTest extends ServerTest {
	/**
	 * Captures the number that the player is asked to put in their channel description.
	 */
	static final Pattern KEY = Pattern.compile("in your channel description: (\\d+)\\.");

	@Test
	public void aPlayerRegistersTheirChannelThroughTheChat() throws Exception {
		start(QUIET, null);
		assertTrue(run("join Steve", "Steve /youtubers", "Steve click 2").contains("[to Steve] Welcome to the registration's office"));
		Matcher key = KEY.matcher(run("Steve UCsteve"));
		assertTrue(key.find());
		// The \\n in the Java string becomes the JSON escape \n, so the description gets two
		// lines, as the list check below expects.
		edit(CHANNELS, "\"Hi\"", "\"Hi\\nkey " + key.group(1) + "\"");
		String registered = run("Steve done");
		assertTrue(registered, registered.contains("CONSOLE ran /say Steve is now a Youtuber\n[to Steve] [YoutubersPlus] Great!! You are now a Youtuber!! Assigned Rank: Youtuber\n"));
		// The done line was answered but not broadcast as chat.
		assertFalse(registered, registered.contains("<Steve>"));
		YamlConfiguration youtubers = read("Youtubers.yml");
		// The name and counts come from the API; Crystals 7 and Rank 1 are what a new youtuber
		// starts with.
		for (String[] field : new String[][] {{"ID", "UCsteve"}, {"ChannelName", "Steve Plays"}, {"Subscribers", "500"}, {"TotalVideos", "10"},
				{"TotalViews", "20000"}, {"Crystals", "7"}, {"Rank", "1"}}) {
			assertEquals(field[1], youtubers.getString("Youtubers.Steve." + field[0]));
		}
		assertEquals(Arrays.asList("Hi", "key " + key.group(1)), youtubers.getStringList("Youtubers.Steve.Description"));
	}

	@Test
	public void eachWrongStepOfTheRegistrationIsAnswered() throws Exception {
		start(QUIET, "Youtubers:\n" + youtuber("Alex", "UCalex"));
		run("join Steve", "Steve /youtubers", "Steve click 2");
		assertEquals("[to Steve] [YoutubersPlus] You putted an incorrect ID\n", run("Steve UCnobody"));
		assertTrue(run("Steve UCsmall").contains("you dont have the minimum requirements"));
		assertNull(read("Youtubers.yml").get("Youtubers.Steve"));
		assertTrue(run("Steve UCalex").contains("this ID is already used"));
		// Plain chat is broadcast again, so the duplicate-ID answer ended the registration
		// session.
		assertEquals("<Steve> hi\n", run("Steve hi"));

		Matcher key = KEY.matcher(run("Steve /youtubers", "Steve click 2", "Steve UCsteve"));
		// A done before the key is in the description only asks the player to retry, and the
		// session stays open.
		assertTrue(run("Steve done").contains("Please try to put the correct key"));
		assertTrue(key.find());
		edit(CHANNELS, "\"Hi\"", "\"key " + key.group(1) + "\"");
		// With the key in place, the subscriber count is lowered to 1, so this time the check at
		// done fails on the minimum.
		edit(CHANNELS, "\"500\"", "\"1\"");
		assertTrue(run("Steve done").contains("you dont have the minimum requirements"));
		assertNull(read("Youtubers.yml").get("Youtubers.Steve"));
		assertEquals("[to Steve] You have cancelled the register\n", run("Steve cancel"));
		assertEquals("<Steve> hi\n", run("Steve hi"));

		// Quitting mid-registration drops the session, so after rejoining, chat is broadcast
		// again.
		run("Steve /youtubers", "Steve click 2", "Steve quit", "join Steve");
		assertEquals("<Steve> hi\n", run("Steve hi"));
	}

	@Test
	public void theRefreshTaskUpdatesEveryYoutuberFromTheApi() throws Exception {
		start("Update-Delay: 1", "Youtubers:\n" + youtuber("Alex", "UCalex") + youtuber("Steve", "UCsteve"));
		edit(CHANNELS, "\"200\"", "\"250\"");
		edit(CHANNELS, "\"Steve Plays\"", "\"Steve Plays Again\"");
		Thread.sleep(2000);
		assertTrue(run().contains("[INFO] [YoutubersPlus] Reloading DataBase\n"));
		YamlConfiguration youtubers = read("Youtubers.yml");
		assertEquals("250", youtubers.getString("Youtubers.Alex.Subscribers"));
		assertEquals("Steve Plays Again", youtubers.getString("Youtubers.Steve.ChannelName"));
		// String.replace changes every brace, so the whole reply becomes unreadable and the next
		// refresh has to keep the stored values.
		edit(CHANNELS, "{", "[");
		Thread.sleep(2000);
		assertEquals("250", read("Youtubers.yml").getString("Youtubers.Alex.Subscribers"));
	}
}
