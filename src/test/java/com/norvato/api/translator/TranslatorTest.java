/*
 * Exercises the translator end to end: each test enables a new ServerPlugin, takes
 * Translator.getTranslator(), registers Properties or YAML translations for the plugins A and B
 * and checks the lookups and the files under plugins/Translator. The tests share that folder on
 * disk, so the @Before step empties it first, which keeps one test's files out of the next.
 */
package com.norvato.api.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs in target/ (see pom.xml), so ./plugins/Translator/ lands there.
 */
public class TranslatorTest {

	private final File dir = new File("plugins/Translator");
	/**
	 * Plugins are lambdas on the one-method Plugin interface, and the names A and B select the
	 * folders A/ and B/ that the tests write and read.
	 */
	private final Plugin a = () -> "A", b = () -> "B";
	private ServerPlugin server;

	@Before
	public void clean() throws IOException{
		// Files.walk lists a folder before its contents, so reverse order deletes children first;
		// File.delete does not remove a folder that still has files in it.
		if(dir.exists()) try(Stream<Path> s = Files.walk(dir.toPath())){
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/**
	 * Keeps the new instance in server so disableSavesConfig can disable it; a second call starts
	 * another ServerPlugin, which the tests use to check what was read back from disk.
	 */
	private Translator enable(){
		server = new ServerPlugin();
		server.onEnable();
		return Translator.getTranslator();
	}

	private void write(String name, String text) throws IOException{
		File f = new File(dir, name);
		// Creates plugins/Translator and the plugin's folder, since clean may have removed them.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	private String read(String name) throws IOException{
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	private static Properties props(String... keysAndValues){
		Properties p = new Properties();
		// Arguments pair up as key then value; an odd count makes keysAndValues[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for(int i = 0; i < keysAndValues.length; i += 2) p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		return p;
	}

	private static YamlConfiguration yaml(String text){
		return YamlConfiguration.loadConfiguration(new StringReader(text));
	}

	@Test
	public void enableLoadsEachPluginsFileAndPassesOverTheRest() throws IOException{
		write("A/translations.properties", "hello=Hallo\n");
		write("B/translations.yml", "menu:\n  title: Titel\n");
		write("C/other.txt", "");
		write("D/translations.properties", "broken=\\uZZZZ\n");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		Translator t;
		try{
			t = enable();
		}finally{
			// Restored in finally so a failing enable cannot leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("loading of §a2§9 translations complete."));
		assertEquals("Hallo", t.getTranslation(a, "hello"));
		assertEquals("Titel", t.getTranslation(b, "menu.title"));
	}

	@Test
	public void disableSavesConfig(){
		enable();
		File config = new File(dir, "config.yml");
		// Deleting it first means the check passes only if onDisable writes the file.
		config.delete();
		server.onDisable();
		assertTrue(config.exists());
	}

	@Test
	public void registerPropertiesWritesTheFileOnce() throws IOException{
		Translator t = enable();
		t.register(a, props("hello", "Hallo"));
		String written = read("A/translations.properties");
		// A second register for the same plugin changes neither the file nor the value, and the
		// fresh enable() shows the first value is the one kept on disk.
		t.register(a, props("hello", "Servus"));
		assertEquals(written, read("A/translations.properties"));
		assertEquals("Hallo", t.getTranslation(a, "hello"));
		assertEquals("Hallo", enable().getTranslation(a, "hello"));
	}

	@Test
	public void registerYamlWritesTheFileOnce() throws IOException{
		Translator t = enable();
		t.register(a, yaml("menu:\n  title: Titel\n"));
		String written = read("A/translations.yml");
		t.register(a, yaml("menu:\n  title: Menu\n"));
		assertEquals(written, read("A/translations.yml"));
		assertEquals("Titel", t.getTranslation(a, "menu.title"));
		assertEquals("Titel", enable().getTranslation(a, "menu.title"));
	}

	@Test
	public void lookupByKey(){
		Translator t = enable();
		t.register(a, props("hello", "Hallo"));
		assertTrue(t.hasTranslation(a, "hello"));
		assertNull(t.getTranslation(a, "bye"));
		assertFalse(t.hasTranslation(a, "bye"));
	}

	@Test
	public void keysCountAndPositions(){
		Translator t = enable();
		t.register(a, yaml("menu:\n  title: Titel\nbye: Tschau\n"));
		// Deep keys include the section menu itself as well as menu.title, in file order, which
		// gives three keys and positions 0 to 2.
		assertEquals(Arrays.asList("menu", "menu.title", "bye"), t.translationKeys(a));
		assertEquals(3, t.translations(a));
		assertTrue(t.hasTranslation(a, 2));
		assertFalse(t.hasTranslation(a, 3));
	}

	@Test
	public void translationByPosition(){
		Translator t = enable();
		t.register(a, props("hello", "Hallo", "bye", "Tschau"));
		for(int i = 0; i < 2; i++){
			String key = t.translationKeys(a).get(i);
			// Position i gives the value of the i-th key of translationKeys, not the key itself,
			// whatever order Properties yields the pairs in.
			assertEquals(t.getTranslation(a, key), t.getTranslation(a, i));
			assertNotEquals(key, t.getTranslation(a, i));
		}
	}
}
