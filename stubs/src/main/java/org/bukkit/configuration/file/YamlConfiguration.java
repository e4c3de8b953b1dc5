// Stand-in of the Bukkit server API: a YAML file on SnakeYAML, keys are dotted paths into nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private Map<?, ?> root = new LinkedHashMap<>();

	public static YamlConfiguration loadConfiguration(File file){
		try(Reader r = new FileReader(file)){
			return loadConfiguration(r);
		}catch(IOException e){
			e.printStackTrace();
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader){
		YamlConfiguration c = new YamlConfiguration();
		// Invalid YAML throws here, while Bukkit logs it and returns an empty configuration.
		Object o = new Yaml().load(reader);
		if(o instanceof Map) c.root = (Map<?, ?>) o;
		return c;
	}

	public void save(File file) throws IOException{
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer w = new FileWriter(file)){
			new Yaml(o).dump(root, w);
		}
	}

	private Object get(String path){
		Object o = root;
		for(String part:path.split("\\.")){
			if(!(o instanceof Map)) return null;
			o = ((Map<?, ?>) o).get(part);
		}
		return o;
	}

	public String getString(String path){
		Object o = get(path);
		return o == null || o instanceof Map ? null : o.toString();
	}

	public boolean contains(String path){
		return get(path) != null;
	}

	public Set<String> getKeys(boolean deep){
		Set<String> keys = new LinkedHashSet<>();
		addKeys(keys, root, "", deep);
		return keys;
	}

	private static void addKeys(Set<String> keys, Map<?, ?> map, String prefix, boolean deep){
		for(Map.Entry<?, ?> e:map.entrySet()){
			String key = prefix + e.getKey();
			keys.add(key);
			if(deep && e.getValue() instanceof Map) addKeys(keys, (Map<?, ?>) e.getValue(), key + ".", true);
		}
	}
}
