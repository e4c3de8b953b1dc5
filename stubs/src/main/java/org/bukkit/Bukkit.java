// Stand-in of the Bukkit server API: the console prints to standard output.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {

	public static ConsoleCommandSender getConsoleSender(){
		return System.out::println;
	}
}
