package me.obmevex.YoutubersPlus.Inventories;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StatsItem {

    /**
     * inventory_name is the youtuber's key under Youtubers. The passed item itself is changed and
     * returned.
     */
    public static ItemStack SI(String inventory_name, ItemStack item, FileConfiguration youtubers, FileConfiguration config, FileConfiguration messages) {
        ItemStack info = item;
        ItemMeta meta = info.getItemMeta();
        String channel = ChatColor.translateAlternateColorCodes('&', messages.getString("Item.ChannelStats").replace("{player-channel}", youtubers.getString("Youtubers." + inventory_name + ".ChannelName")));
        meta.setDisplayName(channel);
        java.util.List<String> lore = new ArrayList<>();
        for (String s : messages.getStringList("Item.ChannelStats-Lore")) {
            // Fills four placeholders in each line. The rank's name is read from config at
            // Ranks.<stored rank>.Name.
            lore.add(ChatColor.translateAlternateColorCodes('&', s.replace("{player-rank}", config.getString("Ranks." + youtubers.getString("Youtubers." + inventory_name + ".Rank") + ".Name")).replace("{player-subscribers}", youtubers.getString("Youtubers." + inventory_name + ".Subscribers")).replace("{player-videos}", youtubers.getString("Youtubers." + inventory_name + ".TotalVideos")).replace("{player-views}", youtubers.getString("Youtubers." + inventory_name + ".TotalViews"))));
        }
        meta.setLore(lore);
        info.setItemMeta(meta);
        return info;
    }
}
