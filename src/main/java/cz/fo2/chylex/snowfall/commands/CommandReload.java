/*
 * Handles /sf reload, which the console and players with Snowfall.reload may run. Per the tests,
 * edited config.yml settings such as disableCommands take effect after it.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;

import org.bukkit.command.CommandSender;

public class CommandReload extends SfCommand{
	public CommandReload(Snowfall sf){
		super(sf,"reload");
		setDescription("cmd_reload_description");
		setPermission("Snowfall.reload");
	}
	
	@Override
	public String execute(CommandSender s, String[] args, int len){
		sf.reloadConfig();
		return Language.get("cmd_reload_success");
	}
}
