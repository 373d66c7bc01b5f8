/*
 * Handles /sf vote by passing the vote to the game of the arena the sender is playing in, while
 * that arena still waits.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.game.Arena;
import cz.fo2.chylex.snowfall.game.PlayerState;

import org.bukkit.command.CommandSender;

public class CommandVote extends SfCommand{
	public CommandVote(Snowfall sf){
		super(sf,"vote");
		setDescription("cmd_vote_description");
		setSenderType(EnumSenderType.PLAYER);
	}
	
	@Override
	public String execute(CommandSender s, String[] args, int len){
		Arena a = sf.man.getArenaByPlayer(s.getName());
		// Joining as a player creates the game, so a.game is set past this check. Spectators are
		// refused.
		if (a==null || !a.isWaiting() || sf.man.getPlayerState(s.getName())!=PlayerState.PLAYING)return Language.get("cmd_vote_notwaiting");
		
		a.game.onVote(s.getName());
		// The game tells players about votes, so nothing more is sent.
		return "";
	}
}
