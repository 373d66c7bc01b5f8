/*
 * Loads the plugin's settings from the Bukkit config file into public fields, using the defaults
 * passed in load when a key is absent. The constructor writes the default config file and becomes
 * the shared instance returned by getConfig. load must run before the fields are read; it can be
 * called again to refresh them and returns this for chaining. After dispose, getConfig returns
 * null.
 */
package cz.fo2.chylex.snowfall;

import org.bukkit.configuration.file.FileConfiguration;

public class Config{
	private static Config instance;
	private Snowfall sf;

	public String plugin_language;
	public boolean plugin_disable_updatecheck;
	public boolean plugin_disable_commands;
	public boolean plugin_dynamic_xp_bar;
	
	public int game_reward;
	public int game_autostart_timer;
	public int game_move_timer;
	public int game_min_vote_percentage;
	
	public Config(Snowfall sf){
		instance=this;
		this.sf=sf;
		sf.saveDefaultConfig();
	}
	
	public Config load(){
		FileConfiguration conf = sf.getConfig();
		
		plugin_language = conf.getString("plugin.language","enUS");
		plugin_disable_updatecheck = conf.getBoolean("plugin.disableUpdateCheck",false);
		plugin_disable_commands = conf.getBoolean("plugin.disableCommands",false);
		plugin_dynamic_xp_bar = conf.getBoolean("plugin.dynamicXpBar",true);
		game_reward = conf.getInt("game.reward",100);
		game_autostart_timer = conf.getInt("game.autostartTimer",120);
		game_move_timer = conf.getInt("game.moveTimer",25);
		game_min_vote_percentage = conf.getInt("game.minVotePercentage",70);
		
		return this;
	}
	
	public static Config getConfig(){
		return instance;
	}
	
	public static void dispose(){
		instance=null;
	}
}
