/*
 * Handles /sf leave for a player in an arena. The player is sent back to the lobby and reset; a
 * playing player is scored first, and anyone else is taken off the spectator list.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.game.Arena;
import cz.fo2.chylex.snowfall.game.PlayerState;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandLeave extends SfCommand{
	public CommandLeave(Snowfall sf){
		super(sf,"leave");
		setDescription("cmd_leave_description");
		setSenderType(EnumSenderType.PLAYER);
	}
	
	@Override
	public String execute(CommandSender s, String[] args, int len){
		Player p = (Player)s;
		Arena a = sf.man.getArenaByPlayer(p.getName());
		if (a==null)return Language.get("cmd_leave_notingame");
		
		// As when quitting the server: the game is told and a playing player is scored.
		if (sf.man.getPlayerState(p.getName())==PlayerState.PLAYING){
			a.game.onPlayerDisconnect(p);
			sf.man.addScore(p,a);
			// removePlaying does not tell the game, which is why onPlayerDisconnect is called
			// first.
			sf.man.removePlaying(p);
		}
		else sf.man.removeSpectator(p);
		
		return Language.get("cmd_leave_success");
	}
}
