/*
 * Filters chat by the words listed under the Words config section, and answers an admin command
 * that shows help, reloads the config, shows the version or shows a credits banner. On enable it
 * saves the default config, may start an asynchronous update check, and registers itself so that
 * onChat receives chat events. For each configured word that matches a message, onChat fires a
 * FilteredWordEvent and then, as that word's options say, sends lines to the player, cancels the
 * message and schedules console commands. Every handler reads the live config, so a reload takes
 * effect on the next command or message.
 */
package com.ellaren.wordfilter;

import com.ellaren.wordfilter.events.FilteredWordEvent;
import com.ellaren.wordfilter.updater.AsyncUpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class WordFilter extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable, so getInstance returns null until the plugin has been enabled.
	 */
	public static WordFilter instance;

	/**
	 * Both strings are built when the plugin object is constructed, so they use whatever
	 * Messages.Prefix the config gives at that moment and ignore later reloads.
	 */
	public final String ERR_MSG = getConfig().getString("Messages.Prefix") + "&fNo update could be found for &bWord&fFilter.";
	public final String UPDATE_MSG = getConfig().getString("Messages.Prefix") + " &fAn update was found: You are running &a%currentversion% &fwhile &a%version% &fis available.";

	public void onEnable() {
		instance = this;
		// Runs before the Options read below so that a first start writes config.yml with its
		// defaults.
		this.saveDefaultConfig();
		// A missing key reads as false, which leaves the update check off.
		if (this.getConfig().getBoolean("Options.Update Checker") == true) {
			new AsyncUpdateChecker(this).checkForUpdate();
		}
		this.getServer().getPluginManager().registerEvents(this, this);
	}

	public static WordFilter getInstance() {
		return instance;
	}

	/**
	 * Returns false for the console and for an unknown subcommand from a permitted player, which
	 * makes Bukkit show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Console
		if(!(sender instanceof Player)){
			Bukkit.getLogger().info("Console cannot use this command.");
		}// Player
		else if(sender instanceof Player){
			Player p = (Player) sender;
			PluginDescriptionFile pdf = this.getDescription();
			String version = pdf.getVersion();

			// Either the wildcard node or operator status is enough to reach the subcommands.
			if(p.hasPermission("wordfilter.*") || p.isOp()) {
				// Statement for /wordfilter
				if (args.length == 0) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.Prefix") + " &7(" + version + ") &fCommand Help"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', ""));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&l\u00BB &b/wordfilter reload &8&l\u00BB &fReload the configuration."));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&l\u00BB &b/wordfilter version &8&l\u00BB &fView the current version you are running."));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8&l\u00BB &b/wordfilter dev &8&l\u00BB &fView the developer of &bWord&fFilter&f."));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', ""));
					return true;
				}

				// reload statement
				if(args[0].equalsIgnoreCase("reload")) {
					// The reload happens before the reply is read, so an edited reply text shows
					// at once.
					this.reloadConfig();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.Reloaded Configuration").replace("%prefix%", getConfig().getString("Messages.Prefix"))));
					return true;
				}

				// version statement
				if(args[0].equalsIgnoreCase("version")) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou are running " + version + " of WordFilter."));
					return true;
				}

				// dev statement
				if(args[0].equalsIgnoreCase("dev")) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', ""));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "                   &b&l\u00BB&3&l\u00BB         &bWord&fFilter         &3&l\u00AB&b&l\u00AB"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "                       &fThis plugin was developed"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "                                &fby &aExampleDev&f."));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "                   &b&l\u00BB&3&l\u00BB         &bWord&fFilter         &3&l\u00AB&b&l\u00AB"));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', ""));
					return true;
				}
			} else {
				// no permission
				if(!p.hasPermission("wordfilter.*") || !p.isOp()) {
					// The %prefix% placeholder is replaced with Messages.Prefix before the '&'
					// colour codes are translated.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', (getConfig().getString("Messages.No Permission").replace("%prefix%", getConfig().getString("Messages.Prefix")))));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Words are not exclusive: every matching key runs its own actions. For example, with
	 * non-whole keys "bad" and "badger", the message "badger" triggers both keys.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();
		for(String word : this.getConfig().getConfigurationSection("Words").getKeys(false)) {
			boolean wholemessage = this.getConfig().getBoolean("Words." + word + ".Options.Whole Message");
			boolean sendmessage = this.getConfig().getBoolean("Words." + word + ".Options.Send Message");
			boolean cancelmessage = this.getConfig().getBoolean("Words." + word + ".Options.Cancel Message");
			boolean runcommands = this.getConfig().getBoolean("Words." + word + ".Options.Run Commands");
			// Whole message
			if (e.getMessage().equalsIgnoreCase(word) && wholemessage == true) {
				FilteredWordEvent event = new FilteredWordEvent(word, p); // api
				// Listeners are notified first, but nothing here reads the event back, so they
				// cannot stop the actions that follow.
				Bukkit.getPluginManager().callEvent(event);
				if (sendmessage == true) {
					// Each configured line has %word%, %player% and %prefix% filled in and is sent
					// only to the player who wrote the message.
					for(String s : this.getConfig().getStringList("Words." + word + ".Message")) {
						s = s.replace("%word%", word);
						s = s.replace("%player%", p.getName());
						s = s.replace("%prefix%", this.getConfig().getString("Messages.Prefix"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));

					}
				}
				if(cancelmessage == true) {
					// Cancelling stops the message from being broadcast, but the loop carries on
					// with the remaining words.
					e.setCancelled(true);
				}
				if(runcommands == true) {
					for(String s : this.getConfig().getStringList("Words." + word + ".Commands")) {
						s = s.replace("%word%", word);
						s = s.replace("%player%", p.getName());
						s = s.replace("%prefix%", this.getConfig().getString("Messages.Prefix"));
						// dispatchCommand expects the command without a leading slash
						if(!s.startsWith("/")) {
							dispatch(s);
						} else {
							// For example, "/kick %player%" from player Steve becomes "kick
							// Steve".
							dispatch(s.substring(1));
						}
					}
				}
			} else if (e.getMessage().toLowerCase().contains(word.toLowerCase()) && wholemessage == false) { // not whole message
				FilteredWordEvent event = new FilteredWordEvent(word, p); // api
				Bukkit.getPluginManager().callEvent(event);
				if (sendmessage == true) {
					for(String s : this.getConfig().getStringList("Words." + word + ".Message")) {
						s = s.replace("%word%", word);
						s = s.replace("%player%", p.getName());
						s = s.replace("%prefix%", this.getConfig().getString("Messages.Prefix"));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));

					}
				}
				if(cancelmessage == true) {
					e.setCancelled(true);
				}
				if(runcommands == true) {
					for(String s : this.getConfig().getStringList("Words." + word + ".Commands")) {
						s = s.replace("%word%", word);
						s = s.replace("%player%", p.getName());
						s = s.replace("%prefix%", this.getConfig().getString("Messages.Prefix"));
						// dispatchCommand expects the command without a leading slash
						if(!s.startsWith("/")) {
							dispatch(s);
						} else {
							dispatch(s.substring(1));
						}
					}
				}
			}
		}
	}

	// Chat runs off the main thread; commands must run on it.
	private void dispatch(String command) {
		// The task runs on a later server tick, so each command executes after this handler
		// returns, with the console as its sender.
		Bukkit.getScheduler().runTask(this, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
	}
}
