/*
 * Builds a registered youtuber's own menu on their pane background. Their channel stats go on a
 * written book in slot 0, and buttons for Crystals, Upgrade and Unregister go in slots 6, 7 and 8,
 * named from the messages file. Slots 1 to 5 keep their glass panes.
 */
package me.obmevex.YoutubersPlus.Inventories;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Menu {

    public static Inventory MenuInventory(Player player, String inventory_name, FileConfiguration youtubers,FileConfiguration config, FileConfiguration messages) {
        Inventory YT = InventoryCrystals.Crystals(player.getName(), inventory_name, youtubers);
        // StatsItem.SI reads the player's entry by their name, so the player must be registered
        // under Youtubers or its lookups come back empty.
        YT.setItem(0, StatsItem.SI(player.getName(), new ItemStack(Material.WRITTEN_BOOK), youtubers, config, messages));
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta m = item.getItemMeta();
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Unregister")));
        item.setItemMeta(m);
        YT.setItem(8, item);
        item = new ItemStack(Material.ANVIL);
        m = item.getItemMeta();
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Upgrade")));
        item.setItemMeta(m);
        YT.setItem(7, item);
        item = new ItemStack(Material.INK_SACK);
        m = item.getItemMeta();
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Crystals")));
        item.setItemMeta(m);
        YT.setItem(6, item);
        return YT;
    }
}
