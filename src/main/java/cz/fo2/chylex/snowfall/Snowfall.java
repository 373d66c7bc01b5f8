/*
 * Plugin entry point that, on enable, wires the config, language, economy and permission handlers,
 * arena manager, stats, event listeners, update checker and the sf command. On disable it takes
 * players out of arenas and clears the static singletons, so the static getters return null
 * afterwards. reloadConfig refreshes the settings at runtime and swaps the language or the update
 * schedule only when the matching setting changed.
 */
package cz.fo2.chylex.snowfall;

import cz.fo2.chylex.snowfall.commands.SfExecutor;
import cz.fo2.chylex.snowfall.events.GameMobEvents;
import cz.fo2.chylex.snowfall.events.GamePlayerEvents;
import cz.fo2.chylex.snowfall.events.LobbyPlayerEvents;
import cz.fo2.chylex.snowfall.events.PluginSetupEvents;
import cz.fo2.chylex.snowfall.game.Arena;
import cz.fo2.chylex.snowfall.game.ArenaManager;
import cz.fo2.chylex.snowfall.game.ArenaOptions;
import cz.fo2.chylex.snowfall.game.Lobby;
import cz.fo2.chylex.snowfall.game.PlayerState;
import cz.fo2.chylex.snowfall.stats.PlayerStats;
import cz.fo2.chylex.snowfall.stats.StatManager;
import cz.fo2.chylex.snowfall.util.BlockLocationSerializable;
import cz.fo2.chylex.snowfall.util.LocationSerializable;
import cz.fo2.chylex.snowfall.util.UtilPotion;
import cz.fo2.chylex.updates.UpdateChecker;
import cz.fo2.chylex.updates.UpdateEventListener;
import cz.fo2.chylex.vault.EconomyHandler;
import cz.fo2.chylex.vault.PermissionHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Snowfall extends JavaPlugin{
	private static Snowfall instance;
	private static Logger logger;
	private static EconomyHandler econ;
	private static PermissionHandler perm;
	
	public Config conf;
	public Language lang;
	public ArenaManager man;
	public StatManager stats;
	
	public Map<String,String> arenaSetupMap = new HashMap<String,String>(); // player - arenaname
	public Set<String> lobbySetupSet = new HashSet<String>(); // players in lobby setup state
	
	private UpdateChecker updateChecker;
	
	@Override
	public void onEnable(){
		instance = this;
		logger = getLogger();
		
		// serializable stuff
		ConfigurationSerialization.registerClass(Arena.class,"SfArena");
		// These aliases must be registered before any saved YAML data that uses them is loaded, so
		// registration comes before the managers are built.
		ConfigurationSerialization.registerClass(ArenaOptions.class,"SfArenaOpt");
		ConfigurationSerialization.registerClass(BlockLocationSerializable.class,"SfBLoc");
		ConfigurationSerialization.registerClass(Lobby.class,"SfLobby");
		ConfigurationSerialization.registerClass(LocationSerializable.class,"SfLoc");
		ConfigurationSerialization.registerClass(PlayerStats.class,"SfStat");
		
		// plugin stuff
		conf = new Config(this).load();
		// The language code comes from the config, so the config has to be loaded before this
		// line.
		lang = new Language(this,conf.plugin_language);
		econ = new EconomyHandler(this);
		perm = new PermissionHandler(this);
		man = new ArenaManager(this);
		stats = new StatManager(this);
		
		// events
		new GameMobEvents(this);
		new GamePlayerEvents(this);
		new LobbyPlayerEvents(this);
		new PluginSetupEvents(this);
		
		// updatechecker
		updateChecker = new UpdateChecker(this,"https://updates.example/snowfall.txt");
		// The checker object is always created so that reloadConfig can terminate or schedule it
		// later; only the scheduling depends on the setting.
		if (!conf.plugin_disable_updatecheck){
			updateChecker.schedule(3600);
		}
		getServer().getPluginManager().registerEvents(new UpdateEventListener(updateChecker,"New version of Ultra-Snowfall (%%) is available at http://dev.bukkit.org/server-mods/snowfall_plugin/files/"),this);
		
		// commands
		getCommand("sf").setExecutor(new SfExecutor(this));
	}
	
	@Override
	public void onDisable(){
		try{
			// Each player still in an arena is taken out: a running game is told of the disconnect
			// first, then the player is removed as a player or as a spectator, depending on their
			// state.
			for(Player p : getServer().getOnlinePlayers()){
				PlayerState state = man.getPlayerState(p.getName());
				
				if (state!=PlayerState.NONE){
					Arena a = man.getArenaByPlayer(p.getName());
					if (!a.isWaiting())a.game.onPlayerDisconnect(p);
					if (state==PlayerState.PLAYING)man.removePlaying(p);
					else man.removeSpectator(p);
				}
			}
			
			Config.dispose();
			Language.dispose();
			ArenaOptions.dispose();
			UtilPotion.potionMap = null;
		}catch(NoClassDefFoundError e){
		}
		
		// A NoClassDefFoundError thrown during the cleanup above is caught, so these static fields
		// are cleared either way.
		logger=null;
		econ=null;
		perm=null;
		instance=null;
	}
	
	@Override
	public void reloadConfig(){
		super.reloadConfig();
		// JavaPlugin.getConfig calls reloadConfig when no config is loaded yet, which happens
		// inside Config.load during onEnable before conf is assigned; this guard skips the rest in
		// that case.
		if (conf == null)return;
		
		conf.load();
		
		// The language file is reread only when the configured code differs from the loaded one,
		// and the lobby sign wall is then redrawn with the new texts.
		if (!conf.plugin_language.equals(lang.getLanguage())){
			lang = new Language(this,conf.plugin_language);
			man.lobby.updateSignWall();
		}
		
		if (conf.plugin_disable_updatecheck){
			updateChecker.terminate();
		}
		else if (!updateChecker.isScheduled()){
			updateChecker.schedule(3600);
		}
	}
	
	
	public static Plugin getInstance(){
		return instance;
	}
	
	public static Logger getPluginLogger(){
		return logger;
	}
	
	public static EconomyHandler getEconomy(){
		return econ;
	}
	
	public static Economy getEconomyPlugin(){
		return econ.getEconomy();
	}
	
	public static PermissionHandler getPerms(){
		return perm;
	}
}
