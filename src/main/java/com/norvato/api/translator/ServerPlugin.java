/*
 * Runs as a Bukkit plugin that keeps per-plugin translation tables read from folders under
 * ./plugins/Translator/. On enable it creates that folder, loads or creates config.yml, then scans
 * each subfolder for a translations.properties or translations.yml file and wraps it as a
 * TranslationFile in a shared list. It then constructs the Translator that other plugins call.
 * Registration writes a new file for a plugin and appends it to the same list, while lookups scan
 * that list by plugin name. The config is saved back on disable.
 */
package com.norvato.api.translator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.InputStreamReader;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class ServerPlugin extends JavaPlugin{

	//println presentation
	private String pre = "§9[§eTranslator§9]§r ";
	
	//TranslationFiles of all Plugins loaded right now.
	private Vector<TranslationFile> translations;
	
	//path where config etc. will be placed at first loading.
	private final String 
	path = "./plugins/Translator/",
	cfgPath = path + "config.yml",
	tFileName = "translations";

	private YamlConfiguration yaml;
	
	//called at enable
	public void onEnable(){
		
		println("§9----- ----- ----- -----");
		println("§9preparing TAPI...");
		// The order matters: the folder must exist before listFiles in loadTranslations, and the
		// list must be filled before the Translator serves any lookup.
		prepare();
		
		println("§9loading config...");
		loadConfig();
		
		println("§9loading translations...");
		loadTranslations();
		
		println("§9loading...");
		load();
		
		println("§aAPI enabled!");
		println("§aAuthor: Alex Sample");
		println("§9----- ----- ----- -----");
	}
	
	private void prepare(){
		
		//creating folder "Translator" to store all files
		File f = new File(path);
		if(!f.exists()) f.mkdirs();
		
	}
	private void load(){
		
		new Translator(this);
		
	}
	
	private void loadConfig(){
		
		//creating and loading config
		File f = new File(cfgPath);
		if(!f.exists()){
			
			// createNewFile fails if the parent folder is missing, so the folder is made first; a
			// failed create is only printed and loading goes on.
			if(!f.getParentFile().exists())
				f.getParentFile().mkdirs();
			
			try {
				
				f.createNewFile();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		yaml = YamlConfiguration.loadConfiguration(f);
		
	}
	
	/**
	 * Rebuilds the shared list from scratch; register appends to this same list later and
	 * getLoadedTF searches it.
	 */
	private void loadTranslations(){
		
		//create list for all loaded files.
		translations = new Vector<>();
		
		//getting all subfolders/subfiles from "Translator"
		File[] files = new File(path).listFiles();
		
		// Vector.add always returns true, so count ends as the number of folders whose file was
		// wrapped.
		int count = 0;
		
		//loading all subfolders
		for(File f:files){
			
			//checking wether f is a folder.
			//in this folder the translations of a plugin are stored.
			if(f.isDirectory()){
				
				// Shadows the field; for folder Shop this gives
				// ./plugins/Translator/Shop/translations. with the extension appended below.
				final String path = this.path + f.getName() + "/" + tFileName + ".";
				
				
				//reading properties file
				if(new File(path + "properties").exists()){
					
					Properties p = null;
					
					
					try (InputStream in = new FileInputStream(new File(path + "properties"))) {
						
						p = new Properties();
						p.load(in);
						
					} catch (Exception e) {
						
						e.printStackTrace();
						System.out.println("ERROR: properties loading: \""+path + "properties\"");
						
						// Reset so a partly read table is not wrapped; the folder is then skipped.
						p = null;
						
					}
					
					//null check and adding into "translations"
					if(p != null){
						
						TranslationFile tf = getTF(f.getName(), p);
						
						if(translations.add(tf)) count++;
						
					}
					
				}else
					
					//reading yml file
					if(new File(path + "yml").exists()){
						
						// Only reached when no .properties file exists, so a properties file takes
						// precedence when both are present.
						YamlConfiguration y = YamlConfiguration.loadConfiguration(new File(path + "yml"));
						
						TranslationFile tf = getTF(f.getName(), y);
						
						if(translations.add(tf)) count++;
						
					}
				
				
			}
			
		}
		
		println("§9loading of §a"+count+"§9 translations complete.");
		
		
	}
	
	/**
	 * Writes the given translations only if the plugin has no file yet; an existing file is left
	 * untouched and not re-added here. A missing parent folder is created, then the recursive call
	 * takes the saving branch; a folder that can't be created fails in the saving branch.
	 */
	protected void register(Plugin p, Properties translations){
		
		TranslationFile tf = getTF(p.getName(), translations);
		
		File f = tf.getFile();
		
		if(f.exists()) return;
		
		if(f.getParentFile().exists() || !f.getParentFile().mkdirs()){
			
			try (FileOutputStream out = new FileOutputStream(f)) {
				translations.store(out,null);
			} catch (Exception e) {
				e.printStackTrace();
				
				System.out.println("ERROR: properties saving failed: \""+f.getAbsolutePath()+"\"");
				
				
			}
			
			// Runs even after a failed save, so the table is still served from memory for this
			// session.
			this.translations.add(tf);
			
		}else{
			
			register(p, translations);
			
		}
		
	}
	
	/**
	 * Same flow as the Properties overload, saving through YamlConfiguration.save; a missing
	 * parent folder is made and the call repeats.
	 */
	protected void register(Plugin p, YamlConfiguration translations){
		
		TranslationFile tf = getTF(p.getName(), translations);
		
		File f = tf.getFile();
		
		if(f.exists()) return;
		
		if(f.getParentFile().exists() || !f.getParentFile().mkdirs()){
			
			try {
				translations.save(f);
			} catch (Exception e) {
				e.printStackTrace();
				
				System.out.println("ERROR: yaml saving failed: \""+f.getAbsolutePath()+"\"");
				
				
			}
			
			this.translations.add(tf);
			
		}else{
			
			register(p, translations);
			
		}
		
	}
	
	//saving config and ending system properly
	public void onDisable(){
		
		try {
			
			// Writes back the same object read in loadConfig; a failure is only reported to the
			// console.
			yaml.save(new File(cfgPath));
			
			println("§cTranslatorAPI disabled!");
			
		} catch (Exception e) {
			e.printStackTrace();
			
			println("§cERROR: config could not be saved!");
			
		}
		
	}
	
	private void println(String s){
		// Sent through the console sender so the § colour codes in pre and in the message show as
		// colours.
		Bukkit.getConsoleSender().sendMessage(pre + s);
	}
	
	/**
	 * Linear scan comparing stored names with p.getName(); the first match wins, and null means no
	 * file was loaded or registered for that plugin.
	 */
	protected TranslationFile getLoadedTF(Plugin p){
		
		for(TranslationFile tf:translations){
			
			if(tf.getPlugin().equals(p.getName())) return tf;
			
		}
		
		return null;
		
	}
	
	/**
	 * Properties-backed file, type PROPERTIES_Translation, located by plugin name rather than by
	 * the Properties content.
	 */
	protected TranslationFile getTF(final String plugin, final Properties props){
		
		return new TranslationFile() {
			
			// Holds the passed Properties object itself, so changes the caller makes later show
			// through and load() adds entries into it.
			private final String p = plugin;
			private Properties t = props;
			
			// Returns -1 when the file is missing, 1 when it can't be opened, 2 when reading fails
			// and 0 on success; Properties.load merges into the current table rather than clearing
			// it.
			@Override
			public int load() {
				
				File f = getFile();
				
				if(!f.exists()) return -1;
				
				
				InputStream is;
				
				try {
					is = new FileInputStream(f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return 1;
				}
				
				try (is) {
					t.load(is);
				} catch (IOException e) {
					e.printStackTrace();
					return 2;
				}
				
				return 0;
			}
			
			@Override
			public String getValue(String key) {
				return t.getProperty(key);
			}
			
			@Override
			public List<String> getKeys() {
				// The list follows the set's iteration order; Translator maps numeric IDs onto
				// positions in this list.
				Set<String> e = t.stringPropertyNames();
				
				List<String> l = new ArrayList<>();
				
				for(String s:e){
					
					l.add(s);
					
				}
				
				return l;
			}
			
			@Override
			public int getFileType() {
				return PROPERTIES_Translation;
			}
			
			@Override
			public File getFile() {
				
				// path is the outer field here, so plugin Shop gives
				// ./plugins/Translator/Shop/translations.properties.
				return new File(path
						+ p
						+ "/"
						+tFileName
						+ "."
						+ (getFileType() == PROPERTIES_Translation ? "properties" : "yml"));
			}
			
			@Override
			public String getPlugin() {
				return p;
			}

			@Override
			public boolean hasValue(String key) {
				return t.containsKey(key);
			}
		};
	}
	
	protected TranslationFile getTF(final String plugin, final YamlConfiguration yml){
		
		return new TranslationFile() {
			
			private final String p = plugin;
			private YamlConfiguration yaml = yml;
			
			@Override
			public int load() {
				
				File f = getFile();
				
				if(!f.exists()) return -1;
				
				InputStream is;
				
				try {
					is = new FileInputStream(f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return 1;
				}
				
				try (is) {
					// Replaces the whole configuration object instead of merging, unlike the
					// Properties variant.
					yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(is));
				} catch (Exception e) {
					e.printStackTrace();
					return 2;
				}
				
				return 0;
			}
			
			@Override
			public String getValue(String key) {
				return yaml.getString(key);
			}
			
			@Override
			public List<String> getKeys() {
				// getKeys(true) walks nested sections, so a key a.b yields both a and a.b.
				Set<String> e = yaml.getKeys(true);
				
				List<String> l = new ArrayList<>();
				
				for(String s:e){
					
					l.add(s);
					
				}
				
				return l;
			}
			
			@Override
			public int getFileType() {
				return YAML_Translation;
			}
			
			@Override
			public File getFile() {
				
				return new File(path
						+ p
						+ "/"
						+tFileName
						+ "."
						+ (getFileType() == PROPERTIES_Translation ? "properties" : "yml"));
			}
			
			@Override
			public String getPlugin() {
				return p;
			}

			@Override
			public boolean hasValue(String key) {
				return yaml.contains(key);
			}
		};
	}
	
}
