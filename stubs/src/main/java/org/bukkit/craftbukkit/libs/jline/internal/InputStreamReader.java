// Stand-in of the Bukkit server API: the server's relocated copy of jline 2's InputStreamReader.
package org.bukkit.craftbukkit.libs.jline.internal;

import java.io.InputStream;

public class InputStreamReader extends jline.internal.InputStreamReader {

	public InputStreamReader(InputStream in){
		super(in);
	}
}
