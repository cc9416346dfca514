/*
 * Drives the /youtubers menus through player clicks and commands, and checks what each step opens,
 * prints and stores. It covers a youtuber's own profile, the crystal colours, rank upgrades, the
 * paged list, the admin tools, profiles opened by name and a URL set through chat. Each test
 * replays lines through run, matches pieces of the printed log and reads Youtubers.yml back.
 */
package me.obmevex.YoutubersPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenusTest extends ServerTest {
	/**
	 * Alex gets Crystals '3', so his profile background prints as STAINED_GLASS_PANE:3, unlike
	 * Steve's 7.
	 */
	static final String STEVE_AND_ALEX = "Youtubers:\n" + youtuber("Steve", "UCsteve") + youtuber("Alex", "UCalex").replace("Crystals: '7'", "Crystals: '3'");

	/**
	 * Each part is searched for on its own, so the order of the parts in the text is not checked;
	 * a failure reports the whole text.
	 */
	static void assertContains(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text, text.contains(part));
		}
	}

	@Test
	public void aYoutuberOpensTheirProfileAndUnregisters() throws Exception {
		start(QUIET, "Youtubers:\n" + youtuber("Steve", "UCsteve"));
		// For a registered player, slot 2 of the main menu opens their own profile: the stats book
		// at 0, then crystals, upgrade and unregister at 6 to 8.
		assertContains(run("join Steve", "Steve /youtubers", "Steve click 2"),
				"Steve opened \"YTP: Steve\"\n  0 WRITTEN_BOOK:0 \"Steve TV\" | Rank ---> Youtuber | Subscribers ---> 500 | Videos ---> 10 | Views ---> 20000\n",
				"  6 INK_SACK:0 \"Change crystals color\"\n  7 ANVIL:0 \"Upgrade rank\"\n  8 BARRIER:0 \"Unregister\"\n");
		assertEquals("[to Steve] https://www.youtube.com/channel/UCsteve\nSteve closed \"YTP: Steve\"\n", run("Steve click 0"));
		// Steve has no admin permission here, yet the barrier in his own profile unregisters him.
		assertContains(run("Steve /youtubers", "Steve click 2", "Steve click 8"), "CONSOLE ran /say Steve is no longer a Youtuber\n[to Steve] [YoutubersPlus] Well miss you :c\n");
		assertNull(read("Youtubers.yml").get("Youtubers.Steve"));
		assertContains(run("Steve /youtubers", "Steve click 4"), "[to Steve] [YoutubersPlus] There arent youtubers registered\n");
	}

	@Test
	public void crystalsStepThroughTheColoursAndRandomBothWays() throws Exception {
		start(QUIET, "Youtubers:\n" + youtuber("Steve", "UCsteve").replace("Crystals: '7'", "Crystals: '15'"));
		assertContains(run("join Steve", "Steve /youtubers", "Steve click 2", "Steve click 6"), "Steve opened \"YTP Crystals\"\n  0 ARROW:0 \"Return\"\n"
				+ "  6 SKULL_ITEM:3 \"Previous\" owner=MHF_ArrowLeft\n  7 STAINED_GLASS_PANE:15\n  8 SKULL_ITEM:3 \"Next\" owner=MHF_ArrowRIGHT\n");
		// Starting from 15, Next goes to Random and then wraps to 0, while Previous goes from 0 to
		// Random, then 15, then 14; so Random sits between 15 and 0 in both directions.
		for (String[] step : new String[][] {{"8", "Random"}, {"8", "0"}, {"6", "Random"}, {"6", "15"}, {"6", "14"}}) {
			run("Steve click " + step[0]);
			assertEquals(step[1], read("Youtubers.yml").getString("Youtubers.Steve.Crystals"));
		}
		assertContains(run("Steve click 0"), "Steve opened \"YTP: Steve\"\n  0 WRITTEN_BOOK:0", "  5 STAINED_GLASS_PANE:14\n");
		assertContains(run("Steve /youtubers"), "Steve opened \"YTP Menu\"\n  0 STAINED_GLASS_PANE:14\n");
	}

	@Test
	public void upgradeGivesTheRankThatTheCountsMeet() throws Exception {
		// Steve's counts are raised so that Upgrade reaches rank 2; 3000000000 views is above
		// Integer.MAX_VALUE (2147483647). Alex is left with 1 subscriber.
		start(QUIET, "Youtubers:\n" + youtuber("Steve", "UCsteve").replace("'20000'", "'3000000000'").replace("'500'", "'10000'").replace("'10'", "'50'")
				+ youtuber("Alex", "UCalex").replace("'500'", "'1'"));
		assertContains(run("join Steve", "Steve /youtubers", "Steve click 2", "Steve click 7"),
				"CONSOLE ran /say Steve is now a Famous Youtuber\n[to Steve] [YoutubersPlus] You got a new rank!!! Assigned Rank: Famous Youtuber\n");
		assertEquals("2", read("Youtubers.yml").getString("Youtubers.Steve.Rank"));
		assertContains(run("Steve /youtubers", "Steve click 2", "Steve click 7"), "[to Steve] [YoutubersPlus] Sorry but there arent better ranks for you\n");
		assertContains(run("join Alex", "Alex /youtubers", "Alex click 2", "Alex click 7"), "[to Alex] [YoutubersPlus] Sorry but there arent better ranks for you\n");
		assertEquals("1", read("Youtubers.yml").getString("Youtubers.Alex.Rank"));
	}

	@Test
	public void theListPagesThroughTheYoutubers() throws Exception {
		StringBuilder ten = new StringBuilder("Youtubers:\n");
		for (int i = 0; i < 10; i++) {
			ten.append(youtuber("Player" + i, "UC" + i));
		}
		// With nine youtubers per page, ten entries make two pages: Player0 to Player8 in slots 0
		// to 8, then Player9 alone.
		start(QUIET + "\nYoutubers-per-page: 9", ten.toString());
		// Slots 12 to 14 hold the page controls; on page 1 only Next, at 14, is shown and panes
		// fill 12 and 13.
		assertContains(run("join Steve", "Steve /youtubers", "Steve click 4"), "Steve opened \"YTP Page 1/2\"\n  0 SKULL_ITEM:3 \"Player0 TV\" | Rank ---> Youtuber",
				"  8 SKULL_ITEM:3 \"Player8 TV\"", "owner=Player8\n  12 STAINED_GLASS_PANE:7\n  13 STAINED_GLASS_PANE:7\n  14 ARROW:0 \"Next\"\n");
		String last = run("Steve click 14");
		// On the last page Previous takes slot 12, and slot 14 gets a pane instead of Next.
		assertContains(last, "Steve opened \"YTP Page 2/2\"\n  0 SKULL_ITEM:3 \"Player9 TV\"", "owner=Player9\n  12 ARROW:0 \"Previous\"\n  13 STAINED_GLASS_PANE:7\n  14 STAINED_GLASS_PANE:7\n");
		assertFalse(last, last.contains("  1 SKULL_ITEM"));
		assertContains(run("Steve click 12"), "Steve opened \"YTP Page 1/2\"\n");
		// A head in the list sends that youtuber's link: slot 3 is Player3, whose ID is UC3.
		assertEquals("[to Steve] https://www.youtube.com/channel/UC3\nSteve closed \"YTP Page 1/2\"\n", run("Steve click 3"));
	}

	@Test
	public void onlyAnAdminOpensTheToolsAndTheirReloadRestartsTheRefresh() throws Exception {
		start(QUIET, STEVE_AND_ALEX);
		run("join Steve", "Steve /youtubers");
		// A player without op gets no output at all from the tools slot.
		assertEquals("", run("Steve click 6"));
		assertContains(run("op Steve", "Steve click 6"), "Steve opened \"YTP Administration\"\n", "  4 WATCH:0 \"Reload\"\n");
		// These files are edited while the server runs, so the new reply and the now non-zero
		// Update-Delay show up only if Reload reads them again.
		edit(file("config.yml"), "Update-Delay: 0", "Update-Delay: 1");
		edit(file("Lang.yml"), "successfully reloaded", "reloaded again");
		edit(CHANNELS, "\"200\"", "\"250\"");
		assertContains(run("Steve click 4"), "[to Steve] [YoutubersPlus] The plugin was reloaded again\n");
		// Waits one second for the refresh that a delay of 1 schedules; it fetches Alex's
		// subscribers, which were changed from 200 to 250 in channels.json.
		Thread.sleep(1000);
		assertContains(run(), "[INFO] [YoutubersPlus] Reloading DataBase\n");
		assertEquals("250", read("Youtubers.yml").getString("Youtubers.Alex.Subscribers"));
	}

	@Test
	public void aYoutubersNameOpensTheirProfile() throws Exception {
		start(QUIET, STEVE_AND_ALEX);
		String alex = run("join Steve", "Steve /youtubers Alex");
		// Another youtuber's profile shows the stats book at slot 4 on their crystal background,
		// with no unregister barrier for a player without op.
		assertContains(alex, "Steve opened \"YTP: Alex\"\n  0 STAINED_GLASS_PANE:3\n", "  4 WRITTEN_BOOK:0 \"Alex TV\" | Rank ---> Youtuber | Subscribers ---> 500");
		assertFalse(alex, alex.contains("BARRIER"));
		assertEquals("[to Steve] https://www.youtube.com/channel/UCalex\nSteve closed \"YTP: Alex\"\n", run("Steve click 4"));
		assertContains(run("Steve /youtubers Steve"), "Steve opened \"YTP: Steve\"\n  0 WRITTEN_BOOK:0 \"Steve TV\"");
		assertEquals("[to Steve] [YoutubersPlus] This youtuber wasnt found in the list\n", run("Steve /youtubers Nobody"));
		// With op, the barrier appears on Alex's profile, and the admin gets a different reply
		// from the one a youtuber gets when unregistering themself.
		assertContains(run("op Steve", "Steve /youtubers Alex", "Steve click 8"), "  8 BARRIER:0 \"Unregister\"\n",
				"CONSOLE ran /say Alex is no longer a Youtuber\n[to Steve] [YoutubersPlus] Player has been unregistered by you\n");
		assertNull(read("Youtubers.yml").get("Youtubers.Alex"));
	}

	@Test
	public void aYoutuberSetsTheirChannelUrlThroughTheChat() throws Exception {
		start(QUIET, STEVE_AND_ALEX);
		assertContains(run("join Steve", "Steve /youtubers url"), "[to Steve] [YoutubersPlus] Please type your channel URL. If you want to cancel this action, type cancel\n");
		// The chat line after the prompt is stored as the URL and answered instead of broadcast.
		assertEquals("[to Steve] [YoutubersPlus] You have set an URL for your YoutubersPlus Channel profile\n", run("Steve https://youtube.com/c/steve"));
		assertEquals("https://youtube.com/c/steve", read("Youtubers.yml").getString("Youtubers.Steve.URL"));
		assertContains(run("Steve /youtubers url", "Steve cancel"), "[to Steve] You have cancelled the register\n");
		assertContains(run("join Bob", "Bob /youtubers url"), "[to Bob] [YoutubersPlus] You arent registered on Youtuber Plus program\n");
		assertEquals("[to CONSOLE] [YoutubersPlus] Sorry but you can't do this in console\n", run("/youtubers url"));
	}
}
