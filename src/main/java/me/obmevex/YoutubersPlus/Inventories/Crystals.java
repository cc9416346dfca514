/*
 * Builds the nine-slot "YTP Crystals" screen for choosing a youtuber's pane colour. A Return arrow
 * goes in slot 0, previous and next skull buttons in slots 6 and 8, and the current choice between
 * them in slot 7. The current choice comes from the youtuber's Crystals entry, which must be set,
 * because its text is compared before any null check.
 */
package me.obmevex.YoutubersPlus.Inventories;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Crystals {

    public static Inventory cr(String nick, FileConfiguration youtubers, FileConfiguration messages) {
        Inventory YT = Bukkit.createInventory(null, 9, "YTP Crystals");
        ItemStack i;
        ItemMeta meta;
        // A Random setting shows as gold-named paper, and the enchantment gives it the glint.
        if (youtubers.getString("Youtubers." + nick + ".Crystals").equalsIgnoreCase("Random")) {
            i = new ItemStack(Material.PAPER);
            meta = i.getItemMeta();
            meta.setDisplayName(ChatColor.GOLD + "Random");
            i.setItemMeta(meta);
            i.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
        } else {
            // Any other value is read as the pane's colour data, so "14" gives a pane of colour
            // 14; text that is not a number makes parseInt throw.
            i = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) Integer.parseInt(youtubers.getString("Youtubers." + nick + ".Crystals")));
        }
        YT.setItem(7, i);
        i = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        // The same stack and meta are used for both arrows: after slot 6 is set, they are renamed
        // and given another owner for the next button in slot 8.
        SkullMeta m = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Previous")));
        m.setOwner("MHF_ArrowLeft");
        i.setItemMeta(m);
        YT.setItem(6, i);
        m.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Next")));
        m.setOwner("MHF_ArrowRIGHT");
        i.setItemMeta(m);
        YT.setItem(8, i);
        i = new ItemStack(Material.ARROW);
        meta = i.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("Item.Return")));
        i.setItemMeta(meta);
        YT.setItem(0, i);
        return YT;
    }
}
