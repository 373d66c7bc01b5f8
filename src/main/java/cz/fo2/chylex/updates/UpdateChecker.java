package cz.fo2.chylex.updates;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker{

	// ATTRIBUTES
	
	private JavaPlugin plugin;
	private final URL url;
	/**
	 * -1 means no timer is scheduled; isScheduled, schedule and terminate all rely on this marker.
	 */
	private int task;
	public volatile String newVersion; // null = oficjalny plugin jest starszy lub tej samej wersji; wartość w .toString() = dostępna nowsza oficjalna wersja
	
	// CONSTRUCTORS
	
	public UpdateChecker(JavaPlugin plugin, String url){
		this.plugin = plugin;
		
		URL iurl = null;
		
		try{
			iurl = new URL(url);
		}catch(MalformedURLException e){
			plugin.getLogger().severe("Invalid URL passed to UpdateChecker!");
		}
		
		// A malformed URL is only logged, not thrown, and url is then null.
		this.url = iurl;
		
		this.task = -1;
		this.newVersion = null;
	}
	
	// METHODS
	
	public boolean isScheduled(){
		if (task != -1)return true;
		return false;
	}
	
	/**
	 * Method schedules an update checker.
	 * 
	 * @param interval The interval at which the update checker should try to fetch a version, in seconds.
	 */
	public UpdateChecker schedule(final int interval){
		// Cancelling first keeps at most one timer running when schedule is called again.
		if (task != -1)plugin.getServer().getScheduler().cancelTask(task);
		// Runs off the main thread. Delays are in ticks (20 per second): the first check comes
		// after 1 s, then every interval seconds, e.g. 3600 → 72000 ticks.
		task = plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin,new Runnable(){
			@Override
			public void run(){
				try(BufferedReader read = new BufferedReader(new InputStreamReader(url.openStream()))){
					Version currentVersion = new Version(plugin.getDescription().getVersion());
					// Only the first line of the response is read as the version.
					Version checkedVersion = new Version(read.readLine());
					
					// newVersion is only ever set here, never reset to null.
					if (checkedVersion.isNewerThan(currentVersion)){
						synchronized(this){
							newVersion = checkedVersion.toString();
						}
					}
				}catch(IOException e){
					plugin.getLogger().warning("Error checking for updates!");
				}
			}
		},20L,20L*interval).getTaskId();
		
		return this;
	}
	
	public UpdateChecker terminate(){
		if (task != -1)plugin.getServer().getScheduler().cancelTask(task);
		task = -1;
		
		return this;
	}
	
	public boolean isNewVersionAvailable(){
		if (newVersion != null)return true;
		return false;
	}
	
}
