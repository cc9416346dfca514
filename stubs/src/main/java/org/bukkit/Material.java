// Stand-in for the Bukkit API: the materials the plug-in names.
package org.bukkit;

public enum Material {
	AIR, COMMAND, ANVIL, STAINED_GLASS_PANE, BARRIER, ARROW, PAPER, BOOK, WATCH, INK_SACK, WRITTEN_BOOK, SKULL_ITEM
}
