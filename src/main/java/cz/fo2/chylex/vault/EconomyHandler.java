/*
 * Finds the economy registered with the server's services manager on every call, so an economy
 * registered after this handler was made is still found. isAvailable is false while none is
 * registered.
 */
package cz.fo2.chylex.vault;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Vault's economy, looked up in the services manager at each use.
 */
public class EconomyHandler{
	private Plugin plugin;
	
	public EconomyHandler(Plugin plugin){
		this.plugin=plugin;
	}
	
	public boolean isAvailable(){
		return getEconomy()!=null;
	}
	
	public Economy getEconomy(){
		RegisteredServiceProvider<Economy> provider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
		return provider==null?null:provider.getProvider();
	}
}
