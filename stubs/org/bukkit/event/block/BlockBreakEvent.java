// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event{
	private final Player player;
	
	/**
	 * The block is dropped, unlike Bukkit, whose getBlock returns it.
	 */
	public BlockBreakEvent(Block block, Player player){this.player=player;}
	
	public Player getPlayer(){return player;}
}
