/*
 * Handles /sf stats, showing the stats of the named player, or of the sender, one line per
 * message.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.stats.PlayerStats;

import org.bukkit.command.CommandSender;

public class CommandStats extends SfCommand{
	public CommandStats(Snowfall sf){
		super(sf,"stats");
		setDescription("cmd_stats_description");
		setUsage("[player]");
	}
	
	@Override
	public String execute(CommandSender s, String[] args, int len){
		// Names must match exactly, so the console without arguments looks up its own name.
		String name = len>0?args[0]:s.getName();
		PlayerStats stats = sf.stats.players.get(name);
		if (stats==null)return Language.get("cmd_stats_notfound",hl(name));
		
		s.sendMessage(S+Language.get("cmd_stats_header",hl(name)));
		for(String line:stats.toStringArray())s.sendMessage(line);
		// The lines were already sent here, so an empty result tells the executor to send nothing
		// more.
		return "";
	}
}
