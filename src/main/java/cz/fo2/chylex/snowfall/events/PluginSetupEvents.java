/*
 * Applies the block clicks of players in lobby setup or arena setup. It runs at low priority, so
 * it cancels setup clicks before the sign-joining listener, which skips cancelled events, sees
 * them. A player in both setups edits the lobby. Each accepted change is saved to arenas.yml,
 * redrawn on the sign wall, then reported to the player.
 */
package cz.fo2.chylex.snowfall.events;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.commands.SfCommand;
import cz.fo2.chylex.snowfall.game.Arena;
import cz.fo2.chylex.snowfall.game.Lobby;
import cz.fo2.chylex.snowfall.util.BlockLocationSerializable;
import cz.fo2.chylex.snowfall.util.LocationSerializable;

import org.bukkit.Location;
import org.bukkit.block.Action;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Clicks of players in lobby or arena setup: right-click toggles a sign of the wall or a spawnpoint,
 * left-click sets the lobby spawn or the spectator point on top of the block. Saved at once.
 */
public class PluginSetupEvents implements Listener{
	private Snowfall sf;
	
	public PluginSetupEvents(Snowfall sf){
		this.sf=sf;
		sf.getServer().getPluginManager().registerEvents(this,sf);
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerInteract(PlayerInteractEvent e){
		Player p = e.getPlayer();
		Block block = e.getClickedBlock();
		Arena a = sf.man.getArenaByName(sf.arenaSetupMap.get(p.getName()));
		// Clicks on air have no block and are ignored. Players in neither setup are left alone; a
		// missing setup entry finds no arena.
		if (block==null || (a==null && !sf.lobbySetupSet.contains(p.getName())))return;
		
		// The event is cancelled before the kind of click is known, so even a setup right-click on
		// a plain block, which changes nothing, does not act in the world.
		e.setCancelled(true);
		// Any other action on a block, such as a left-click, counts as a left-click.
		boolean right = e.getAction()==Action.RIGHT_CLICK_BLOCK;
		// The point above the clicked block: clicking stone at (0,9,-5) gives (0,10,-5), and the
		// lobby spawn becomes (0.5,10,-4.5).
		Location top = block.getLocation().add(0,1,0);
		String msg;
		
		if (sf.lobbySetupSet.contains(p.getName())){
			Lobby lobby = sf.man.lobby;
			if (!right){
				lobby.spawn = new LocationSerializable(BlockLocationSerializable.center(top));
				msg = "setup_lobby_spawn";
			}
			else if (!(block.getState() instanceof Sign))return;
			else if (lobby.signs.remove(new BlockLocationSerializable(block.getLocation())))msg = "setup_lobby_sign_removed";
			else{
				lobby.signs.add(new BlockLocationSerializable(block.getLocation()));
				msg = "setup_lobby_sign_added";
			}
		}
		else if (!right){
			a.spectatorpoint = new LocationSerializable(BlockLocationSerializable.center(top));
			msg = "setup_arena_spectator";
		}
		else if (a.spawnpoints.remove(new BlockLocationSerializable(top)))msg = "setup_arena_spawn_removed";
		else{
			// Spawnpoints compare by block, so right-clicking the same block again, handled just
			// above, removes the spawnpoint added here.
			a.spawnpoints.add(new BlockLocationSerializable(top));
			msg = "setup_arena_spawn_added";
		}
		
		sf.man.save();
		sf.man.lobby.updateSignWall();
		p.sendMessage(SfCommand.S+Language.get(msg));
	}
}
