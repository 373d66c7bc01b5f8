// Stand-in for the Bukkit API: a scheduled task; period 0 runs once.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask{
	public final int id;
	public final Plugin plugin;
	public final Runnable task;
	public final long period;
	public final boolean async;
	long next;
	
	BukkitTask(int id, Plugin plugin, Runnable task, long next, long period, boolean async){
		this.id=id;this.plugin=plugin;this.task=task;this.next=next;this.period=period;this.async=async;
	}
	
	public int getTaskId(){return id;}
}
