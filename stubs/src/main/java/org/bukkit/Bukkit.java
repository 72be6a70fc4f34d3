// Stand-in for Bukkit's static access to the server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.CommandSender;

public class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	/**
	 * Gives the Server itself here; Bukkit returns a PluginManager.
	 */
	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static void dispatchCommand(CommandSender sender, String commandLine) {
		server.dispatchCommand(sender, commandLine);
	}
}
