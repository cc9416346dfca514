/*
 * Builds one page of the youtuber list. Youtuber keys are numbered from 1 in the order the
 * Youtubers section returns them. A page shows Youtubers-per-page skulls, each given stats lore by
 * StatsItem.SI, above a bottom row of nine slots. The middle three slots of that row are a grey
 * pane flanked by previous and next arrows, or by grey panes on the first and last pages. With no
 * youtubers it returns null.
 */
package me.obmevex.YoutubersPlus.Inventories;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class List {

    public static Inventory list(int Page, FileConfiguration youtubers, FileConfiguration config, FileConfiguration messages) {
        int ypp = config.getInt("Youtubers-per-page");
        HashMap<Integer, String> nicks = new HashMap<>();
        int num = 1;
        for (String nick : youtubers.getConfigurationSection("Youtubers").getKeys(false)) {
            nicks.put(num, nick);
            num++;
        }
        if (nicks.size() != 0) {
            // Total number of pages, rounded up
            double ipp = ((double) nicks.size() / ypp) + .99;
            // With 9 per page, 10 youtubers give 1.11 + .99 = 2.10, cast down to 2 pages, while 9
            // give 1.99, cast down to 1.
            int pages = (int) ipp;
            // Number of entries on earlier pages: page 2 at 9 per page starts from number 10.
            int max = ypp * (Page - 1);
            // The size is the skull rows plus one row, so Youtubers-per-page must be a multiple of
            // 9 for createInventory to accept it.
            Inventory YT = Bukkit.createInventory(null, ypp + 9, "YTP Page " + Page + "/" + pages);
            // On a short last page, the loop stops as soon as a number has no nick.
            for (int i = 1; (i < ypp + 1) && nicks.containsKey(i + max); i++) {
                SkullMeta meta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
                meta.setDisplayName(ChatColor.GOLD + nicks.get(i + max));
                meta.setOwner(nicks.get(i + max));
                ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                skull.setItemMeta(meta);
                YT.setItem(i - 1, StatsItem.SI(nicks.get(i + max), skull, youtubers, config, messages));
            }
            ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
            // Slots ypp+3 to ypp+5 are the middle of the bottom row; at 9 per page they are 12, 13
            // and 14.
            YT.setItem(ypp + 4, glass);
            if (Page > 1) {
                glass = new ItemStack(Material.ARROW);
                ItemMeta am = glass.getItemMeta();
                am.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Previous")));
                glass.setItemMeta(am);
            }
            YT.setItem(ypp + 3, glass);
            glass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
            if (Page < pages) {
                glass = new ItemStack(Material.ARROW);
                ItemMeta am = glass.getItemMeta();
                am.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Next")));
                glass.setItemMeta(am);
            }
            YT.setItem(ypp + 5, glass);
            return YT;
        }
        return null;
    }
}
