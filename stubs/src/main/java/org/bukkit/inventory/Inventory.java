// Stand-in for the Bukkit API: a titled chest inventory; it keeps a copy of each stack set into it.
package org.bukkit.inventory;

public class Inventory {
	private final String name;
	private final ItemStack[] items;

	public Inventory(int size, String name) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	public String getName() { return name; }

	public int getSize() { return items.length; }

	public ItemStack getItem(int index) { return items[index]; }

	public void setItem(int index, ItemStack item) { items[index] = item == null ? null : item.clone(); }
}
