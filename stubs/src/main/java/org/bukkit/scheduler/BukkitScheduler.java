// Stand-in for the Bukkit API: implemented by standin.ServerStandIn; 20 ticks a second.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
	/** Returns the task's id, above 0. */
	int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period);

	/** Runs the task once on the main thread; returns its id. */
	int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task);

	void cancelTask(int taskId);
}
