package cz.fo2.chylex.snowfall.util;

import java.util.Map;

/**
 * Map helpers for deserialization.
 */
public class M{
	/**
	 * The value under key, or def when the key is missing.
	 */
	public static Object g(Map<String, Object> map, String key, Object def){
		Object value = map.get(key);
		return value==null?def:value;
	}
}
