/*
 * Handles /sf start, starting the game of the named arena, or, with no name, the game of the arena
 * the sending player is in.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.game.Arena;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandStart extends SfCommand{
	public CommandStart(Snowfall sf){
		super(sf,"start");
		setDescription("cmd_start_description");
		setUsage("[arena name]");
		setPermission("Snowfall.start");
	}
	
	@Override
	public String execute(CommandSender s, String[] args, int len){
		String name = serializeArray(args," ",0);
		// The console with no arguments has no arena of its own, so it gets null and is told there
		// is no arena.
		Arena a = len>0?sf.man.getArenaByName(name):s instanceof Player?sf.man.getArenaByPlayer(s.getName()):null;
		
		if (a==null)return len==0?Language.get("cmd_start_noarena"):Language.get("cmd_arena_general_notfound",hl(name));
		if (!a.isSetup())return Language.get("cmd_start_notsetup");
		
		// A null game means nobody has joined yet. Otherwise start returns an empty string on
		// success or the reason it refused.
		String err = a.game==null?Language.get("game_notenoughplayers"):a.game.start();
		return err.isEmpty()?Language.get("cmd_start_success",hl(a.name)):err;
	}
}
