/*
 * Builds an administration panel titled "YTP Administration" on the player's stained glass
 * background from InventoryCrystals.Crystals. It puts a clock, named by the Item.Reload message,
 * in the middle slot, 4 of the 9.
 */
package me.obmevex.YoutubersPlus.Inventories;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Admin {

    public static Inventory MenuInventory(Player player, String inventory_name, FileConfiguration youtubers, FileConfiguration messages) {
        Inventory YT = InventoryCrystals.Crystals(player.getName(), "YTP Administration", youtubers);
        ItemStack item = new ItemStack(Material.WATCH);
        ItemMeta m = item.getItemMeta();
        // Ampersand codes in the message become colour codes, so "&6" in the messages file shows
        // as gold.
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Reload")));
        item.setItemMeta(m);
        YT.setItem(4, item);
        return YT;
    }
}
