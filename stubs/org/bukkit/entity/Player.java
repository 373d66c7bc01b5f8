// Stand-in for the Bukkit API: an online player; move, place, interact and chat fire the client's events.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Action;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends LivingEntity implements CommandSender{
	private final String name;
	public final List<String> messages = new ArrayList<>();
	public final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<PotionEffect> effects = new ArrayList<>();
	private boolean op;
	private float exp;
	private int level, foodLevel = 20;
	
	public Player(String name, Location location){super(location);this.name=name;}
	
	@Override
	public String getName(){return name;}
	@Override
	public void sendMessage(String msg){messages.add(msg);}
	@Override
	public boolean hasPermission(String perm){return op || permissions.contains(perm);}
	public boolean isOp(){return op;}
	public void setOp(boolean op){this.op=op;}
	public PlayerInventory getInventory(){return inventory;}
	public void setExp(float exp){this.exp=exp;}
	public void setLevel(int level){this.level=level;}
	public void setFoodLevel(int foodLevel){this.foodLevel=foodLevel;}
	public Collection<PotionEffect> getActivePotionEffects(){return new ArrayList<>(effects);}
	public void addPotionEffects(Collection<PotionEffect> list){effects.addAll(list);}
	public void removePotionEffect(PotionEffectType type){effects.removeIf(e->e.getType()==type);}
	
	private <T extends Event> T call(T e){return Bukkit.getServer().getPluginManager().callEvent(e);}
	
	public void move(Location to){
		PlayerMoveEvent e = call(new PlayerMoveEvent(this,getLocation(),to));
		if (!e.isCancelled())teleport(e.getTo());
	}
	
	public boolean place(Block block, Material type){
		Material old = block.getType();
		block.setType(type);
		if (!call(new BlockPlaceEvent(block,this)).isCancelled())return true;
		block.setType(old);
		return false;
	}
	
	public PlayerInteractEvent interact(Action action, Block block){return call(new PlayerInteractEvent(this,action,block));}
	
	/**
	 * Fires the command event for plain chat too and dispatches the original text, while Bukkit
	 * fires it only for lines starting with / and runs the message as listeners left it.
	 */
	public void chat(String msg){
		PlayerCommandPreprocessEvent e = call(new PlayerCommandPreprocessEvent(this,msg));
		if (!e.isCancelled() && msg.startsWith("/"))Bukkit.getServer().dispatchCommand(this,msg.substring(1));
	}
}
