package com.norvato.example;

import java.io.InputStreamReader;
import java.util.Properties;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import com.norvato.api.translator.Translator;

/**
 * Does the server's part: creates the class that plugin.yml names and enables it, then, as a
 * second plugin named "Example", registers translations and looks them up, and disables it.
 */
public class Example {

	public static void main(String[] args) throws Exception{
		YamlConfiguration description = YamlConfiguration.loadConfiguration(
				new InputStreamReader(Example.class.getResourceAsStream("/plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"))
				.getDeclaredConstructor().newInstance();
		plugin.onEnable();

		Plugin example = () -> "Example";
		Translator translator = Translator.getTranslator();
		Properties translations = new Properties();
		translations.setProperty("greeting", "Hello!");
		translations.setProperty("farewell", "Goodbye!");
		translator.register(example, translations);

		System.out.println("greeting: " + translator.getTranslation(example, "greeting"));
		System.out.println("position 0 (" + translator.translationKeys(example).get(0) + "): "
				+ translator.getTranslation(example, 0));
		System.out.println("translations: " + translator.translations(example));

		plugin.onDisable();
	}
}
