/*
 * Turns right-clicks on lobby wall signs into joins. The clicked block is matched to a sign
 * position, whose index in the wall picks the arena. The player is then refused, made a spectator
 * or added as a player, depending on their own state and the arena's.
 */
package cz.fo2.chylex.snowfall.events;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.commands.SfCommand;
import cz.fo2.chylex.snowfall.game.Arena;
import cz.fo2.chylex.snowfall.game.PlayerState;
import cz.fo2.chylex.snowfall.util.BlockLocationSerializable;

import org.bukkit.block.Action;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Right-clicking an arena's sign joins its waiting game, or spectates its running one.
 */
public class LobbyPlayerEvents implements Listener{
	private Snowfall sf;
	
	public LobbyPlayerEvents(Snowfall sf){
		this.sf=sf;
		sf.getServer().getPluginManager().registerEvents(this,sf);
	}
	
	// Setup clicks are cancelled earlier, so they never join.
	@EventHandler(ignoreCancelled = true)
	public void onPlayerInteract(PlayerInteractEvent e){
		if (e.getAction()!=Action.RIGHT_CLICK_BLOCK)return;
		Arena a = sf.man.lobby.getArenaBySign(new BlockLocationSerializable(e.getClickedBlock().getLocation()));
		if (a==null)return;
		
		Player p = e.getPlayer();
		// Cancelling keeps the click from acting on the sign itself, and it happens even when the
		// player is refused.
		e.setCancelled(true);
		
		// Checks run in order: someone already in an arena is refused first, then an arena that is
		// not set up. A running game takes the player as a spectator. A waiting arena with no game
		// yet accepts, since the first joiner creates the game.
		if (sf.man.getPlayerState(p.getName())!=PlayerState.NONE)p.sendMessage(SfCommand.S+Language.get("sign_error_ingame"));
		else if (!a.isSetup())p.sendMessage(SfCommand.S+Language.get("sign_error_notsetup"));
		else if (!a.isWaiting())sf.man.joinSpectator(p,a);
		else if (a.game==null || a.game.canHoldMorePlayers())sf.man.joinPlaying(p,a);
		else p.sendMessage(SfCommand.S+Language.get("sign_error_full"));
	}
}
