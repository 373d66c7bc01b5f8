/*
 * Holds the lobby spawn and the wall of signs, pairing the i-th sign with the i-th arena in the
 * manager's order. Joins find arenas through getArenaBySign. Changes to arenas or players call
 * updateSignWall, which rewrites the name, state and player count on each sign. Spawn and sign
 * positions are stored in arenas.yml, and man is set by ArenaManager after load.
 */
package cz.fo2.chylex.snowfall.game;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.util.BlockLocationSerializable;
import cz.fo2.chylex.snowfall.util.LocationSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;

/**
 * The lobby spawn and the sign wall, whose signs show the arenas in order, one a sign.
 */
@SerializableAs("SfLobby")
public class Lobby implements ConfigurationSerializable{
	public LocationSerializable spawn;
	public List<BlockLocationSerializable> signs = new ArrayList<>();
	ArenaManager man;
	
	public void teleportToLobby(Player p){
		// With no spawn set, players stay where they are.
		if (spawn!=null)p.teleport(spawn);
	}
	
	/**
	 * The arena whose sign is at loc, or null.
	 */
	public Arena getArenaBySign(BlockLocationSerializable loc){
		// indexOf matches by block, so any equal block location finds the sign. A block that is
		// not on the wall gives -1, and so null.
		return arenaAt(signs.indexOf(loc));
	}
	
	private Arena arenaAt(int index){
		List<Arena> arenas = new ArrayList<>(man.arenas.values());
		// A sign beyond the last arena has no arena: with three signs and two arenas, the third
		// gives null and stays blank.
		return index>=0 && index<arenas.size()?arenas.get(index):null;
	}
	
	public void updateSignWall(){
		for(int i = 0; i < signs.size(); i++){
			BlockState state = signs.get(i).getBlock().getState();
			// A position whose block is no longer a sign is skipped.
			if (!(state instanceof Sign))continue;
			
			Sign sign = (Sign)state;
			Arena a = arenaAt(i);
			sign.setLine(0,a==null?"":a.name);
			sign.setLine(1,a==null?"":Language.get(!a.isSetup()?"sign_notsetup":a.isWaiting()?"sign_waiting":"sign_running"));
			// Players now in the game over the number of spawnpoints, such as "1/2". No game shows
			// 0.
			sign.setLine(2,a==null?"":(a.game==null?0:a.game.players.size())+"/"+a.spawnpoints.size());
			// The state is a copy, so the new lines reach the world only when updated.
			sign.update();
		}
	}
	
	@Override
	public Map<String, Object> serialize(){
		Map<String, Object> map = new HashMap<>();
		map.put("spawn",spawn);
		map.put("signs",signs);
		return map;
	}
	
	@SuppressWarnings("unchecked")
	public static Lobby deserialize(Map<String, Object> map){
		Lobby lobby = new Lobby();
		lobby.spawn = (LocationSerializable)map.get("spawn");
		lobby.signs.addAll((List<BlockLocationSerializable>)map.getOrDefault("signs",lobby.signs));
		return lobby;
	}
}
