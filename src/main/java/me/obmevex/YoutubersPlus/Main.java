/*
 * Bukkit plugin that links players to YouTube channels, checks ownership by asking the player to
 * put a random key in the channel description, stores channel statistics per player in
 * Youtubers.yml and grants configured ranks by running console commands. Lang.yml holds every
 * message and item text, and missing defaults are filled in at enable. Clicks in inventories whose
 * titles contain "YTP" are routed by title and slot. The Typing map marks which player's next chat
 * message is captured; Data holds the pending channel ID and key between the two registration
 * steps. A repeating task re-fetches stats for all stored players, and onEnable must run first
 * because it creates both maps.
 */
package me.obmevex.YoutubersPlus;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.obmevex.YoutubersPlus.Inventories.Admin;
import me.obmevex.YoutubersPlus.Inventories.Crystals;
import me.obmevex.YoutubersPlus.Inventories.Menu;
import me.obmevex.YoutubersPlus.Inventories.Profile;
import me.obmevex.YoutubersPlus.Inventories.YT;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Paths are relative to the server's working directory, not the plugin data folder. Both files
	 * are loaded when the object is constructed, before onEnable can create them, so on a first
	 * start these configurations begin empty.
	 */
	File langFile = new File("plugins/YoutubersPlus/Lang.yml");
	File youtubeDataFile = new File("plugins/YoutubersPlus/Youtubers.yml");
	
	/**
	 * yamlFile holds the Lang.yml texts under Message.* and Item.*. youtubeFile holds one section
	 * per player name under Youtubers.
	 */
	YamlConfiguration yamlFile = YamlConfiguration.loadConfiguration(langFile);
	YamlConfiguration youtubeFile =  YamlConfiguration.loadConfiguration(youtubeDataFile);

	/**
	 * Prefixes are joined with key names to build YAML paths, e.g. messagePrefix+"Reloaded" gives
	 * "Message.Reloaded" and youtubersPrefix+name+".ID" gives "Youtubers.<name>.ID".
	 */
	String messagePrefix = "Message.";
	String itemPrefix = "Item.";
	String youtubersPrefix = "Youtubers.";
	String ranksPrefix = "Ranks.";
	/**
	 * 0 stands for no scheduled task, because ReloadTask schedules nothing when Update-Delay is 0.
	 * The reload button checks this value before cancelling.
	 */
	int taskID = 0;
	/**
	 * Maps a player to the chat input awaited, either "Register" or "URL". While an entry exists,
	 * that player's chat messages are swallowed and handled by onPlayerChating.
	 */
	HashMap<Player,String> Typing;
	/**
	 * Pending verification per player, keyed by name plus a suffix, e.g. "AnnID" for the channel
	 * ID and "AnnKey" for the key string. An ID entry here switches the chat handler from the ID
	 * step to the verification step.
	 */
	HashMap<String,String> Data;

	//File Management
	public void saveYamls() {
			try {
				yamlFile.save(langFile);
				youtubeFile.save(youtubeDataFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Re-reads both files into the existing configuration objects. Any exception gives false,
	 * which onEnable treats as fatal and which the reload button ignores.
	 */
	public boolean loadYamls() {
			try {
				yamlFile.load(langFile);
				youtubeFile.load(youtubeDataFile);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
	}
	
	//ON ENABLE
	public void onEnable(){
		Typing = new HashMap<Player, String>();
		Data = new HashMap<String, String>();
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Order matters: create the files, load them, schedule the refresh, then add only the Lang
		// keys that are absent and save once. Texts a server owner has edited are therefore never
		// overwritten.
		try{
			if(!langFile.exists()) {
				langFile.createNewFile();
			}
			if(!youtubeDataFile.exists()) {
				youtubeDataFile.createNewFile();
				youtubeFile.createSection("Youtubers");
			}
			// Disabling and returning here skips scheduling and default texts, so nothing runs on
			// data that failed to parse.
			if(!loadYamls()) {Bukkit.getServer().getPluginManager().disablePlugin(this); return;}
			ReloadTask();
			if (!yamlFile.contains(messagePrefix+"No-min-requirement")) {yamlFile.set(messagePrefix+"No-min-requirement", "&4Sorry but you dont have the minimum requirements for be a youtuber :c Plis use /youtubers ranks to see the min requirements to get a rank");}
			if (!yamlFile.contains(messagePrefix+"Already-registered")) {yamlFile.set(messagePrefix+"Already-registered", "&4Sorry but you are already a youtuber");}
			if (!yamlFile.contains(messagePrefix+"Registered")) {yamlFile.set(messagePrefix+"Registered", "&3Great!! You are now a Youtuber!! Assigned Rank: ");}
			if (!yamlFile.contains(messagePrefix+"Unregistered")) {yamlFile.set(messagePrefix+"Unregistered", "&3Well miss you :c");}
			if (!yamlFile.contains(messagePrefix+"Registration-needed")) {yamlFile.set(messagePrefix+"Registration-needed", "&4You must register into Youtuber Plus program");}
			if (!yamlFile.contains(messagePrefix+"Incorrect-ID")) {yamlFile.set(messagePrefix+"Incorrect-ID", "&3You putted an incorrect ID");}
			if (!yamlFile.contains(messagePrefix+"Youtuber-not-found")) {yamlFile.set(messagePrefix+"Youtuber-not-found", "&4This youtuber wasnt found in the list");}
			if (!yamlFile.contains(messagePrefix+"Player-unregistered")) {yamlFile.set(messagePrefix+"Player-unregistered", "&2Player has been unregistered by you");}
			if (!yamlFile.contains(messagePrefix+"No-youtubers")) {yamlFile.set(messagePrefix+"No-youtubers", "&3There arent youtubers registered");}
			if (!yamlFile.contains(messagePrefix+"No-page")) {yamlFile.set(messagePrefix+"No-page", "&3You putted a wrong page");}
			if (!yamlFile.contains(messagePrefix+"Rank-upgraded")) {yamlFile.set(messagePrefix+"Rank-upgraded", "&3You got a new rank!!! Assigned Rank: ");}
			if (!yamlFile.contains(messagePrefix+"Rank-unavaible")) {yamlFile.set(messagePrefix+"Rank-unavaible", "&4Sorry but there arent better ranks for you");}
			if (!yamlFile.contains(messagePrefix+"Register-cancelled")) {yamlFile.set(messagePrefix+"Register-cancelled", "&3You have cancelled the register");}
			if (!yamlFile.contains(messagePrefix+"Not-registered")) {yamlFile.set(messagePrefix+"Not-registered", "&4You arent registered on Youtuber Plus program");}
			if (!yamlFile.contains(messagePrefix+"ID-used")) {yamlFile.set(messagePrefix+"ID-used", "&4Sorry but this ID is already used");}
			if (!yamlFile.contains(messagePrefix+"Reloaded")) {yamlFile.set(messagePrefix+"Reloaded", "&3The plugin was successfully reloaded");}
			if (!yamlFile.contains(messagePrefix+"URL-added")) {yamlFile.set(messagePrefix+"URL-added", "&3You have set an URL for your YoutubersPlus Channel profile");}
			if (!yamlFile.contains(messagePrefix+"Type-URL")) {yamlFile.set(messagePrefix+"Type-URL", "&3Please type your channel URL. If you want to cancel this action, type cancel");}
			if (!yamlFile.contains(messagePrefix+"No-console")) {yamlFile.set(messagePrefix+"No-console", "&4Sorry but you can't do this in console");}
			if (!yamlFile.contains(messagePrefix+"Verification-key")) {yamlFile.set(messagePrefix+"Verification-key", "&6Put this code in your channel description: &7{key}&6. Type something in the chat after putting the code in your description to start with the verfication.");}
			// Stored as a list so the registration button can send each entry as its own chat
			// line.
			if (!yamlFile.contains(messagePrefix+"Instructions")) {
				List<String> list = new ArrayList<String>();
				list.add("&6Welcome to the registration's office of &bYoutubersPlus&6!!");
				list.add("&6You need to follow the instructions for get your Channel ID and type it in the chat. The next message you send will be the ID of your channel, so please, don't talk before putting the ID. If you want to cancel the registration, plis, type 'cancel'.");
				list.add("&7-Go to &3https://www.youtube.com/account_advanced");
				list.add("&7-Copy the ID on Channel's ID");
				list.add("&7-Paste the ID in the chat and press Enter");
				yamlFile.set(messagePrefix+"Instructions", list);
			}
			if (!yamlFile.contains(itemPrefix+"Register")) {yamlFile.set(itemPrefix+"Register", "&6Register");}
			// The brace placeholders are stored as literal text and are not replaced in this
			// class.
			if (!yamlFile.contains(itemPrefix+"Register-Lore")) {
				List<String> list = new ArrayList<String>();
				list.add("&6Minimum");
				list.add("   &6Subscribers ---> &7{min-subscribers}");
				list.add("   &6Videos ---> &7{min-videos}");
				list.add("   &6Views ---> &7{min-views}");
				yamlFile.set(itemPrefix+"Register-Lore", list);
			}
			if (!yamlFile.contains(itemPrefix+"List")) {yamlFile.set(itemPrefix+"List", "&6Youtubers List");}
			if (!yamlFile.contains(itemPrefix+"List-Lore")) {
				List<String> list = new ArrayList<String>();
				list.add("&6Total Youtubers ---> &7{total-youtubers}");
				yamlFile.set(itemPrefix+"List-Lore", list);
			}
			if (!yamlFile.contains(itemPrefix+"AdminTools")) {yamlFile.set(itemPrefix+"AdminTools", "&6Administration Tools");}
			if (!yamlFile.contains(itemPrefix+"Profile")) {yamlFile.set(itemPrefix+"Profile", "&6Profile");}
			if (!yamlFile.contains(itemPrefix+"Crystals")) {yamlFile.set(itemPrefix+"Crystals", "&6Change crystals color");}
			if (!yamlFile.contains(itemPrefix+"Upgrade")) {yamlFile.set(itemPrefix+"Upgrade", "&6Upgrade rank");}
			if (!yamlFile.contains(itemPrefix+"Unregister")) {yamlFile.set(itemPrefix+"Unregister", "&6Unregister");}
			if (!yamlFile.contains(itemPrefix+"Next")) {yamlFile.set(itemPrefix+"Next", "&6Next");}
			if (!yamlFile.contains(itemPrefix+"Previous")) {yamlFile.set(itemPrefix+"Previous", "&6Previous");}
			if (!yamlFile.contains(itemPrefix+"Return")) {yamlFile.set(itemPrefix+"Return", "&6Return");}
			if (!yamlFile.contains(itemPrefix+"Reload")) {yamlFile.set(itemPrefix+"Reload", "&6Reload");}
			// {player-channel} is also stored literally.
			if (!yamlFile.contains(itemPrefix+"ChannelStats")) {yamlFile.set(itemPrefix+"ChannelStats", "&6{player-channel}");}
			if (!yamlFile.contains(itemPrefix+"ChannelStats-Lore")) {
				List<String> list = new ArrayList<String>();
				list.add("&6Rank ---> &7{player-rank}");
				list.add("&6Subscribers ---> &7{player-subscribers}");
				list.add("&6Videos ---> &7{player-videos}");
				list.add("&6Views ---> &7{player-views}");
				yamlFile.set(itemPrefix+"ChannelStats-Lore", list);
			}
			// A single save writes every default added above.
			saveYamls();
		}catch(IOException e){
			e.printStackTrace();}
	}

	//Task manager
	void ReloadTask(){
		if (getConfig().getInt("Update-Delay") != 0) {
			BukkitScheduler scheduler = getServer().getScheduler();
			taskID = scheduler.scheduleSyncRepeatingTask(this, new Runnable(){
			public void run(){
				Bukkit.getServer().getLogger().info(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))) + " Reloading DataBase");
				// Runs on the server thread. For each stored player, it re-fetches the channel by
				// the saved ID and overwrites the stored statistics, name and description.
				ConfigurationSection cs = youtubeFile.getConfigurationSection("Youtubers");
				if(!cs.getKeys(false).isEmpty()){
					for(String s: cs.getKeys(false)){
						UpdateChannel(youtubersPrefix+s, youtubeFile.getString(youtubersPrefix+s+".ID"));
					}
				}
			}
			},0L,getConfig().getInt("Update-Delay") * 20L);
		}
	}
	
	//Youtube Manager
	String UpdateChannel(String path, String ID) {
		String subscribers = null;
		String TotalVideos = null;
		String TotalViews = null;
    	String url = getConfig().getString("API-URL") + "/channels?part=statistics&id=" + ID + "&key=" + getConfig().getString("API-Key");
    	try {
			URL connectionUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) connectionUrl.openConnection();
			con.setRequestMethod("GET");
			con.connect();

			JSONParser jsonParser = new JSONParser();
			JSONObject obj = null;
			// Checked before the body is read because HttpURLConnection.getInputStream throws for
			// error status codes. Any error code other than 400 therefore ends in the IOException
			// branch and returns "Error".
			if(con.getResponseCode() == 400){return "ID-Incorrect";}
			obj = (JSONObject) jsonParser.parse(new InputStreamReader(con.getInputStream(), "UTF-8"));
			JSONArray items = (JSONArray) obj.get("items");

			// An empty items array means the API found no channel for this ID.
			if(items.size() == 0){
				return "ID-Incorrect";
			}
			obj = (JSONObject) items.get(0);
			JSONObject statistics = (JSONObject) obj.get("statistics");
			// Counts are stored as strings and are later parsed with Long.parseLong in
			// upgradeRank.
			subscribers = statistics.get("subscriberCount").toString();
			TotalVideos = statistics.get("videoCount").toString();
			TotalViews = statistics.get("viewCount").toString();
		} catch (IOException e) {
			e.printStackTrace();
			return "Error";
		} catch (ParseException e) {
			e.printStackTrace();
			return "Error";
		}
    	// The entry is written only after all three counts were read, so a failed lookup leaves
    	// any stored data unchanged.
    	youtubeFile.set(path+".ID", ID);
    	youtubeFile.set(path + ".ChannelName", GetChannelName(ID));
    	youtubeFile.set(path + ".Subscribers", subscribers);
    	youtubeFile.set(path + ".TotalVideos", TotalVideos);
    	youtubeFile.set(path + ".TotalViews", TotalViews);
    	youtubeFile.set(path + ".Description", getDesc(ID));
    	saveYamls();
    	return "OK";
	}
	/**
	 * Reads snippet.title for the channel. On I/O or parse failure it returns the four-letter
	 * string "null", which UpdateChannel then stores as ChannelName.
	 */
	String GetChannelName(String ID) {
    	String url = getConfig().getString("API-URL") + "/channels?part=snippet&id=" + ID + "&key=" + getConfig().getString("API-Key");
    	try {
			URL connectionUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) connectionUrl.openConnection();
			con.setRequestMethod("GET");
			con.connect();

			JSONParser jsonParser = new JSONParser();

			JSONObject obj = (JSONObject) jsonParser.parse(new InputStreamReader(con.getInputStream(), "UTF-8"));
			JSONArray items = (JSONArray) obj.get("items");
			obj = (JSONObject) items.get(0);
			JSONObject snippet = (JSONObject) obj.get("snippet");
			return snippet.get("title").toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return "null";
	}
	/**
	 * Walks the Ranks keys in config order; each rank whose Subscribers, Videos and Views
	 * thresholds are all met overwrites rankName. The result is the last qualifying rank in file
	 * order: with A needing 100 subscribers listed before B needing 1000, a channel with 5000
	 * subscribers gets B, and with the order reversed it gets A. It returns null when no rank
	 * qualifies and needs the player's three counts to be stored, otherwise parseLong throws.
	 */
	String upgradeRank(Player player){
		String rankName = null;
		for (String ra : getConfig().getConfigurationSection("Ranks").getKeys(false)){
			if(Long.parseLong(youtubeFile.getString(youtubersPrefix+player.getName()+".Subscribers")) >= getConfig().getInt(ranksPrefix+ra+".Subscribers") && Long.parseLong(youtubeFile.getString(youtubersPrefix+player.getName()+".TotalVideos")) >= getConfig().getInt(ranksPrefix+ra+".Videos") && Long.parseLong(youtubeFile.getString(youtubersPrefix+player.getName()+".TotalViews")) >= getConfig().getInt(ranksPrefix+ra+".Views")){
				rankName = ra;
			}
		}
		return rankName;
	}
	/**
	 * Builds the channel page address from the stored ID. An unknown nick yields the text "null"
	 * in place of the ID.
	 */
	String getURL(String nick) {
		return "https://www.youtube.com/channel/" + youtubeFile.getString(youtubersPrefix + nick + ".ID");
	}
	/**
	 * Splits snippet.description on newlines so each line can be searched for the verification key
	 * and stored as a list. It returns an empty list on I/O or parse failure.
	 */
	List<String> getDesc(String ID){
    	String url = getConfig().getString("API-URL") + "/channels?part=snippet&id=" + ID + "&key=" + getConfig().getString("API-Key");
    	try {
			URL connectionUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) connectionUrl.openConnection();
			con.setRequestMethod("GET");
			con.connect();

			JSONParser jsonParser = new JSONParser();
			JSONObject obj = (JSONObject) jsonParser.parse(new InputStreamReader(con.getInputStream(), "UTF-8"));
			JSONArray items = (JSONArray) obj.get("items");

			obj = (JSONObject) items.get(0);
			JSONObject snippet = (JSONObject) obj.get("snippet");
			String description = snippet.get("description").toString();
			List<String> lines = new ArrayList<String>();
			for(String s: description.split("\n")){
				lines.add(s);
			}
			return lines;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return new ArrayList<String>();
	}
	//Menu Buttons Handler
	@EventHandler
	public void onInventoryClickMenu(InventoryClickEvent e){
		Player player = (Player) e.getWhoClicked();
		// Any inventory whose stripped title contains "YTP" has every click cancelled, so its
		// items can't be taken. Clicks on empty slots or items without meta are then ignored.
		if(!ChatColor.stripColor(e.getInventory().getName()).contains("YTP")) {return;}
		e.setCancelled(true);
    	if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR || !e.getCurrentItem().hasItemMeta()) {return;}

		int Slot = e.getSlot();
		ItemStack item = e.getCurrentItem();
		// "YTP: <name>" titles are profile menus. Comparing the name with the clicker decides
		// between the owner's own menu (slots 0, 6, 7, 8) and someone else's profile (slots 4, 8).
		if(ChatColor.stripColor(e.getInventory().getName()).contains("YTP: ")){
			if(ChatColor.stripColor(e.getInventory().getName().replace("YTP: ", "")).equals(player.getName())){
				if(Slot == 0) {
					player.sendMessage(ChatColor.GOLD + getURL(e.getInventory().getName().replace("YTP: ", "")));
					player.closeInventory();
				}
				if(Slot == 6 && item.getType() == Material.INK_SACK){
					player.openInventory(Crystals.cr(player.getName(), youtubeFile, yamlFile)); 
				}
				if(Slot == 7 && item.getType() == Material.ANVIL){
					// The rank is changed only when a qualifying rank exists and its configured
					// Name is compared unequal to the Name of the stored rank. The new rank's
					// RegisterCommand then runs from the console with %player% replaced by the
					// player name.
					String rankName = upgradeRank(player);
	    			if(rankName != null && getConfig().getString(ranksPrefix+rankName+".Name")	!= 
	    				getConfig().getString(ranksPrefix+youtubeFile.getString(youtubersPrefix+player.getName()+".Rank")+".Name")){
	    				youtubeFile.set(youtubersPrefix+player.getName()+".Rank", rankName);
	    				saveYamls();
	    				Bukkit.dispatchCommand(Bukkit.getConsoleSender(),getConfig().getString(ranksPrefix+rankName+".RegisterCommand").replace("%player%", player.getName()));
	    				player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+" "+ChatColor.GOLD+ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"Rank-upgraded"))+getConfig().getString(ranksPrefix+rankName+".Name"));
	    			}else{
	    				player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"))+" "+ChatColor.GOLD+ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"Rank-unavaible")));
	    			}
	    			player.closeInventory();
				}
				if(Slot == 8 && item.getType() == Material.BARRIER){
					// The current rank's UnregisterCommand must be read before the entry is
					// deleted, because the rank is taken from that entry. Setting the whole
					// section to null then removes the player.
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(),getConfig().getString(ranksPrefix+youtubeFile.getString(youtubersPrefix+player.getName()+".Rank")+".UnregisterCommand").replace("%player%", player.getName()));
					youtubeFile.set(youtubersPrefix+player.getName(), null);
					saveYamls();
					player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"Unregistered")));
					player.closeInventory();
				}
			}else{
				// On another player's profile, slot 4 sends that player's channel link to the
				// viewer.
				if(Slot == 4) {
					player.sendMessage(ChatColor.GOLD + getURL(e.getInventory().getName().replace("YTP: ", "")));
					player.closeInventory();
				}
				// Unregisters the viewed player, not the clicker: their rank command runs and
				// their entry is deleted.
				if(Slot == 8 && item.getType() == Material.BARRIER){
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(),getConfig().getString(ranksPrefix+youtubeFile.getString(youtubersPrefix+e.getInventory().getName().replace("YTP: ", "")+".Rank")+".UnregisterCommand").replace("%player%", e.getInventory().getName().replace("YTP: ", "")));
					youtubeFile.set(youtubersPrefix+e.getInventory().getName().replace("YTP: ", ""), null);
					saveYamls();
					player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"Player-unregistered")));
					player.closeInventory();
				}
			}
		}else if(ChatColor.stripColor(e.getInventory().getName()).contains("YTP Menu")){
			// A paper item in slot 2 starts registration: the inventory closes, Typing is set to
			// "Register" and the instructions are sent. Any other item in that slot opens the
			// clicker's own "YTP: " menu.
			if(Slot == 2) {
				if(e.getCurrentItem().getType() == Material.PAPER){
					player.closeInventory();
					Typing.put(player, "Register");
					for(String s: yamlFile.getStringList(messagePrefix+"Instructions")){
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
					}
				}else{
					player.openInventory(Menu.MenuInventory(player, "YTP: " + player.getName(), youtubeFile, getConfig(), yamlFile));
				}
			}else if(Slot == 4) {
				// Opens page 1 of the list; a null inventory means there are no youtubers to show.
				Inventory inv = me.obmevex.YoutubersPlus.Inventories.List.list(1, youtubeFile, getConfig(), yamlFile);
				if(inv != null){
					player.openInventory(inv);
				}else {
					player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"No-youtubers")));
				}
			}else if(Slot == 6 && player.hasPermission("YoutubersPlus.admin")) {
				player.openInventory(Admin.MenuInventory(player, "YTP Administration", youtubeFile, yamlFile));
			}
		}else if(ChatColor.stripColor(e.getInventory().getName()).contains("YTP Administration")){
			// The old task is cancelled before the files and config are reloaded and ReloadTask
			// runs again. Without this, a second repeating task would run alongside the first, and
			// a changed Update-Delay would have no effect.
			if(Slot == 4){
				BukkitScheduler scheduler = getServer().getScheduler();
				if (taskID != 0) {
				scheduler.cancelTask(taskID);
				}
				loadYamls();
				reloadConfig();
				ReloadTask();
				player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"Reloaded")));
				player.closeInventory();
			}
		}
		else if(ChatColor.stripColor(e.getInventory().getName()).contains("YTP Crystals")){
			if(Slot == 0) { player.openInventory(Menu.MenuInventory(player, "YTP: " + player.getName(), youtubeFile, getConfig(), yamlFile)); }
			// The stored Crystals value is "0" to "15" or "Random". Slot 6 steps down: "0" becomes
			// "Random", "Random" becomes "15", and any other value becomes the durability of the
			// item in slot 7 minus one, e.g. 7 gives "6". The inventory is reopened afterwards to
			// show the new value.
			if(Slot == 6){
	    		if (youtubeFile.getString(youtubersPrefix+player.getName()+".Crystals").equalsIgnoreCase("0")){
	    			youtubeFile.set(youtubersPrefix+player.getName()+".Crystals", "Random");
	    			saveYamls();
	    		}else if(youtubeFile.getString(youtubersPrefix+player.getName()+".Crystals").equalsIgnoreCase("Random")) {
	    			youtubeFile.set(youtubersPrefix+player.getName()+".Crystals", "15");
	    			saveYamls();
	    		}else {
	    			youtubeFile.set(youtubersPrefix+player.getName()+".Crystals", 
	    					String.valueOf(e.getClickedInventory().getItem(7).getDurability()-1));
	    			saveYamls();
	    		}
	    		player.openInventory(Crystals.cr(player.getName(), youtubeFile, yamlFile)); 
			}else if(Slot == 8) {
	    		if (youtubeFile.getString(youtubersPrefix+player.getName()+".Crystals").equalsIgnoreCase("15")){
	    			youtubeFile.set(youtubersPrefix+player.getName()+".Crystals", "Random");
	    			saveYamls();
	    		}else if(youtubeFile.getString(youtubersPrefix+player.getName()+".Crystals").equalsIgnoreCase("Random")) {
	    			youtubeFile.set(youtubersPrefix+player.getName()+".Crystals", "0");
	    			saveYamls();
	    		}else {
	    			youtubeFile.set(youtubersPrefix+player.getName()+".Crystals", 
	    					String.valueOf(e.getClickedInventory().getItem(7).getDurability()+1));
	    			saveYamls();
	    		}
	    		player.openInventory(Crystals.cr(player.getName(), youtubeFile, yamlFile));
			}
		}else if(ChatColor.stripColor(e.getInventory().getName()).contains("YTP Page")){
			// The skull's owner name serves as the nick whose channel link is sent.
			if(item.getType() == Material.SKULL_ITEM) {
				SkullMeta s = (SkullMeta)e.getCurrentItem().getItemMeta();
				player.sendMessage(ChatColor.GOLD + getURL(s.getOwner()));
				player.closeInventory();
			}else if(item.getType() == Material.ARROW) {
	    		// The current page is parsed from a title like "YTP Page 2/5": the text before "/"
	    		// loses its prefix, leaving 2. "Next" then opens page 3 and "Previous" opens page
	    		// 1.
	    		int page = Integer.parseInt(ChatColor.stripColor(e.getInventory().getName()).split("/")[0].replace("YTP Page ",""));
	    	    	if(item.getItemMeta().getDisplayName().contains("Next")){
	    	    		player.openInventory(me.obmevex.YoutubersPlus.Inventories.List.list(page + 1, youtubeFile, getConfig(), yamlFile));
	    	    	}
	    	    	if(item.getItemMeta().getDisplayName().contains("Previous")){
	    	    		player.openInventory(me.obmevex.YoutubersPlus.Inventories.List.list(page - 1, youtubeFile, getConfig(), yamlFile));
	    	    	}
    		}
		}
	}
	
	@EventHandler
	public void onPlayerLeaveEvent(PlayerQuitEvent e){
		// Only the Typing entry is removed when the player leaves.
		if(Typing.get(e.getPlayer()) != null) {
			Typing.remove(e.getPlayer());
		}
	}
	@EventHandler
	public void onPlayerChating(AsyncPlayerChatEvent e){
		Player player = e.getPlayer();
		// Chat events arrive off the main thread. A captured message is cancelled so it isn't
		// broadcast, and its handling is moved to the server thread, where configs are changed and
		// commands dispatched. The task checks Typing again because the state may have been
		// cleared before it runs.
		if(Typing.get(player) != null) {
			e.setCancelled(true);
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			public void run(){
			if(Typing.get(player) == null) {return;}
			// "cancel" in any letter case ends either flow and clears both Data entries.
			if(e.getMessage().equalsIgnoreCase("Cancel")){
				player.sendMessage(ChatColor.GOLD+ChatColor.translateAlternateColorCodes('&', yamlFile.getString(messagePrefix+"Register-cancelled")));
				Typing.remove(player);
				Data.remove(player.getName()+"ID");
				Data.remove(player.getName()+"Key");
			}else{
				// A stored ID means the key was already issued, so any message now triggers
				// verification. The key must appear in some line of the current channel
				// description.
				if(Data.get(player.getName()+"ID") != null){
					boolean key = false;
					List<String> desc = getDesc(Data.get(player.getName()+"ID")); 
					player.sendMessage(Data.get(player.getName()+"Key"));
					for(String s : desc){
						if(s.contains(Data.get(player.getName()+"Key"))){key = true;}
					}
					// Because of &&, UpdateChannel and its three requests run only once the key
					// has been found.
					if(key && UpdateChannel(youtubersPrefix+player.getName(), Data.get(player.getName()+"ID")) == "OK"){
						String rankName = upgradeRank(player);
						// If the channel meets no rank, its entry is deleted. Typing and Data stay
						// set, so the next message retries verification.
						if(rankName == null){
							youtubeFile.set(youtubersPrefix+player.getName(), null);
							saveYamls();
							player.sendMessage(message("No-min-requirement"));
							return;
						}
						// A new youtuber starts with Crystals "7" and the qualifying rank. The
						// pending state is cleared before the rank's RegisterCommand runs.
						youtubeFile.set(youtubersPrefix+player.getName()+".Crystals", "7");
						youtubeFile.set(youtubersPrefix+player.getName()+".Rank", rankName);
						saveYamls();
						Typing.remove(player);
						Data.remove(player.getName()+"ID");
						Data.remove(player.getName()+"Key");
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),getConfig().getString(ranksPrefix+rankName+".RegisterCommand").replace("%player%", player.getName()));
						player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"Registered"))+getConfig().getString(ranksPrefix+rankName+".Name"));
					}else{
						// On failure the state is kept, so any later message checks the
						// description again.
						player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + "Please try to put the correct key or wait about 5 min");
				}
				}else if(Typing.get(player) == "Register") {
					// The ID step: the message is taken as a channel ID and compared with every
					// stored ID so that one channel can't be registered twice.
					String ID = e.getMessage();
					boolean used = false;
					if(youtubeFile.get("Youtubers") != null) {
						for(String s: youtubeFile.getConfigurationSection("Youtubers").getKeys(false)) {
							if(youtubeFile.getString(youtubersPrefix+s+".ID").equals(ID)) {
								used = true;
								break;
							}
						}
					}
					if(!used) {
					String s = UpdateChannel(youtubersPrefix+player.getName(), ID);
					if(s == "OK"){
						String rankName = upgradeRank(player);
		    			if(rankName != null){
		    				Random random = new SecureRandom();
							// The key is uniform in 1 to 999999999 from SecureRandom and is stored
							// as a string in Data for the verification step.
							int key = random.nextInt(999999999) + 1;
		    				Data.put(player.getName()+"ID", ID);
		    				Data.put(player.getName()+"Key", String.valueOf(key));
		    				player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&', yamlFile.getString(messagePrefix+"Verification-key")).replace("{key}", String.valueOf(key)));
		    				player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + "After that, type something to start with the verification.");
		    			}
		    			else{player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"No-min-requirement")));}
		    			// Runs whether or not a rank qualified. An "Error" result sends no message
		    			// and keeps Typing, so the next message is read as another ID.
		    			youtubeFile.set(youtubersPrefix+player.getName(), null);
		    			saveYamls();
	    			}else if(s == "ID-Incorrect"){player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&', yamlFile.getString(messagePrefix+"Incorrect-ID")));}
					}else {
						// A duplicate ID ends registration entirely instead of waiting for another
						// ID.
						Typing.remove(player);
						player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&', yamlFile.getString(messagePrefix+"ID-used")));
					}
				}else if(Typing.get(player) == "URL"){
					// The message is stored as typed under the player's URL key, without any
					// checking.
					youtubeFile.set(youtubersPrefix+player.getName()+".URL", e.getMessage());
					saveYamls();
					Typing.remove(player);
					player.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&', yamlFile.getString(messagePrefix+"URL-added")));
				}
			}
			}
			});
		}
	}
	//Main Menu Command
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// With no arguments, players get the inventory returned by YT.Menu and the console gets
		// the No-console message.
		if(cmd.getName().equalsIgnoreCase("Youtubers") && args.length == 0){
			if(sender instanceof Player){
				((Player)sender).openInventory(YT.Menu(((Player)sender).getName(), youtubeFile, getConfig(), yamlFile));
			}else {
				sender.sendMessage(ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+"No-console")));
			}
		}else if(cmd.getName().equalsIgnoreCase("Youtubers") && args.length == 1){
			if(!(sender instanceof Player)){
				sender.sendMessage(message("No-console"));
			}else if(args[0].equalsIgnoreCase("url")){
				if(youtubeFile.get(youtubersPrefix+sender.getName()) == null){
					sender.sendMessage(message("Not-registered"));
				}else{
					Typing.put((Player)sender, "URL");
					sender.sendMessage(message("Type-URL"));
				}
			}else if(youtubeFile.get(youtubersPrefix+args[0]) == null){
				sender.sendMessage(message("Youtuber-not-found"));
			}else if(args[0].equals(sender.getName())){
				((Player)sender).openInventory(Menu.MenuInventory((Player)sender, "YTP: " + args[0], youtubeFile, getConfig(), yamlFile));
			}else{
				((Player)sender).openInventory(Profile.ProfileInventory((Player)sender, args[0], youtubeFile, getConfig(), yamlFile));
			}
		}
		// True for zero or one argument. With two or more nothing runs, and false makes Bukkit
		// show the command's usage text.
		return args.length < 2;
	}
	/**
	 * Builds a chat line from the config Prefix in red, a space, and the named Message text in
	 * gold, with & color codes translated in both.
	 */
	String message(String name){
		return ChatColor.RED + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix")) + " " + ChatColor.GOLD + ChatColor.translateAlternateColorCodes('&',yamlFile.getString(messagePrefix+name));
	}
}
