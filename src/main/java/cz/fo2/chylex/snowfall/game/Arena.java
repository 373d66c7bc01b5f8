/*
 * Holds one arena's layout and options, its spectators and its current game. The manager sets man
 * when the arena is added. The lobby, commands and listeners call isSetup and isWaiting to choose
 * what signs show and what joins do. Only the name, spawnpoints, spectator point and options go to
 * arenas.yml; the game and spectators exist only while the server runs. resetGame ends a round by
 * clearing the game and sending everyone in the arena back to the lobby.
 */
package cz.fo2.chylex.snowfall.game;

import cz.fo2.chylex.snowfall.util.BlockLocationSerializable;
import cz.fo2.chylex.snowfall.util.LocationSerializable;
import cz.fo2.chylex.snowfall.util.UtilPotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * An arena and its running game; game is null until a player joins and again after each round.
 */
@SerializableAs("SfArena")
public class Arena implements ConfigurationSerializable{
	public String name;
	/**
	 * One entry per spawn block, which is the block above the one clicked in setup. The count is
	 * also the capacity shown on the sign, as in "0/2".
	 */
	public List<BlockLocationSerializable> spawnpoints = new ArrayList<>();
	public LocationSerializable spectatorpoint;
	public ArenaOptions options = new ArenaOptions();
	public Set<String> spectators = new HashSet<>();
	public Game game;
	/**
	 * Set by ArenaManager.addArena and null until then, so resetGame needs the arena to have been
	 * added.
	 */
	ArenaManager man;
	
	public Arena(String name){
		this.name=name;
	}
	
	public ArenaManager getManager(){
		return man;
	}
	
	public boolean isSetup(){
		// One spawnpoint plus a spectator point is not set up; a second spawnpoint makes it so.
		return spawnpoints.size()>=2 && spectatorpoint!=null;
	}
	
	public boolean isWaiting(){
		// No game counts as waiting, so an arena nobody has joined accepts players.
		return game==null || game.isWaiting();
	}
	
	public List<PotionEffect> getPotionEffectList(){
		return parsePotions(options.getString("potions",""));
	}
	
	/**
	 * Reads "speed,jump:2" as effects lasting the whole game, level 1 unless given; null when a name or
	 * level is unknown.
	 */
	public static List<PotionEffect> parsePotions(String list){
		List<PotionEffect> effects = new ArrayList<>();
		
		for(String potion:list.split(",")){
			// Empty pieces are skipped, so "" gives an empty list and "speed," gives just speed,
			// rather than null.
			if (potion.isBlank())continue;
			String[] spl = potion.trim().split(":");
			PotionEffectType type = UtilPotion.getPotionType(spl[0]);
			if (type==null)return null;
			
			try{
				// Levels count from 1 and amplifiers from 0: "jump:2" gives amplifier 1, and no
				// level gives 0.
				effects.add(new PotionEffect(type,Integer.MAX_VALUE,spl.length>1?Integer.parseInt(spl[1])-1:0));
			}catch(NumberFormatException e){
				return null;
			}
		}
		
		return effects;
	}
	
	/**
	 * Ends the game: whoever is still in the arena goes back to the lobby, and the arena waits again.
	 */
	public void resetGame(){
		// Clearing game first makes the arena read as waiting while players are moved, so the
		// signs redrawn during the moves show it waiting.
		game=null;
		
		for(Player p:Bukkit.getOnlinePlayers()){
			// Only online players are scanned, and each one is checked against this arena.
			if (man.getArenaByPlayer(p.getName())!=this)continue;
			if (man.getPlayerState(p.getName())==PlayerState.PLAYING)man.removePlaying(p);
			else man.removeSpectator(p);
		}
		
		man.lobby.updateSignWall();
	}
	
	@Override
	public Map<String, Object> serialize(){
		Map<String, Object> map = new HashMap<>();
		map.put("name",name);
		map.put("spawns",spawnpoints);
		map.put("spec",spectatorpoint);
		map.put("opt",options);
		return map;
	}
	
	@SuppressWarnings("unchecked")
	public static Arena deserialize(Map<String, Object> map){
		Arena arena = new Arena((String)map.get("name"));
		// Missing keys keep the defaults, an empty spawn list and fresh options.
		arena.spawnpoints.addAll((List<BlockLocationSerializable>)map.getOrDefault("spawns",arena.spawnpoints));
		arena.spectatorpoint = (LocationSerializable)map.get("spec");
		arena.options = (ArenaOptions)map.getOrDefault("opt",arena.options);
		return arena;
	}
}
