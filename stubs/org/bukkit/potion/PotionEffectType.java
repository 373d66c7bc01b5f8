// Stand-in for the Bukkit API: the effect types, in the order of their numeric ids from 1.
package org.bukkit.potion;

public enum PotionEffectType{
	SPEED,SLOW,FAST_DIGGING,SLOW_DIGGING,INCREASE_DAMAGE,HEAL,HARM,JUMP,CONFUSION,REGENERATION,DAMAGE_RESISTANCE,
	FIRE_RESISTANCE,WATER_BREATHING,INVISIBILITY,BLINDNESS,NIGHT_VISION,HUNGER,WEAKNESS,POISON,WITHER;
	
	public static PotionEffectType getById(int id){return id>0 && id<=values().length?values()[id-1]:null;}
}
