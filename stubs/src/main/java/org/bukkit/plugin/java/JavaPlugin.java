// Stand-in of the Bukkit server API: a plugin named after its class.
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	public void onEnable(){}

	public void onDisable(){}

	public String getName(){
		return getClass().getSimpleName();
	}
}
