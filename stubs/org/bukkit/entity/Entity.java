// Stand-in for the Bukkit API: a thing at a location, with metadata.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public class Entity{
	private Location location;
	private final Map<String,MetadataValue> metadata = new HashMap<>();
	
	public Entity(Location location){this.location=location.clone();}
	
	public Location getLocation(){return location.clone();}
	public World getWorld(){return location.getWorld();}
	public boolean teleport(Location loc){location=loc.clone();return true;}
	public void setFireTicks(int ticks){}
	/**
	 * Keeps one value per key whichever plugin sets it, unlike Bukkit, which keeps one per owning
	 * plugin.
	 */
	public void setMetadata(String key, MetadataValue value){metadata.put(key,value);}
	public List<MetadataValue> getMetadata(String key){return metadata.containsKey(key)?List.of(metadata.get(key)):List.of();}
}
