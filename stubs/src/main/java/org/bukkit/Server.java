// Stand-in for a Minecraft server, plugin manager and scheduler.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	final CommandSender console = new CommandSender("CONSOLE");
	final List<JavaPlugin> plugins = new ArrayList<>();
	final List<Listener> listeners = new ArrayList<>();
	final Set<String> ops = new HashSet<>();

	{
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(jar);
		}
		server.console(new Scanner(System.in));
	}

	public void load(File file) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		JavaPlugin.folder = file.getParentFile();
		String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getString("main");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void console(Scanner in) {
		while (in.hasNextLine()) {
			String line = in.nextLine();
			String[] chat = line.split(": ", 2);
			Player player = new Player(chat[0], ops.contains(chat[0]));
			if (line.startsWith("op ")) {
				ops.add(line.substring(3));
			} else if (chat.length < 2) {
				dispatchCommand(console, line);
			} else if (chat[1].startsWith("/")) {
				dispatchCommand(player, chat[1].substring(1));
			} else {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, chat[1]);
				callEvent(event);
				if (!event.isCancelled()) {
					System.out.println("<" + chat[0] + "> " + chat[1]);
				}
			}
		}
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println(sender.getName() + " issued server command: /" + commandLine);
		String[] args = commandLine.split(" ");
		for (JavaPlugin plugin : plugins) {
			ConfigurationSection command = plugin.getDescription().getConfigurationSection("commands." + args[0]);
			if (command != null && !plugin.onCommand(sender, new Command(), args[0], Arrays.copyOfRange(args, 1, args.length))) {
				sender.sendMessage(command.getString("usage").replace("<command>", args[0]));
			}
		}
	}

	public Server getPluginManager() {
		return this;
	}

	/**
	 * Runs the task at once on the caller's thread; Bukkit's scheduler runs it on the next server
	 * tick.
	 */
	public void runTask(JavaPlugin plugin, Runnable task) {
		task.run();
	}

	/**
	 * The plugin argument is ignored here; Bukkit ties each listener to its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Event event) {
		try {
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						method.invoke(listener, event);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			// Handler failures escape to the caller here; Bukkit logs them and goes on to the
			// other handlers.
			throw new RuntimeException(e);
		}
	}
}
