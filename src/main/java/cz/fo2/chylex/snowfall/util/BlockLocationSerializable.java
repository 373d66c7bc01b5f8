/*
 * A location fixed to whole block coordinates. It compares by world and block, and it is written
 * to YAML as a world name plus integer x, y and z. It keys spawnpoints and lobby signs, so
 * toggling and sign lookups depend on its equals. center turns a block into a standing spot.
 */
package cz.fo2.chylex.snowfall.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

/**
 * The block a location is in; two are equal when they name the same block of the same world.
 */
@SerializableAs("SfBLoc")
public class BlockLocationSerializable extends Location implements ConfigurationSerializable{
	public BlockLocationSerializable(Location loc){
		// Fractions are dropped: (3.7,11.2,-0.5) becomes block (3,11,-1).
		super(loc.getWorld(),loc.getBlockX(),loc.getBlockY(),loc.getBlockZ());
	}
	
	/**
	 * The middle of the block's floor, keeping the direction the location looks in.
	 */
	public static Location center(Location loc){
		// Block (0,21,0) gives (0.5,21,0.5).
		return new Location(loc.getWorld(),loc.getBlockX()+0.5D,loc.getBlockY(),loc.getBlockZ()+0.5D,loc.getYaw(),loc.getPitch());
	}
	
	@Override
	public boolean equals(Object o){
		// A plain Location never equals one of these, so lookups must wrap locations first.
		if (!(o instanceof BlockLocationSerializable))return false;
		BlockLocationSerializable loc = (BlockLocationSerializable)o;
		return loc.getWorld()==getWorld() && loc.getBlockX()==getBlockX() && loc.getBlockY()==getBlockY() && loc.getBlockZ()==getBlockZ();
	}
	
	@Override
	public int hashCode(){
		// Leaves out the world, which equals still checks, so equal objects still share a hash.
		return Objects.hash(getBlockX(),getBlockY(),getBlockZ());
	}
	
	@Override
	public Map<String, Object> serialize(){
		Map<String, Object> map = new HashMap<>();
		map.put("w",getWorld().getName());
		map.put("x",getBlockX());
		map.put("y",getBlockY());
		map.put("z",getBlockZ());
		return map;
	}
	
	public static BlockLocationSerializable deserialize(Map<String, Object> map){
		// The casts to Integer match serialize, which writes ints.
		return new BlockLocationSerializable(new Location(Bukkit.getWorld((String)map.get("w")),(Integer)map.get("x"),(Integer)map.get("y"),(Integer)map.get("z")));
	}
}
