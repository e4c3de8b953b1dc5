// Stand-in of the Bukkit server API.
package org.bukkit.command;

public interface ConsoleCommandSender {

	void sendMessage(String message);
}
