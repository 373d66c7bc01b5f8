/*
 * Runs one round of a turn-based arena game: players join onto free spawnpoints, start it by vote
 * or by a countdown, then take turns receiving pumpkins under a per-move timer until one player
 * remains. Time is driven by two repeating scheduler tasks: the autostart countdown created in the
 * constructor, and the move timer that onPlayerPlayed restarts on each turn. The turn order is a
 * position in the iteration order of the players set, kept in currentPlayerId, so every removal
 * from the set must adjust that index before the next turn is chosen. updateGameState ends the
 * round when one or no players remain, and reset cancels both tasks before handing control back to
 * the arena.
 */
package cz.fo2.chylex.snowfall.game;

import static cz.fo2.chylex.snowfall.Config.getConfig;
import static cz.fo2.chylex.snowfall.Snowfall.getEconomy;
import static cz.fo2.chylex.snowfall.Snowfall.getEconomyPlugin;
import static cz.fo2.chylex.snowfall.Snowfall.getPluginLogger;
import static cz.fo2.chylex.snowfall.commands.SfCommand.S;
import static cz.fo2.chylex.snowfall.commands.SfCommand.hl;
import static org.bukkit.Material.PUMPKIN;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.stats.PlayerStats;
import cz.fo2.chylex.snowfall.util.BlockLocationSerializable;
import cz.fo2.chylex.snowfall.util.UtilPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Game{
	private Arena arena;
	public int originalPlayerAmount;
	public Set<String> players;
	private Set<String> lost;
	private Set<String> voted;
	/**
	 * Maps each arena spawnpoint to whether it is free (true); onPlayerJoin claims one, and a
	 * disconnect frees the one the player stands on.
	 */
	private Map<BlockLocationSerializable,Boolean> spawnpoints;
	private boolean playing;
	public String currentPlayer;
	/**
	 * Position in the players iteration order, one past the current player once a turn is chosen;
	 * getPlayerById resolves it by walking the set.
	 */
	private int currentPlayerId;
	public BlockLocationSerializable currentPlayerOriginalLocation;
	/**
	 * Pumpkins the current player still has to place; a real placement only passes the turn when
	 * this reaches zero.
	 */
	private int pumpkinsLeft;
	/**
	 * Task ids hold -1 while no task is scheduled, so the cancel calls below can be skipped.
	 */
	private int autostartTask = -1;
	private int timerTask = -1;
	private int autostartLeft;
	private int timerLeft;
	
	public Game(Arena arena){
		this.arena = arena;
		players = new HashSet<String>();
		lost = new HashSet<String>();
		voted = new HashSet<String>();
		spawnpoints = new HashMap<BlockLocationSerializable,Boolean>();
		
		for (BlockLocationSerializable loc:arena.spawnpoints)spawnpoints.put(loc,true);
		
		playing = false;
		currentPlayer = "";
		pumpkinsLeft = 0;
		originalPlayerAmount = 0;
		currentPlayerId = 0;
		autostartLeft = getConfig().game_autostart_timer;
		
		// Fires every 20 ticks (one second). With fewer than two players the countdown restarts.
		// Otherwise it counts down, announcing each of the last 10 seconds and every 30-second
		// mark. At zero it calls start, and rearms the countdown if start returns an error.
		autostartTask = Bukkit.getScheduler().runTaskTimer(Snowfall.getInstance(),new Runnable(){public void run(){
			if (players.size()<2){
				autostartLeft = getConfig().game_autostart_timer;
				updateXpBar();
				return;
			}
			
			if (--autostartLeft<=0){
				String err = start();if (!err.isEmpty())autostartLeft = getConfig().game_autostart_timer;
			}
			else if (autostartLeft<=10 || autostartLeft%30==0)broadcastAll(S+Language.getByOptionalSuffix("game_autostart_time",String.valueOf(autostartLeft),String.valueOf(autostartLeft)));
			updateXpBar();
		}},20l,20l).getTaskId();
	}
	
	public void onVote(String player){
		if (voted.add(player)){
			Player voter = Bukkit.getPlayerExact(player);if (voter!=null)voter.sendMessage(S+Language.get("game_player_votemsg"));
			
			for(String pl:players){Player p = Bukkit.getPlayerExact(pl);if (p!=null && !p.getName().equals(player))p.sendMessage(S+Language.get("game_player_voted",hl(player)));}
			
			// Integer percentage; with 3 of 5 voted this is 60, which starts the game if the
			// configured minimum is at most 60.
			if (100*voted.size()/players.size() >= getConfig().game_min_vote_percentage)start();
			else{
				int votes = voted.size();
				int plrs = players.size();
				int req = getConfig().game_min_vote_percentage;
				// Finds the smallest vote count that reaches the threshold. Example: 2 of 5 voted
				// with a minimum of 60 gives 3 (60%), and subtracting 2 announces 1 more vote
				// needed.
				do{votes++;}while (100*votes/plrs < req);
				votes -= voted.size();
				
				broadcastPlayers(S+Language.getByOptionalSuffix("game_votes_needed",String.valueOf(votes),hl(String.valueOf(votes))));
			}
		}
	}
	
	public void onPlayerJoin(Player player){
		BlockLocationSerializable loc = null;
		// Takes the first free spawnpoint in map iteration order; with none free the player is not
		// added at all.
		for (Entry<BlockLocationSerializable,Boolean> entry:spawnpoints.entrySet()){if (entry.getValue()){loc = entry.getKey();break;}}
		if (loc == null)return;
		
		String name = player.getName();
		players.add(name);
		broadcastAll(S+Language.get("game_player_joined",hl(name)));
		player.teleport(BlockLocationSerializable.center(loc));
		spawnpoints.put(loc,false);
	}
	
	public void onSpectatorJoin(Player player){
		arena.spectators.add(player.getName());
		player.teleport(arena.spectatorpoint);
	}
	
	public void onPlayerDisconnect(Player player){
		String name = player.getName();
		
		if (players.remove(name)){
			broadcastAll(S+Language.get("game_player_left",hl(name)));
			BlockLocationSerializable loc = new BlockLocationSerializable(player.getLocation());
			// Frees a spawnpoint only if the player's current block location is one of the keys,
			// so a player who has moved off it frees nothing.
			if (spawnpoints.containsKey(loc))spawnpoints.put(loc,true);
			
			if (playing){
				// A player leaving a running game still counts as having played it.
				arena.getManager().sf.stats.getOrCreateStats(name).gamesPlayed++;
				// Only the current player's leaving passes the turn: the index steps back because the
				// set just lost a player, before onPlayerPlayed advances it again.
				if (name.equals(currentPlayer)){--currentPlayerId;onPlayerPlayed(null);}
				else keepTurn();
			}
			
			voted.remove(name);
		}
		arena.spectators.remove(name);
		
		// May end the round or reset the arena if at most one player is left.
		updateGameState();
		arena.getManager().lobby.updateSignWall();
	}
	
	public void onPlayerLost(Player player){
		String name = player.getName();
		
		if (players.remove(name)){
			broadcastAll(S+Language.get("game_player_died",hl(name)));
			if (players.size()>1)player.sendMessage(S+Language.get("game_player_deathmsg"));
			// Steps back so the onPlayerPlayed call below lands on the player who followed the
			// loser in the shrunken set.
			if (name.equals(currentPlayer))--currentPlayerId;
			else keepTurn();
			arena.getManager().sf.stats.getOrCreateStats(name).gamesPlayed++;
			arena.getManager().sf.stats.save();
		}
		// Recorded even if the name was not in players; updateGameState uses this set to release
		// lost spectators at the end.
		lost.add(name);
		
		// Only the current player's loss passes the turn.
		if (name.equals(currentPlayer))onPlayerPlayed(null);
		else updateGameState();
	}
	
	/**
	 * Sets the turn index just past the current player after another player left the set, so the
	 * current player keeps the turn.
	 */
	private void keepTurn(){
		currentPlayerId = 0;
		// Example: the order is A, B, C and C is current; after B leaves, the set is A, C and the
		// loop stops at C with index 2, one past C. If the current player is not found, the index
		// ends at the set size, which wraps to the first player on the next turn.
		for(String s:players){currentPlayerId++;if (s.equals(currentPlayer))return;}
	}
	
	public void onPlayerPlayed(Player player){
		// A non-null player means a pumpkin was placed; internal callers pass null to force the
		// turn to change.
		if (player!=null && --pumpkinsLeft>0)return;
		
		currentPlayer = getPlayerById(currentPlayerId++);
		// Running past the end of the set wraps back to the first player.
		if (currentPlayer == null){
			currentPlayerId = 0;
			currentPlayer = getPlayerById(currentPlayerId++);
		}
		
		Player turn = Bukkit.getPlayerExact(currentPlayer);
		// An offline current player is dropped, and either the next turn is chosen recursively or
		// the game resets when one player or none remain.
		if (turn == null){
			getPluginLogger().severe("Current player of arena "+arena.name+" is null, moving to next player!");
			players.remove(currentPlayer);
			if (players.size() > 1)onPlayerPlayed(null);
			else reset();
			return;
		}
		
		// The arena option "pumpkins" sets how many must be placed per turn, with a default of 1.
		pumpkinsLeft = arena.options.getInt("pumpkins",1);
		turn.getInventory().addItem(new ItemStack(PUMPKIN,pumpkinsLeft));
		for (int i = 0; i < 5; i++)turn.getWorld().playEffect(turn.getLocation(),Effect.MOBSPAWNER_FLAMES,0);
		
		currentPlayerOriginalLocation = new BlockLocationSerializable(turn.getLocation().clone());
		
		// Cancels the previous turn's timer so that only one move timer is ever running.
		if (timerTask != -1)Bukkit.getScheduler().cancelTask(timerTask);
		timerLeft = getConfig().game_move_timer;
		// From 5 seconds left it warns the player each second. At zero it scores the player, moves
		// them from players to lost, makes them a spectator if more than one player remains, and
		// passes the turn with the index stepped back; that nested onPlayerPlayed call replaces
		// and cancels this task.
		timerTask = Bukkit.getScheduler().runTaskTimer(Snowfall.getInstance(),new Runnable(){public void run(){
			if (timerLeft<=5){
				Player p = Bukkit.getPlayerExact(currentPlayer);
				if (p!=null){
					p.sendMessage(S+Language.getByOptionalSuffix("game_player_timeleft",String.valueOf(timerLeft),String.valueOf(timerLeft)));
					if (timerLeft<=0){
						arena.getManager().addScore(p,arena);
						players.remove(currentPlayer);
						lost.add(currentPlayer);
						arena.getManager().removePlaying(p);
						if (players.size()>1)arena.getManager().joinSpectator(p,arena);
						--currentPlayerId;
						onPlayerPlayed(null);
						arena.getManager().lobby.updateSignWall();
						return;
					}
				}
			}
			
			--timerLeft;
			updateXpBar();
		}},20l,20l).getTaskId();
		
		updateGameState();
		updateXpBar();
	}
	
	public void broadcastAll(String msg){
		broadcastPlayers(msg);
		broadcastSpectators(msg);
	}
	
	public void broadcastPlayers(String msg){
		for(String pl:players){Player p = Bukkit.getPlayerExact(pl);if (p != null)p.sendMessage(msg);}
	}
	
	public void broadcastSpectators(String msg){
		for (String pl:arena.spectators){Player p = Bukkit.getPlayerExact(pl);if (p!=null)p.sendMessage(msg);}
	}
	
	/**
	 * Linear walk over the set's iteration order; returns null when id is negative or not less
	 * than the set size.
	 */
	private String getPlayerById(int id){
		int index = 0;
		Iterator<String> iter = players.iterator();
		
		while (iter.hasNext()){
			if (index++ == id)return iter.next();
			else iter.next();
		}
		
		return null;
	}
	
	public boolean isWaiting(){
		return !playing;
	}
	
	public boolean canHoldMorePlayers(){
		for (Boolean available:spawnpoints.values())if (available)return true;
		return false;
	}
	
	/**
	 * Starts the game, returns empty message if successful, error message otherwise.
	 */
	public String start(){
		// A game already running counts as success, so callers see no error.
		if (playing)return "";
		if (!arena.isSetup())return Language.get("game_notsetup");
		if (players.size()<2)return Language.get("game_notenoughplayers");
		
		broadcastAll(S+Language.get("game_start"));
		if (autostartTask != -1)Bukkit.getScheduler().cancelTask(autostartTask);
		
		originalPlayerAmount = players.size();
		// Called before playing is set, so the win check inside updateGameState cannot fire during
		// the first turn selection.
		onPlayerPlayed(null);
		voted.clear();
		playing = true;
		List<PotionEffect> effects = arena.getPotionEffectList();
		
		for(String s:players){
			Player p = Bukkit.getPlayerExact(s);
			if (p!=null) p.addPotionEffects(effects);
		}
		
		// Repeated here because the call inside onPlayerPlayed ran while playing was still false
		// and showed the autostart fraction.
		updateXpBar();
		arena.getManager().lobby.updateSignWall();
		return "";
	}
	
	private void reset(){
		if (autostartTask != -1)Bukkit.getScheduler().cancelTask(autostartTask);
		if (timerTask != -1)Bukkit.getScheduler().cancelTask(timerTask);
		arena.resetGame();
	}
	
	public void updateGameState(){
		int sz = players.size();
		// An empty set resets the arena even while waiting, for example when the last waiting
		// player disconnects.
		if (sz == 0)reset();
		else if (sz == 1 && playing){
			Player winner = Bukkit.getPlayerExact(players.iterator().next());
			if (winner != null){
				broadcastPlayers(S+Language.get("game_player_winmsg"));
				broadcastSpectators(S+Language.get("game_player_won",hl(winner.getName())));
				arena.getManager().addScore(winner,arena);
				
				PlayerStats stats = arena.getManager().sf.stats.getOrCreateStats(winner.getName());
				stats.gamesPlayed++;
				stats.gamesWon++;
				arena.getManager().sf.stats.save();
				
				if (getEconomy().isAvailable()){
					// Any exception from the economy deposit is ignored, so the rest of the winner
					// handling still runs.
					try{getEconomyPlugin().depositPlayer(winner.getName(),getConfig().game_reward);}
					catch(Exception e){}
				}
				
				arena.getManager().removePlaying(winner);
				players.remove(winner.getName());
				UtilPlayer.resetPlayer(winner);
			}
			
			// A lost player is released only if still online, still in SPECTATING state and still
			// listed as a spectator of this arena.
			for (String s:lost){
				Player p = Bukkit.getPlayerExact(s);
				if (p==null)continue;
				if (arena.getManager().getPlayerState(p.getName()) != PlayerState.SPECTATING)continue; // lost player is no longer spectating
				if (!arena.spectators.contains(s))continue;
				arena.getManager().removeSpectator(p);
			}
			
			reset();
		}
	}
	
	/**
	 * Shows the remaining fraction as a float. Example: a 30-second move timer with 15 seconds
	 * left gives 0.5 to the current player, and every other player gets 0.
	 */
	private void updateXpBar(){
		if (!getConfig().plugin_dynamic_xp_bar)return;
		float initialAutostartTimer = getConfig().game_autostart_timer;
		float initialMoveTimer = getConfig().game_move_timer;
		
		for(String s:players){
			Player p = Bukkit.getPlayerExact(s);
			if (p == null)continue;
			
			if (playing){
				if (p.getName().equals(currentPlayer))p.setExp(timerLeft/initialMoveTimer);
				else p.setExp(0F);
			}
			else p.setExp(autostartLeft/initialAutostartTimer);
		}
	}
}
