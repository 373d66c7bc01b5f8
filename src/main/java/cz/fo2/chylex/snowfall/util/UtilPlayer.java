package cz.fo2.chylex.snowfall.util;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class UtilPlayer{
	/**
	 * Clears what a game gave: inventory, effects and exp, and fills health and food.
	 */
	public static void resetPlayer(Player p){
		p.getInventory().clear();
		for(PotionEffect effect:p.getActivePotionEffects())p.removePotionEffect(effect.getType());
		p.setExp(0F);
		p.setLevel(0);
		p.setHealth(20D);
		p.setFoodLevel(20);
	}
}
