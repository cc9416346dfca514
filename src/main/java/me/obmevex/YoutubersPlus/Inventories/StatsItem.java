/*
 * Turns an item into a youtuber's stats card. The item's name comes from Item.ChannelStats with
 * the channel filled in. Each Item.ChannelStats-Lore line becomes one lore line, with the rank,
 * subscriber, video and view placeholders filled from the youtuber's entry.
 */
package me.obmevex.YoutubersPlus.Inventories;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StatsItem {

    /**
     * nick is the youtuber's key under Youtubers. The passed item itself is changed and
     * returned.
     */
    public static ItemStack SI(String nick, ItemStack item, FileConfiguration youtubers, FileConfiguration config, FileConfiguration messages) {
        ItemMeta meta = item.getItemMeta();
        String channel = ChatColor.translateAlternateColorCodes('&', messages.getString("Item.ChannelStats").replace("{player-channel}", youtubers.getString("Youtubers." + nick + ".ChannelName")));
        meta.setDisplayName(channel);
        java.util.List<String> lore = new ArrayList<>();
        for (String s : messages.getStringList("Item.ChannelStats-Lore")) {
            // The rank takes two lookups: the youtuber's Rank value picks the key under Ranks in
            // config, so a Rank of 2 shows Ranks.2.Name.
            lore.add(ChatColor.translateAlternateColorCodes('&', s.replace("{player-rank}", config.getString("Ranks." + youtubers.getString("Youtubers." + nick + ".Rank") + ".Name")).replace("{player-subscribers}", youtubers.getString("Youtubers." + nick + ".Subscribers")).replace("{player-videos}", youtubers.getString("Youtubers." + nick + ".TotalVideos")).replace("{player-views}", youtubers.getString("Youtubers." + nick + ".TotalViews"))));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
