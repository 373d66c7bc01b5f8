// Stand-in for the Bukkit API: what plugin.yml says.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile{
	private final Map<String,Object> yml;
	
	public PluginDescriptionFile(Map<String,Object> yml){this.yml=yml;}
	
	public String getName(){return String.valueOf(yml.get("name"));}
	public String getVersion(){return String.valueOf(yml.get("version"));}
}
