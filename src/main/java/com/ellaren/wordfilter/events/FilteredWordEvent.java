/*
 * Event that hands listeners a word and the player tied to it through getters; every instance
 * gives the one static HandlerList from both the instance and the static handler getter.
 */
package com.ellaren.wordfilter.events;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class FilteredWordEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private final String word;
	private final Player player;

	public FilteredWordEvent(String word, Player player) {
		this.word = word;
		this.player = player;
	}

	public String getWord() {
		return word;
	}

	public Player getPlayer() {
		return player;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
