// Stand-in for the Bukkit API: a world of blocks, all air until set, and the entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World{
	private final String name;
	private final Map<String,Block> blocks = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();
	
	public World(String name){this.name=name;}
	
	public String getName(){return name;}
	public Block getBlockAt(int x, int y, int z){return blocks.computeIfAbsent(x+","+y+","+z,k->new Block(this,x,y,z));}
	public void playEffect(Location loc, Effect effect, int data){}
	public Entity spawnEntity(Location loc, EntityType type){
		Entity e = new LivingEntity(loc);
		entities.add(e);
		return e;
	}
}
