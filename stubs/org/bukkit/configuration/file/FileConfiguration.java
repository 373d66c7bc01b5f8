// Stand-in for the Bukkit API: a YAML tree read by dotted paths, written through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration{
	protected Map<String,Object> root = new LinkedHashMap<>();
	
	public Object get(String path){return get(path,null);}
	public Object get(String path, Object def){
		Object o = root;
		for(String key:path.split("\\."))o = o instanceof Map?((Map<?,?>)o).get(key):null;
		return o==null?def:o;
	}
	public String getString(String path, String def){Object o = get(path,def);return o==null?null:o.toString();}
	public boolean getBoolean(String path, boolean def){Object o = get(path);return o instanceof Boolean?(Boolean)o:def;}
	public int getInt(String path, int def){Object o = get(path);return o instanceof Number?((Number)o).intValue():def;}
	public List<?> getList(String path, List<?> def){Object o = get(path);return o instanceof List?(List<?>)o:def;}
	/**
	 * Ignores deep and gives only top-level keys, unlike Bukkit, where getKeys(true) also lists
	 * every nested path.
	 */
	public Set<String> getKeys(boolean deep){return root.keySet();}
	
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		Map<String,Object> map = root;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length-1; i++)map = (Map<String,Object>)map.computeIfAbsent(keys[i],k->new LinkedHashMap<>());
		map.put(keys[keys.length-1],value);
	}
	
	public void save(File file) throws IOException{
		file.getParentFile().mkdirs();
		try(Writer w = new FileWriter(file)){new Yaml().dump(ConfigurationSerialization.toData(root),w);}
	}
}
