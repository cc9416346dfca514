// Stand-in for the Bukkit API: the meta that suits a material.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemFactory {
	public ItemMeta getItemMeta(Material material) { return material == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta(); }
}
