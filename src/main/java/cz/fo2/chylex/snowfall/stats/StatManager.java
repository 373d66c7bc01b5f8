/*
 * Loads every player's stats from stats.yml, one top-level key per player name, and hands them out
 * by name. On save it recomputes ranks and writes the whole map back. Callers change a PlayerStats
 * object in place, then call save.
 */
package cz.fo2.chylex.snowfall.stats;

import cz.fo2.chylex.snowfall.Snowfall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps every player's stats in stats.yml, by player name.
 */
public class StatManager{
	private Snowfall sf;
	private File file;
	public Map<String,PlayerStats> players = new HashMap<>();
	
	public StatManager(Snowfall sf){
		this.sf=sf;
		file = new File(sf.getDataFolder(),"stats.yml");
		FileConfiguration yml = YamlConfiguration.loadConfiguration(file);
		for(String name:yml.getKeys(false))players.put(name,(PlayerStats)yml.get(name));
	}
	
	public PlayerStats getOrCreateStats(String name){
		PlayerStats stats = players.get(name);
		// A new entry is kept in the map, so the next save writes it.
		if (stats==null)players.put(name,stats = new PlayerStats());
		return stats;
	}
	
	/**
	 * Ranks every player by score, highest first, then writes the file.
	 */
	public void save(){
		List<PlayerStats> ranking = new ArrayList<>(players.values());
		// Highest score first. List.sort is stable, so equal scores keep map order. Scores 3, 1
		// and 0 become ranks 1, 2 and 3.
		ranking.sort((a,b)->b.score-a.score);
		for(int i = 0; i < ranking.size(); i++)ranking.get(i).rank = i+1;
		
		FileConfiguration yml = new YamlConfiguration();
		for(Map.Entry<String,PlayerStats> entry:players.entrySet())yml.set(entry.getKey(),entry.getValue());
		
		try{
			yml.save(file);
		}catch(IOException e){
			sf.getLogger().severe("Error saving stats: "+e.getMessage());
		}
	}
}
