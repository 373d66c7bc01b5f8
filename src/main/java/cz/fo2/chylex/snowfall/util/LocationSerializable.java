/*
 * A full location, fractions and facing included, that writes itself to YAML by world name and
 * reads itself back. It holds the lobby spawn and arena spectator points.
 */
package cz.fo2.chylex.snowfall.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SfLoc")
public class LocationSerializable extends Location implements ConfigurationSerializable{
	public LocationSerializable(Location loc){
		super(loc.getWorld(),loc.getX(),loc.getY(),loc.getZ(),loc.getYaw(),loc.getPitch());
	}
	
	@Override
	public Map<String, Object> serialize(){
		Map<String, Object> map = new HashMap<>();
		map.put("w",getWorld().getName());
		map.put("x",getX());
		map.put("y",getY());
		map.put("z",getZ());
		// Yaw and pitch are floats, stored as doubles so that deserialize can read every number as
		// Double.
		map.put("yaw",(double)getYaw());
		map.put("pitch",(double)getPitch());
		return map;
	}
	
	public static LocationSerializable deserialize(Map<String, Object> map){
		// The world is found by name, so a world not loaded at that time gives a location with a
		// null world.
		return new LocationSerializable(new Location(Bukkit.getWorld((String)map.get("w")),(Double)map.get("x"),(Double)map.get("y"),(Double)map.get("z"),
			((Double)map.get("yaw")).floatValue(),((Double)map.get("pitch")).floatValue()));
	}
}
