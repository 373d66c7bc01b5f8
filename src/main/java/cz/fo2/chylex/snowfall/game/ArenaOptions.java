/*
 * Stores arena settings as a map from option name to value. /sf arena option sets them as text,
 * and they are written to arenas.yml as that map. Values read back from YAML may come as numbers,
 * so the getters go through toString.
 */
package cz.fo2.chylex.snowfall.game;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

/**
 * Per-arena settings by name, kept as text.
 */
@SerializableAs("SfArenaOpt")
public class ArenaOptions implements ConfigurationSerializable{
	/**
	 * The option names /sf arena option accepts.
	 */
	public static Set<String> names = new HashSet<>(Arrays.asList("pumpkins","potions"));
	
	private Map<String, Object> values = new HashMap<>();
	
	public int getInt(String key, int def){
		try{
			return Integer.parseInt(getString(key,String.valueOf(def)));
		}catch(NumberFormatException e){
			// A value that is not a number gives def, so a bad pumpkins value falls back to the
			// default.
			return def;
		}
	}
	
	public String getString(String key, String def){
		Object value = values.get(key);
		return value==null?def:value.toString();
	}
	
	public void set(String key, String value){
		values.put(key,value);
	}
	
	@Override
	public Map<String, Object> serialize(){
		// Returns a copy, so the YAML writer holds no reference to the live map.
		return new HashMap<>(values);
	}
	
	public static ArenaOptions deserialize(Map<String, Object> map){
		ArenaOptions options = new ArenaOptions();
		options.values.putAll(map);
		return options;
	}
	
	public static void dispose(){
		// Clears the static set; names must not be read after this.
		names=null;
	}
}
