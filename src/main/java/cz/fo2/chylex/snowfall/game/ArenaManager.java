/*
 * Owns the arenas and the lobby, loading them from arenas.yml when built and writing both back on
 * save. It tracks each player name in one of two maps, playing or spectating, together with the
 * arena. Joins and removals update these maps, move the player and redraw the sign wall. The game
 * is told only on joins; otherwise the caller tells it. Arena order is kept from load and
 * creation, and the lobby pairs signs with arenas by that order.
 */
package cz.fo2.chylex.snowfall.game;

import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.stats.PlayerStats;
import cz.fo2.chylex.snowfall.util.UtilPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps the arenas and the lobby in arenas.yml, and which arena each player is in.
 */
public class ArenaManager{
	public Snowfall sf;
	public Lobby lobby;
	/**
	 * Insertion order decides which sign shows which arena. It survives saves because save writes
	 * the values as a list.
	 */
	public Map<String,Arena> arenas = new LinkedHashMap<>();
	private Map<String,Arena> playing = new HashMap<>();
	private Map<String,Arena> spectating = new HashMap<>();
	private File file;
	
	public ArenaManager(Snowfall sf){
		this.sf=sf;
		file = new File(sf.getDataFolder(),"arenas.yml");
		FileConfiguration yml = YamlConfiguration.loadConfiguration(file);
		
		// A file without a lobby gets an empty one. lobby.man is set before arenas load because
		// the sign wall looks arenas up through it.
		lobby = (Lobby)yml.get("lobby",new Lobby());
		lobby.man = this;
		for(Object o:yml.getList("arenas",new ArrayList<>()))addArena((Arena)o);
		// Drawn once the arenas are loaded, so the signs show them from the start.
		lobby.updateSignWall();
	}
	
	public void addArena(Arena arena){
		arena.man = this;
		arenas.put(arena.name,arena);
	}
	
	public void save(){
		FileConfiguration yml = new YamlConfiguration();
		yml.set("lobby",lobby);
		yml.set("arenas",new ArrayList<>(arenas.values()));
		
		try{
			yml.save(file);
		}catch(IOException e){
			sf.getLogger().severe("Error saving arenas: "+e.getMessage());
		}
	}
	
	public Arena getArenaByName(String name){
		return arenas.get(name);
	}
	
	public Arena getArenaByPlayer(String name){
		Arena arena = playing.get(name);
		// Playing is checked first, so a name in both maps reports the playing arena.
		return arena==null?spectating.get(name):arena;
	}
	
	public PlayerState getPlayerState(String name){
		return playing.containsKey(name)?PlayerState.PLAYING:spectating.containsKey(name)?PlayerState.SPECTATING:PlayerState.NONE;
	}
	
	public void joinPlaying(Player p, Arena arena){
		playing.put(p.getName(),arena);
		// The first joiner of an idle arena creates its game, which is why a waiting arena may
		// have none.
		if (arena.game==null)arena.game = new Game(arena);
		arena.game.onPlayerJoin(p);
		lobby.updateSignWall();
	}
	
	public void joinSpectator(Player p, Arena arena){
		spectating.put(p.getName(),arena);
		// Needs a running game. The sign listener calls this only when the arena is not waiting,
		// and not waiting means game is set.
		arena.game.onSpectatorJoin(p);
	}
	
	/**
	 * Takes a player out of the arena's bookkeeping; the game itself is told by the caller.
	 */
	public void removePlaying(Player p){
		playing.remove(p.getName());
		toLobby(p);
	}
	
	public void removeSpectator(Player p){
		Arena arena = spectating.remove(p.getName());
		// Also takes the name off the arena's spectator set.
		if (arena!=null)arena.spectators.remove(p.getName());
		toLobby(p);
	}
	
	private void toLobby(Player p){
		lobby.teleportToLobby(p);
		// After the teleport, the player's inventory, effects and exp are cleared and health and
		// food are filled.
		UtilPlayer.resetPlayer(p);
		lobby.updateSignWall();
	}
	
	/**
	 * Adds the players already out of a running game to the player's score: the game's original player
	 * count less those still in.
	 */
	public void addScore(Player p, Arena arena){
		// Nothing is added while waiting, which also covers a null game. With 4 players at the
		// start and 2 still in, the score rises by 2.
		if (arena.isWaiting())return;
		PlayerStats stats = sf.stats.getOrCreateStats(p.getName());
		stats.score += arena.game.originalPlayerAmount-arena.game.players.size();
		// Saving reranks every player.
		sf.stats.save();
	}
}
