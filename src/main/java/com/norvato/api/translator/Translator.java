/*
 * Public entry point for other plugins. A single instance, created by ServerPlugin during enable,
 * forwards registration to ServerPlugin and answers lookups from the TranslationFile found by
 * plugin name.
 */
package com.norvato.api.translator;

import java.util.List;
import java.util.Properties;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public final class Translator implements Translator_v1{
	
	/**
	 * Set by the constructor, so getTranslator returns null until the plugin has been enabled.
	 */
	private static Translator instance;
	
	private ServerPlugin plugin;
	
	protected Translator(ServerPlugin sp){
		
		plugin = sp;
		
		instance = this;
	}
	
	public static Translator getTranslator(){
		return instance;
	}
	
	public void register(Plugin p, Properties translations){
		plugin.register(p, translations);
	}
	
	public void register(Plugin p, YamlConfiguration translations){
		plugin.register(p, translations);
	}

	@Override
	public String getTranslation(Plugin p, String key) {
		return get(p).getValue(key);
	}

	@Override
	public String getTranslation(Plugin p, int ID) {
		// Returns the translation of the key at position ID, in the order getKeys() lists them.
		return getTranslation(p, translationKeys(p).get(ID));
	}

	@Override
	public boolean hasTranslation(Plugin p, String key) {
		return get(p).hasValue(key);
	}

	@Override
	public boolean hasTranslation(Plugin p, int ID) {
		
		// IDs count from zero: with 3 keys, 2 gives true and 3 gives false.
		if(translations(p) > ID) return true;
		
		return false;
		
	}

	@Override
	public int translations(Plugin p) {
		return translationKeys(p).size();
	}

	@Override
	public List<String> translationKeys(Plugin p) {
		return get(p).getKeys();
	}
	
	/**
	 * Callers use the result directly, so every lookup requires the plugin to have a loaded or
	 * registered file.
	 */
	private TranslationFile get(Plugin p) {
		return plugin.getLoadedTF(p);
	}
	
	
	
}
