/*
 * Implements the stop subcommand, which ends a running game in the named arena, or in the sender's
 * own arena when no name is given.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.game.Arena;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandStop extends SfCommand{	
	public CommandStop(Snowfall sf){
		super(sf,"stop");
		setDescription("cmd_stop_description");
		setUsage("[arena name]");
		setMinArgs(0);
		setPermission("Snowfall.stop");
		setSenderType(EnumSenderType.ALL);
	}

	@Override
	public String execute(CommandSender s, String[] args, int len){
		Arena a = null;
		
		// The arguments are joined with spaces, so arena names may contain spaces; a console
		// sender that gives no name finds no arena.
		if (len>0)a=sf.man.getArenaByName(serializeArray(args," ",0));
		else if (s instanceof Player)a=sf.man.getArenaByPlayer(((Player)s).getName());
		
		if (a==null)return len==0?Language.get("cmd_start_noarena"):Language.get("cmd_arena_general_notfound",hl(serializeArray(args," ",0)));
		if (!a.isSetup())return Language.get("cmd_start_notsetup");
		if (a.isWaiting())return Language.get("cmd_stop_notrunning");
		
		a.game.broadcastAll(S+Language.get("cmd_stop_broadcast"));
		for(String pl : a.game.players){
			Player p = sf.getServer().getPlayerExact(pl);
			if (p!=null)sf.man.removePlaying(p);
		}
		// The game's own set is emptied too, so updateGameState ends the game and the arena waits again.
		a.game.players.clear();
		a.game.updateGameState();
	
		// A success message is returned only when an arena name was given; otherwise the result is
		// an empty string.
		return len>0?Language.get("cmd_stop_success",hl(a.name)):"";
	}
}
