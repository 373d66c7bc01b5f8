/*
 * Holds one player's game counters, saves and restores them through Bukkit configuration
 * serialization under the alias SfStat, and formats them as five localized "label: value" lines
 * for display. Rank is only shown, never saved: serialize writes four short keys and deserialize
 * reads the same four, so a restored object keeps rank 0, which toStringArray prints as "?".
 */
package cz.fo2.chylex.snowfall.stats;

import cz.fo2.chylex.snowfall.Language;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SfStat")
public class PlayerStats implements ConfigurationSerializable{
	
	public int rank = 0;
	public int score = 0;
	public int gamesPlayed = 0;
	public int gamesWon = 0;
	public int snowmenKilled = 0;
	
	protected PlayerStats(){
	}
	
	public String[] toStringArray(){
		String separator = ": ";
		return new String[]{
			Language.get("stat_rank")+separator+(rank == 0 ? "?" : rank),
			Language.get("stat_score")+separator+score,
			Language.get("stat_games")+separator+gamesPlayed,
			Language.get("stat_wins")+separator+gamesWon,
			Language.get("stat_kills")+separator+snowmenKilled
		};
	}
	
	@Override
	public Map<String, Object> serialize(){
		Map<String, Object> map = new HashMap<>();
		map.put("sc", score);
		map.put("gp", gamesPlayed);
		map.put("gw", gamesWon);
		map.put("sm", snowmenKilled);
		return map;
	}
	
	public static PlayerStats deserialize(Map<String, Object> map){
		PlayerStats stats = new PlayerStats();
		// A missing key falls back to 0, while a stored value that is not an Integer makes the
		// cast throw a ClassCastException.
		stats.score = (Integer)map.getOrDefault("sc", 0);
		stats.gamesPlayed = (Integer)map.getOrDefault("gp", 0);
		stats.gamesWon = (Integer)map.getOrDefault("gw", 0);
		stats.snowmenKilled = (Integer)map.getOrDefault("sm", 0);
		return stats;
	}
	
}
