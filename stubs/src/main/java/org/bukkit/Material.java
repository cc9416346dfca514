// Stand-in for the Bukkit API: the materials the plug-in names, with their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), COMMAND(137), ANVIL(145), REDSTONE_BLOCK(152), STAINED_GLASS_PANE(160), BARRIER(166), ARROW(262),
	PAPER(339), BOOK(340), WATCH(347), INK_SACK(351), WRITTEN_BOOK(387), SKULL_ITEM(397);

	private final int id;

	Material(int id) { this.id = id; }

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) { return material; }
		}
		return null;
	}
}
