// Stand-in for the Bukkit API: the one enchantment the plug-in names.
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment();
}
