// Stand-in for the Bukkit API: a missing or unreadable file gives an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration{
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration conf = new YamlConfiguration();
		if (file.exists())try(Reader r = new FileReader(file)){
			// Malformed YAML throws here, unlike Bukkit, which logs it and returns an empty
			// configuration.
			Object o = ConfigurationSerialization.fromData(new Yaml().load(r));
			if (o instanceof Map)conf.root = (Map<String,Object>)o;
		}catch(IOException e){
			System.err.println("Cannot load "+file+": "+e);
		}
		return conf;
	}
}
