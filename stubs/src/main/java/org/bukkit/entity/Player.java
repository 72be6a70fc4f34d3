// Stand-in for Bukkit's Player: only an operator holds permissions.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final boolean op;

	public Player(String name, boolean op) {
		super(name);
		this.op = op;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String name) {
		return op;
	}

	public void sendMessage(String message) {
		super.sendMessage("[to " + getName() + "] " + message);
	}
}
