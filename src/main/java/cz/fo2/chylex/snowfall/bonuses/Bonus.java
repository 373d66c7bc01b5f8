/*
 * Base for pickup bonuses; subclasses define onItemPicked.
 */
package cz.fo2.chylex.snowfall.bonuses;

import org.bukkit.entity.Item;

public abstract class Bonus{
	private Item entity;
	
	public abstract void onItemPicked();
}
