// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity{
	private double health = 20;
	
	public LivingEntity(Location location){super(location);}
	
	/**
	 * Stores any value, unlike Bukkit, which rejects health below zero or above the maximum.
	 */
	public void setHealth(double health){this.health=health;}
}
