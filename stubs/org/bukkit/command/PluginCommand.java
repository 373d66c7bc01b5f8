// Stand-in for the Bukkit API: a command from plugin.yml and the executor the plugin gives it.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command{
	private final Plugin plugin;
	private CommandExecutor executor;
	
	public PluginCommand(Plugin plugin){this.plugin=plugin;}
	
	public Plugin getPlugin(){return plugin;}
	public CommandExecutor getExecutor(){return executor;}
	public void setExecutor(CommandExecutor executor){this.executor=executor;}
}
