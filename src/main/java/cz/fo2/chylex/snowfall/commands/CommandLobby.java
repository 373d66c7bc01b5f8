/*
 * Handles /sf lobby by toggling whether the sender's block clicks edit the lobby spawn and sign
 * wall. The toggle is kept only in memory.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;

import org.bukkit.command.CommandSender;

public class CommandLobby extends SfCommand{
	public CommandLobby(Snowfall sf){
		super(sf,"lobby");
		setDescription("cmd_lobby_description");
		setPermission("Snowfall.setup");
		setSenderType(EnumSenderType.PLAYER);
	}
	
	@Override
	public String execute(CommandSender s, String[] args, int len){
		// Set.remove returns true only when the name was present, so one call both tests and
		// clears the toggle.
		if (sf.lobbySetupSet.remove(s.getName()))return Language.get("cmd_lobby_off");
		
		sf.lobbySetupSet.add(s.getName());
		return Language.get("cmd_lobby_on");
	}
}
