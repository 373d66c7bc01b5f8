// Stand-in for the Bukkit API: objects are written as maps under "==": alias, read back by deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ConfigurationSerialization{
	private static final Map<String,Class<?>> aliases = new HashMap<>();
	
	public static void registerClass(Class<? extends ConfigurationSerializable> cls, String alias){aliases.put(alias,cls);}
	
	public static Object toData(Object o){
		if (o instanceof ConfigurationSerializable){
			Map<String,Object> map = new LinkedHashMap<>();
			map.put("==",o.getClass().getAnnotation(SerializableAs.class).value());
			map.putAll(((ConfigurationSerializable)o).serialize());
			o = map;
		}
		if (o instanceof List)return ((List<?>)o).stream().map(ConfigurationSerialization::toData).collect(Collectors.toList());
		if (!(o instanceof Map))return o;
		Map<Object,Object> map = new LinkedHashMap<>();
		((Map<?,?>)o).forEach((k,v)->map.put(k,toData(v)));
		return map;
	}
	
	public static Object fromData(Object o){
		if (o instanceof List)return ((List<?>)o).stream().map(ConfigurationSerialization::fromData).collect(Collectors.toList());
		if (!(o instanceof Map))return o;
		Map<String,Object> map = new LinkedHashMap<>();
		((Map<?,?>)o).forEach((k,v)->map.put(String.valueOf(k),fromData(v)));
		// An unknown alias gives the plain map without its == key, where Bukkit throws; only
		// deserialize(Map) is tried, while Bukkit also accepts valueOf(Map) or a Map constructor.
		Class<?> cls = aliases.get(map.remove("=="));
		if (cls==null)return map;
		try{
			return cls.getMethod("deserialize",Map.class).invoke(null,map);
		}catch(ReflectiveOperationException e){
			throw new IllegalArgumentException(e);
		}
	}
}
