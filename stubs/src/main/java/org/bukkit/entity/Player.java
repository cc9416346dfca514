// Stand-in for the Bukkit API: an online player, implemented by standin.ServerStandIn.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends CommandSender {
	void openInventory(Inventory inventory);

	void closeInventory();

	boolean hasPermission(String permission);
}
