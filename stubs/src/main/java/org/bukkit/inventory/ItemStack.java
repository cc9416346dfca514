// Stand-in for the Bukkit API: a stack of one material, its data value and a copy of its meta.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private final short durability;
	private ItemMeta meta;
	private Map<Enchantment, Integer> enchantments = new HashMap<>();

	public ItemStack(Material type) { this(type, 1, (short) 0); }

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.durability = damage;
	}

	public Material getType() { return type; }

	public short getDurability() { return durability; }

	public boolean hasItemMeta() { return meta != null; }

	/** A copy: changes show only once it is set back. */
	public ItemMeta getItemMeta() { return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone(); }

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

	public Map<Enchantment, Integer> getEnchantments() { return new HashMap<>(enchantments); }

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, 1, durability);
		copy.setItemMeta(meta);
		copy.enchantments = getEnchantments();
		return copy;
	}
}
