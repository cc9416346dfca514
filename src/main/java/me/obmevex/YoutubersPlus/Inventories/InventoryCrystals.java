/*
 * Makes the nine-slot background that Admin, Menu and YT start from, titled by the caller. Those
 * builders overwrite some slots and leave panes in the rest.
 */
package me.obmevex.YoutubersPlus.Inventories;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryCrystals {

    /**
     * Fills all 9 slots with stained glass panes. Their colour comes from the
     * player's Crystals setting. With no setting, colour 7 is used.
     */
    public static Inventory Crystals(String nick, String inventory_name, FileConfiguration youtubers) {
        Inventory YT = Bukkit.createInventory(null, 9, inventory_name);
        String c = youtubers.getString("Youtubers." + nick + ".Crystals");
        if (c != null) {
            if (c.equalsIgnoreCase("Random")) {
                // Each slot rolls its own colour from 0 to 15, so a Random setting gives mixed
                // panes that change every time the inventory is built.
                Random r = new Random();
                for (int i = 0; i < 9; i++) {
                    YT.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) r.nextInt(16)));
                }
                return YT;
            }
            // A value that is neither Random nor a number makes parseInt throw
            // NumberFormatException, so no inventory is returned.
            int d = Integer.parseInt(c);
            for (int i = 0; i < 9; i++) {
                YT.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) d));
            }
            return YT;
        }
        for (int i = 0; i < 9; i++) {
            YT.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
        }
        return YT;
    }
}
