package cz.fo2.chylex.snowfall.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.potion.PotionEffectType;

public class UtilPotion{
	
	/**
	 * Each alias should belong to one effect only: HashMap iteration order is unspecified, so a
	 * shared alias could resolve to either type.
	 */
	public static Map<PotionEffectType, String[]> potionMap = new HashMap<>();
	
	static{
		potionMap.put(PotionEffectType.BLINDNESS,new String[]{"blind","blindness"});
		potionMap.put(PotionEffectType.CONFUSION,new String[]{"confuse","confusion","nausea"});
		potionMap.put(PotionEffectType.DAMAGE_RESISTANCE,new String[]{"resistance"});
		potionMap.put(PotionEffectType.FAST_DIGGING,new String[]{"haste"});
		potionMap.put(PotionEffectType.FIRE_RESISTANCE,new String[]{"fireresist","fireresistance"});
		potionMap.put(PotionEffectType.HARM,new String[]{"damage","harm"});
		potionMap.put(PotionEffectType.HEAL,new String[]{"heal","health"});
		potionMap.put(PotionEffectType.HUNGER,new String[]{"hunger"});
		potionMap.put(PotionEffectType.INCREASE_DAMAGE,new String[]{"strength"});
		potionMap.put(PotionEffectType.INVISIBILITY,new String[]{"invisibility","invisible"});
		potionMap.put(PotionEffectType.JUMP,new String[]{"jump"});
		potionMap.put(PotionEffectType.NIGHT_VISION,new String[]{"nightvision"});
		potionMap.put(PotionEffectType.POISON,new String[]{"poison"});
		potionMap.put(PotionEffectType.REGENERATION,new String[]{"regen","regeneration"});
		potionMap.put(PotionEffectType.SLOW,new String[]{"slow","slowness"});
		potionMap.put(PotionEffectType.SLOW_DIGGING,new String[]{"fatigue","miningfatigue"});
		potionMap.put(PotionEffectType.SPEED,new String[]{"speed","swift","swiftness"});
		potionMap.put(PotionEffectType.WATER_BREATHING,new String[]{"waterbreathing"});
		potionMap.put(PotionEffectType.WEAKNESS,new String[]{"weak","weakness"});
		potionMap.put(PotionEffectType.WITHER,new String[]{"wither"});
	}
	
	/**
	 * Metoda konwertuje {@code name} na {@link PotionEffectType}. Obsługiwane są numeryczne ID typów efektów ({@link PotionEffectType#getById(int)}), oraz ich aliasy.<br>
	 * Przykłady prawidłowego użycia:
	 * <ul>
	 * <li> {@code getPotionType("5")} </li>
	 * <li> {@code getPotionType("speed")} </li>
	 * <li> {@code getPotionType("strength")} </li>
	 * <li> {@code getPotionType("miningfatigue")} </li>
	 * </ul>
	 * Metoda nie jest czuła na wielkość liter.
	 * 
	 * @param name Numeryczne ID typu efektu potki, lub jego alias.
	 */
	public static PotionEffectType getPotionType(String name){
		// Aliases are tried before the numeric parse, so an alias always wins. A null name throws
		// NullPointerException here.
		for(Map.Entry<PotionEffectType, String[]> entry:potionMap.entrySet()){
			for(String key:entry.getValue()){
				if (name.equalsIgnoreCase(key))return entry.getKey();
			}
		}
		
		// Input that is neither an alias nor an integer yields null; any integer goes to getById
		// unchecked.
		try{
			return PotionEffectType.getById(Integer.parseInt(name));
		}catch(NumberFormatException any){
			return null;
		}
	}
	
}
