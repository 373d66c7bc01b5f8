// Stand-in for Vault's permission service: it answers from the sender's own permissions.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public class Permission{
	public boolean has(CommandSender sender, String perm){return sender.hasPermission(perm);}
}
