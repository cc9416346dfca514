// Stand-in for a Minecraft server (none is served here): the host's part of Bukkit, and no more.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Started in a server folder, loads each plugins/*.jar by its plugin.yml and enables it, then reads lines until
 * "stop": "join NAME", "op NAME", "NAME /COMMAND ARGS", "/COMMAND ARGS" (the console), "NAME click SLOT",
 * "NAME quit", "NAME TEXT" (chat). One thread, the main one, runs the lines and the plug-ins' tasks, so they never
 * overlap; as on a real server, chat events are called on another thread, and commands run only on the main one.
 */
public class ServerStandIn implements Server, PluginManager, BukkitScheduler {
	private Thread mainThread;
	private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> mainThread = new Thread(task, "Server thread"));
	private final Map<Integer, ScheduledFuture<?>> tasks = new HashMap<>();
	private int lastTaskId;
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<Listener, JavaPlugin> listeners = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final Logger logger = Logger.getAnonymousLogger();
	private final PrintStream out;
	private final CommandSender console = new CommandSender() {
		public String getName() { return "CONSOLE"; }

		public void sendMessage(String message) { print("[to CONSOLE] " + ChatColor.stripColor(message)); }
	};

	public ServerStandIn(PrintStream out) {
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) { print("[" + record.getLevel() + "] " + record.getMessage()); }

			public void flush() {
			}

			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		ServerStandIn server = new ServerStandIn(System.out);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, ServerStandIn.class.getClassLoader()));
		}
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null && !line.equals("stop");) {
			try {
				server.run(line);
			} catch (ExecutionException e) {
				e.getCause().printStackTrace();
			}
		}
		server.stop();
	}

	/** Creates the main class that the plug-in's plugin.yml names, takes its commands and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
		for (String command : description.getConfigurationSection("commands").getKeys(false)) {
			commands.put(command.toLowerCase(), plugin);
		}
		print("Enabling " + description.getString("name") + " " + description.getString("version"));
		thread.submit(plugin::onEnable).get();
		return plugin;
	}

	/** Runs one console line on the server's thread and waits for it and the tasks that it scheduled to run at once. */
	public void run(String line) throws InterruptedException, ExecutionException {
		thread.submit(() -> handle(line)).get();
		thread.submit(() -> {}).get();
	}

	/** Ends the tasks, waiting for one that runs. */
	public void stop() throws InterruptedException {
		thread.shutdownNow();
		thread.awaitTermination(10, TimeUnit.SECONDS);
	}

	private void handle(String line) {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		StandInPlayer player = players.get(words[0]);
		if (line.startsWith("/")) {
			dispatchCommand(console, line.substring(1));
		} else if (words[0].equals("join")) {
			players.put(rest, new StandInPlayer(rest));
			print(rest + " joined the game");
		} else if (words[0].equals("op") && players.containsKey(rest)) {
			players.get(rest).op = true;
		} else if (player == null) {
			print("No player " + words[0] + " is online");
		} else if (rest.startsWith("/")) {
			dispatchCommand(player, rest.substring(1));
		} else if (rest.startsWith("click ")) {
			if (player.open == null) {
				print(player.name + " has no inventory open");
			} else {
				call(new InventoryClickEvent(player, player.open, Integer.parseInt(rest.substring(6))));
			}
		} else if (rest.equals("quit")) {
			call(new PlayerQuitEvent(player));
			players.remove(player.name);
			print(player.name + " left the game");
		} else if (!CompletableFuture.supplyAsync(() -> call(new AsyncPlayerChatEvent(player, rest))).join()) {
			print("<" + player.name + "> " + rest);
		}
	}

	/** Hands the event to each handler that takes its type; true when one cancelled it. */
	private boolean call(Event event) {
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		});
		return event.isCancelled();
	}

	private void print(String line) { out.println(line); }

	public PluginManager getPluginManager() { return this; }

	public BukkitScheduler getScheduler() { return this; }

	public Logger getLogger() { return logger; }

	public CommandSender getConsoleSender() { return console; }

	/** A plug-in's command runs; any other is only printed, as the commands of other plug-ins. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (Thread.currentThread() != mainThread) {
			throw new IllegalStateException("Asynchronous command dispatch: /" + commandLine);
		}
		String[] words = commandLine.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			print(sender.getName() + " ran /" + commandLine);
			return false;
		}
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
		listeners.put(listener, plugin);
	}

	/** The plug-in's listeners and commands get nothing more. */
	public void disablePlugin(JavaPlugin plugin) {
		handlers.values().removeIf(listener -> listeners.get(listener) == plugin);
		commands.values().removeIf(owner -> owner == plugin);
		print("Disabled " + plugin.getClass().getName());
	}

	/** Runs the task on the server's thread, 20 ticks a second. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastTaskId, thread.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS));
		return lastTaskId;
	}

	/** Runs the task once on the server's thread, as soon as it is free. */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		thread.execute(logged(task));
		return ++lastTaskId;
	}

	private static Runnable logged(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		};
	}

	public void cancelTask(int taskId) {
		ScheduledFuture<?> task = tasks.remove(taskId);
		if (task != null) {
			task.cancel(false);
		}
	}

	private class StandInPlayer implements Player {
		private final String name;
		private boolean op;
		private Inventory open;

		StandInPlayer(String name) { this.name = name; }

		public String getName() { return name; }

		public void sendMessage(String message) { print("[to " + name + "] " + ChatColor.stripColor(message)); }

		/** Ops hold every permission. */
		public boolean hasPermission(String permission) { return op; }

		/** Prints the title and each non-empty slot: number, material:data, name, lore, skull owner. */
		public void openInventory(Inventory inventory) {
			open = inventory;
			print(name + " opened \"" + ChatColor.stripColor(inventory.getName()) + "\"");
			for (int slot = 0; slot < inventory.getSize(); slot++) {
				ItemStack item = inventory.getItem(slot);
				if (item == null) {
					continue;
				}
				StringBuilder text = new StringBuilder("  " + slot + " " + item.getType() + ":" + item.getDurability());
				if (item.hasItemMeta()) {
					ItemMeta meta = item.getItemMeta();
					text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
					for (String lore : meta.getLore() == null ? Arrays.<String>asList() : meta.getLore()) {
						text.append(" | ").append(ChatColor.stripColor(lore));
					}
					if (meta instanceof SkullMeta) {
						text.append(" owner=").append(((SkullMeta) meta).getOwner());
					}
				}
				print(text.append(item.getEnchantments().isEmpty() ? "" : " (enchanted)").toString());
			}
		}

		public void closeInventory() {
			if (open != null) {
				print(name + " closed \"" + ChatColor.stripColor(open.getName()) + "\"");
			}
			open = null;
		}
	}
}
