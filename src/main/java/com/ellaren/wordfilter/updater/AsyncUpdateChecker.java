/*
 * On a new thread, compares the plugin's version with the first line read from the configured
 * update URL, then prints one colour-translated console message: UPDATE_MSG when they differ,
 * otherwise ERR_MSG, which also covers any read failure.
 */
package com.ellaren.wordfilter.updater;

import com.ellaren.wordfilter.WordFilter;

import java.net.URL;
import java.util.Scanner;

import org.bukkit.*;

public class AsyncUpdateChecker {

	private final WordFilter plugin;

	public AsyncUpdateChecker(WordFilter plugin) {
		this.plugin = plugin;
	}

	public void checkForUpdate() {
		new Thread(() -> {
			String current = plugin.getDescription().getVersion();
			String message = plugin.ERR_MSG;
			try (Scanner in = new Scanner(new URL(plugin.getConfig().getString("Options.Update URL")).openStream())) {
				String version = in.nextLine().trim();
				if (!version.equals(current)) {
					message = plugin.UPDATE_MSG.replace("%currentversion%", current).replace("%version%", version);
				}
			} catch (Exception e) {
				// unreadable: ERR_MSG
			}
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		}).start();
	}
}
