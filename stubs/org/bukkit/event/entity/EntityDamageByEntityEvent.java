// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent{
	public EntityDamageByEntityEvent(Entity damager, Entity entity){super(entity,DamageCause.ENTITY_ATTACK);}
}
