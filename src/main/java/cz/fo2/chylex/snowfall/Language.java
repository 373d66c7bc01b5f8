/*
 * Reads a language file bundled in the plugin jar under lang/ into a key-to-text map, and serves
 * texts through static helpers that use the last constructed instance. Lookups give an empty
 * string rather than null when the key or the instance is missing, and getByOptionalSuffix relies
 * on that to fall back to the key_default text.
 */
package cz.fo2.chylex.snowfall;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class Language{
	private static Language instance;
	private Map<String,String> data;
	private String currentLanguage;
	
	public Language(Plugin plugin, String lang){
		instance=this;
		data = new HashMap<String,String>();
		
		// If the requested language is missing, enUS is tried; if that is missing too, the map
		// stays empty and getLanguage returns null.
		InputStream stream = plugin.getResource("lang/"+lang);
		if (stream==null){
			plugin.getLogger().warning("Couldn't find language '"+lang+"', using enUS instead!");
			lang="enUS";
			
			stream=plugin.getResource("lang/"+lang);
			if (stream==null)return;
		}
		
		currentLanguage=lang;
		
		try(BufferedReader read = new BufferedReader(new InputStreamReader(stream))){
			int dp;
			
			for(String line = read.readLine();line!=null;line=read.readLine()){
				if (line.startsWith("#"))continue;
				dp=line.indexOf(":");
				if (dp!=-1 && line.length()>dp+1){
					// The value starts two characters after the first colon, so the line "title:
					// Snowfall" stores "Snowfall" under "title".
					data.put(line.substring(0,dp), line.substring(dp+2));
				}
			}
		}catch(IOException e){
			plugin.getLogger().severe("Error reading language file '"+lang+"', texts won't be available!");
		}
	}
	
	public String getLanguage(){
		return currentLanguage;
	}
	
	public String getString(String key){
		String v = data.get(key);
		return v==null?"":v;
	}
	
	public static String get(String key){
		return instance==null?"":instance.getString(key);
	}
	
	public static String get(String key, String...vals){
		String str = instance==null?"":instance.getString(key);
		
		for(int a = 0; a < vals.length; a++){
			// Placeholders are numbered from one: with vals {"Bob"}, "%1% won" becomes "Bob won".
			str = str.replace("%"+(a+1)+"%",vals[a]);
		}
		
		return str;
	}
	
	public static List<String> getList(String key){
		List<String> list = new ArrayList<String>();
		if (instance==null)return list;
		
		int i = 0;
		
		StringBuilder build = new StringBuilder().append(key).append("_");
		final int len = build.length();
		
		// Collects key_1, key_2 and so on, and stops at the first missing index, so a gap in the
		// numbering ends the list.
		while(true){
			i++;
			build.append(i);
			String val = instance.data.get(build.toString());
			if (val==null)break;
			else{
				list.add(val);
			}
			build.setLength(len);
		}
		
		return list;
	}
	
	public static String getByOptionalSuffix(String key, String suffix, String...vals){
		String s = get(key+"_"+suffix,vals);
		return s.isEmpty()?get(key+"_default",vals):s;
	}
	
	public static void dispose(){
		instance=null;
	}
}
