// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event{
	private final Entity who;
	private final InventoryType.SlotType slotType;
	
	public InventoryClickEvent(Entity who, InventoryType.SlotType slotType){this.who=who;this.slotType=slotType;}
	
	/**
	 * Gives an Entity here; Bukkit returns a HumanEntity.
	 */
	public Entity getWhoClicked(){return who;}
	public InventoryType.SlotType getSlotType(){return slotType;}
}
