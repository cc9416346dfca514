// Stand-in for the Bukkit API (not served by any registry here): only what the plug-in calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFactory;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }

	public static void setServer(Server server) { Bukkit.server = server; }

	public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

	public static Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }

	public static ItemFactory getItemFactory() { return new ItemFactory(); }
}
