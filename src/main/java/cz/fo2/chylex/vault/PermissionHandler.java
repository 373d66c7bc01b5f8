/*
 * Checks a permission through the server's registered Permission service when there is one, looked
 * up at each call.
 */
package cz.fo2.chylex.vault;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Vault's permission service when one is registered, else the sender's own permissions.
 */
public class PermissionHandler{
	private Plugin plugin;
	
	public PermissionHandler(Plugin plugin){
		this.plugin=plugin;
	}
	
	public boolean has(CommandSender sender, String permission){
		RegisteredServiceProvider<Permission> provider = plugin.getServer().getServicesManager().getRegistration(Permission.class);
		// getRegistration gives null when no provider is registered, which falls back to the
		// sender's own hasPermission.
		return provider==null?sender.hasPermission(permission):provider.getProvider().has(sender,permission);
	}
}
