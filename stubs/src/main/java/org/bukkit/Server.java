// Stand-in for the Bukkit API: the host's side, implemented by standin.ServerStandIn.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Logger getLogger();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	CommandSender getConsoleSender();
}
