/*
 * Dispatches /sf to its subcommands. The first argument picks the command; then the sender type
 * and permission are checked, then the argument count. Finally execute runs with the remaining
 * arguments, and a non-empty result is sent with the plugin prefix. A missing or unknown
 * subcommand prints help listing only the commands whose sender and permission checks the sender
 * passes.
 */
package cz.fo2.chylex.snowfall.commands;

import static cz.fo2.chylex.snowfall.commands.SfCommand.S;
import static cz.fo2.chylex.snowfall.commands.SfCommand.hl;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs /sf: alone or with an unknown name it lists the commands the sender may use.
 */
public class SfExecutor implements CommandExecutor{
	/**
	 * Insertion order is kept, so help lists commands in the order they are registered below.
	 */
	private Map<String,SfCommand> commands = new LinkedHashMap<>();
	
	public SfExecutor(Snowfall sf){
		for(SfCommand cmd:new SfCommand[]{
			new CommandStart(sf),new CommandStop(sf),new CommandVote(sf),new CommandLeave(sf),
			new CommandStats(sf),new CommandReload(sf),new CommandLobby(sf),new CommandArena(sf)
		})commands.put(cmd.name,cmd);
	}
	
	@Override
	public boolean onCommand(CommandSender s, Command command, String label, String[] args){
		SfCommand cmd = args.length==0?null:commands.get(args[0].toLowerCase());
		
		if (cmd==null){
			s.sendMessage(S+Language.get("cmd_help"));
			for(SfCommand c:commands.values()){
				// Trimming drops the trailing space when usage is empty, so the line reads "/sf
				// leave" rather than "/sf leave ".
				if (refusal(s,c)==null)s.sendMessage(hl(("/sf "+c.name+" "+c.usage).trim())+" - "+Language.get(c.description));
			}
			return true;
		}
		
		String msg = refusal(s,cmd);
		// Refusals are checked before the argument count, so a sender without permission never
		// sees the usage line. "/sf arena create" has one of the two arguments needed and gets
		// usage.
		if (msg==null && args.length-1<cmd.minArgs)msg = Language.get("cmd_error_usage",hl("/sf "+cmd.name+" "+cmd.usage));
		// The subcommand name is dropped, and len is the number of arguments left.
		if (msg==null)msg = cmd.execute(s,Arrays.copyOfRange(args,1,args.length),args.length-1);
		if (!msg.isEmpty())s.sendMessage(S+msg);
		// Returning true keeps the server from printing its own usage message.
		return true;
	}
	
	/**
	 * Why the sender may not use the command, or null when it may.
	 */
	private String refusal(CommandSender s, SfCommand cmd){
		if (cmd.senderType==EnumSenderType.PLAYER && !(s instanceof Player))return Language.get("cmd_error_sender");
		if (cmd.permission!=null && !Snowfall.getPerms().has(s,cmd.permission))return Language.get("cmd_error_permission");
		return null;
	}
}
