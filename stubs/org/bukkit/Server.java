// Stand-in for a Minecraft server: loads a plugin from its plugin.yml; main ticks and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server{
	private final File pluginFolder;
	private final Map<String,World> worlds = new HashMap<>();
	private final Map<String,Player> players = new LinkedHashMap<>();
	private final Map<String,PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	
	public final CommandSender console = new CommandSender(){
		public void sendMessage(String msg){System.out.println(msg.replaceAll("\u00a7.",""));}
		public boolean hasPermission(String perm){return true;}
		public String getName(){return "CONSOLE";}
	};
	
	public Server(File pluginFolder){
		this.pluginFolder=pluginFolder;
		Bukkit.setServer(this);
	}
	
	public PluginManager getPluginManager(){return pluginManager;}
	public BukkitScheduler getScheduler(){return scheduler;}
	public ServicesManager getServicesManager(){return servicesManager;}
	public PluginCommand getPluginCommand(String name){return commands.get(name);}
	public Collection<Player> getOnlinePlayers(){return new ArrayList<>(players.values());}
	public Player getPlayerExact(String name){return players.get(name);}
	/**
	 * Creates a world for any unknown name, unlike Bukkit, which returns null when no world has
	 * that name.
	 */
	public World getWorld(String name){return worlds.computeIfAbsent(name,World::new);}
	
	public Player join(String name, boolean op){
		Player p = new Player(name,new Location(getWorld("world"),0.5,64,0.5));
		p.setOp(op);
		players.put(name,p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}
	
	public void quit(Player p){
		pluginManager.callEvent(new PlayerQuitEvent(p));
		players.remove(p.getName());
	}
	
	public boolean dispatchCommand(CommandSender sender, String line){
		String[] args = line.trim().split("\\s+");
		PluginCommand cmd = commands.get(args[0]);
		if (cmd==null){
			sender.sendMessage("Unknown command: "+args[0]);
			return false;
		}
		// Runs the executor with no permission test and returns its result, unlike Bukkit, which
		// tests the command's permission first and reports any command it finds as handled.
		return cmd.getExecutor().onCommand(sender,cmd,args[0],Arrays.copyOfRange(args,1,args.length));
	}
	
	/**
	 * Classes of the API packages come from the server; all others from the plugin's own file first.
	 */
	@SuppressWarnings("unchecked")
	public Plugin load(File file) throws Exception{
		URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()},getClass().getClassLoader()){
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException{
				if (name.startsWith("org.bukkit.") || name.startsWith("net.milkbowl."))return super.loadClass(name,resolve);
				synchronized(getClassLoadingLock(name)){
					Class<?> c = findLoadedClass(name);
					try{
						return c!=null?c:findClass(name);
					}catch(ClassNotFoundException e){
						return super.loadClass(name,resolve);
					}
				}
			}
		};
		Map<String,Object> yml;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){yml = new Yaml().load(in);}
		Plugin plugin = (Plugin)loader.loadClass((String)yml.get("main")).getDeclaredConstructor().newInstance();
		PluginDescriptionFile desc = new PluginDescriptionFile(yml);
		plugin.init(this,loader,desc,new File(pluginFolder,desc.getName()));
		for(String name:((Map<String,Object>)yml.get("commands")).keySet())commands.put(name,new PluginCommand(plugin));
		plugin.onEnable();
		plugin.getLogger().info("Enabled "+desc.getName()+" "+desc.getVersion());
		return plugin;
	}
	
	/**
	 * Drops the plugin's commands and leaves its registered services in place, unlike Bukkit,
	 * which unregisters its services and keeps its commands but refuses them while the plugin is
	 * disabled.
	 */
	public void disable(Plugin plugin){
		plugin.onDisable();
		pluginManager.unregisterEvents(plugin);
		scheduler.cancelTasks(plugin);
		commands.values().removeIf(c->c.getPlugin()==plugin);
	}
	
	public static void main(String[] args) throws Exception{
		Server server = new Server(new File("plugins"));
		server.getServicesManager().register(Economy.class,new Economy());
		Plugin plugin = server.load(new File(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread input = new Thread(()->{
			try(BufferedReader r = new BufferedReader(new InputStreamReader(System.in))){
				for(String line;(line = r.readLine())!=null;)lines.add(line);
			}catch(IOException e){}
			lines.add("stop");
		});
		input.setDaemon(true);
		input.start();
		for(String line;!"stop".equals(line = lines.poll(50,TimeUnit.MILLISECONDS));){
			try{
				if (line==null)server.getScheduler().tick();
				else if (!line.isBlank())server.dispatchCommand(server.console,line);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
		server.disable(plugin);
		System.exit(0);
	}
}
