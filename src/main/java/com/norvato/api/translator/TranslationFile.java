/*
 * Common view of one plugin's translation file, implemented by the two anonymous classes in
 * ServerPlugin.getTF.
 */
package com.norvato.api.translator;

import java.io.File;
import java.util.List;

interface TranslationFile {
	
	/**
	 * Codes returned by getFileType; getFile picks .properties for PROPERTIES_Translation and .yml
	 * otherwise.
	 */
	final static int YAML_Translation = 1;
	final static int PROPERTIES_Translation = 2;
	
	int getFileType();
	
	String getValue(String key);
	
	boolean hasValue(String key);
	
	List<String> getKeys();
	
	File getFile();
	
	int load();
	
	String getPlugin();
	
	
}
