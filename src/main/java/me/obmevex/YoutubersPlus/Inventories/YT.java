/*
 * Builds the main "YTP Menu" for a player nick on their pane background. Slot 2 depends on whether
 * the nick has an entry under Youtubers: unregistered players get a register paper listing the
 * rank 1 thresholds, and registered ones get a profile book. Slot 4 is a list skull showing how
 * many youtubers exist, and slot 6 is an admin tools command block; the other slots keep their
 * panes.
 */
package me.obmevex.YoutubersPlus.Inventories;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class YT {

    public static Inventory Menu(String nick, FileConfiguration youtubers, FileConfiguration config, FileConfiguration messages) {
        Inventory YT = InventoryCrystals.Crystals(nick, "YTP Menu", youtubers);
        ItemStack item;
        ItemMeta m;
        // Checks the nick's whole entry, so any value or section stored under the nick counts as
        // registered.
        if (youtubers.get("Youtubers." + nick) == null) {
            item = new ItemStack(Material.PAPER);
            m = item.getItemMeta();
            m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Register")));
            java.util.List<String> lore = new ArrayList<>();
            for (String s : messages.getStringList("Item.Register-Lore")) {
                // The Subscribers, Videos and Views values of rank 1 fill the minimum
                // placeholders.
                lore.add(ChatColor.translateAlternateColorCodes('&', s.replace("{min-subscribers}", config.getString("Ranks.1.Subscribers")).replace("{min-videos}", config.getString("Ranks.1.Videos")).replace("{min-views}", config.getString("Ranks.1.Views"))));
            }
            m.setLore(lore);
            item.setItemMeta(m);
            YT.setItem(2, item);
        } else {
            item = new ItemStack(Material.BOOK);
            m = item.getItemMeta();
            m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Profile")));
            item.setItemMeta(m);
            YT.setItem(2, item);
        }
        item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        m = item.getItemMeta();
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.List")));
        java.util.List<String> lore;
        int q = 0;
        // Counts the direct keys under Youtubers, one per registered nick; if the section is
        // missing, getConfigurationSection returns null.
        for (String s : youtubers.getConfigurationSection("Youtubers").getKeys(false)) {
            q++;
        }
        lore = new ArrayList<>();
        for (String s : messages.getStringList("Item.List-Lore")) {
            lore.add(ChatColor.translateAlternateColorCodes('&', s.replace("{total-youtubers}", String.valueOf(q))));
        }
        m.setLore(lore);
        item.setItemMeta(m);
        YT.setItem(4, item);
        item = new ItemStack(Material.COMMAND);
        m = item.getItemMeta();
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.AdminTools")));
        item.setItemMeta(m);
        YT.setItem(6, item);
        return YT;
    }
}
