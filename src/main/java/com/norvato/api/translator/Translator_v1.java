/*
 * Lookup contract that Translator implements, addressing a translation either by key or by its
 * position among the plugin's keys.
 */
package com.norvato.api.translator;

import java.util.List;

import org.bukkit.plugin.Plugin;

interface Translator_v1 {
	
	String getTranslation(Plugin p, String key);
	
	String getTranslation(Plugin p, int ID);
	
	boolean hasTranslation(Plugin p, String key);
	
	boolean hasTranslation(Plugin p, int ID);
	
	int translations(Plugin p);
	
	List<String> translationKeys(Plugin p);
	
}
