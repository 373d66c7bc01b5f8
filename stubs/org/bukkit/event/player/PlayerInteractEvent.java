// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.block.Action;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent{
	private final Action action;
	private final Block block;
	
	/**
	 * No item or block face, unlike Bukkit.
	 */
	public PlayerInteractEvent(Player player, Action action, Block block){super(player);this.action=action;this.block=block;}
	
	public Action getAction(){return action;}
	public Block getClickedBlock(){return block;}
}
