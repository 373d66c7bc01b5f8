// Stand-in for the Bukkit scheduler: tick() runs what is due, async tasks on a pool thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.bukkit.plugin.Plugin;

/**
 * Due tasks run in the order they were added; a repeating task moves on by its period, and a
 * one-shot task is removed before it runs.
 */
public class BukkitScheduler{
	public final Map<Integer,BukkitTask> tasks = new LinkedHashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r->{Thread t = new Thread(r);t.setDaemon(true);return t;});
	private long tick;
	private int lastId;
	
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period){return add(plugin,task,delay,period,false);}
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay){return add(plugin,task,delay,0,false);}
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period){return add(plugin,task,delay,period,true);}
	
	private BukkitTask add(Plugin plugin, Runnable task, long delay, long period, boolean async){
		BukkitTask t = new BukkitTask(++lastId,plugin,task,tick+Math.max(1,delay),period,async);
		tasks.put(t.id,t);
		return t;
	}
	
	public void cancelTask(int id){tasks.remove(id);}
	public void cancelTasks(Plugin plugin){tasks.values().removeIf(t->t.plugin==plugin);}
	
	public void tick(){
		tick++;
		for(BukkitTask t:new ArrayList<>(tasks.values())){
			if (t.next>tick || tasks.get(t.id)!=t)continue;
			if (t.period>0)t.next+=t.period;
			else tasks.remove(t.id);
			if (t.async)pool.execute(t.task);
			else t.task.run();
		}
	}
}
