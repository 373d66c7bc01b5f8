// Stand-in for the Bukkit API: a loaded plugin, with its data folder, its bundled resources and config.yml.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A concrete class here, while in Bukkit Plugin is an interface that JavaPlugin implements.
 */
public class Plugin{
	private Server server;
	private URLClassLoader loader;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	
	public void init(Server server, URLClassLoader loader, PluginDescriptionFile description, File dataFolder){
		this.server=server;this.loader=loader;this.description=description;this.dataFolder=dataFolder;
	}
	
	public void onEnable(){}
	public void onDisable(){}
	
	public Server getServer(){return server;}
	public Logger getLogger(){return Logger.getLogger(description.getName());}
	public PluginDescriptionFile getDescription(){return description;}
	public File getDataFolder(){return dataFolder;}
	public PluginCommand getCommand(String name){return server.getPluginCommand(name);}
	
	public InputStream getResource(String name){
		URL url = loader.findResource(name);
		try{
			return url==null?null:url.openStream();
		}catch(IOException e){
			return null;
		}
	}
	
	public FileConfiguration getConfig(){
		if (config==null)reloadConfig();
		return config;
	}
	
	/**
	 * Reads only the data-folder file, while Bukkit also sets the bundled config.yml as defaults.
	 */
	public void reloadConfig(){config=YamlConfiguration.loadConfiguration(new File(dataFolder,"config.yml"));}
	
	public void saveDefaultConfig(){
		File file = new File(dataFolder,"config.yml");
		if (file.exists())return;
		try{
			dataFolder.mkdirs();
			Files.copy(getResource("config.yml"),file.toPath());
		}catch(IOException e){
			getLogger().severe("Cannot write "+file+": "+e);
		}
	}
}
