package me.obmevex.YoutubersPlus.Inventories;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Profile {

    /**
     * Another youtuber's profile, titled "YTP: <nick>", on that youtuber's crystal background. Slot 4 holds their
     * stats, and slot 8 the unregister barrier when the player may administrate.
     */
    public static Inventory ProfileInventory(Player player, String nick, FileConfiguration youtubers, FileConfiguration config, FileConfiguration messages) {
        Inventory YT = InventoryCrystals.Crystals(nick, "YTP: " + nick, youtubers);
        YT.setItem(4, StatsItem.SI(nick, new ItemStack(Material.WRITTEN_BOOK), youtubers, config, messages));
        if (player.hasPermission("YoutubersPlus.admin")) {
            ItemStack item = new ItemStack(Material.BARRIER);
            ItemMeta m = item.getItemMeta();
            m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Unregister")));
            item.setItemMeta(m);
            YT.setItem(8, item);
        }
        return YT;
    }
}
