// Stand-in for the Bukkit API: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit{
	private static Server server;
	
	/**
	 * Replaces any earlier server without complaint, unlike Bukkit, which refuses a second one.
	 */
	public static void setServer(Server s){server=s;}
	public static Server getServer(){return server;}
	public static BukkitScheduler getScheduler(){return server.getScheduler();}
	public static Player getPlayerExact(String name){return server.getPlayerExact(name);}
	public static World getWorld(String name){return server.getWorld(name);}
	public static Collection<Player> getOnlinePlayers(){return server.getOnlinePlayers();}
}
