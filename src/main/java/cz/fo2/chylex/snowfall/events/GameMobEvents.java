package cz.fo2.chylex.snowfall.events;

import cz.fo2.chylex.snowfall.Snowfall;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.metadata.MetadataValue;

/**
 * Mobs the game spawns with "shouldDropItems" set to false drop nothing when they die.
 */
public class GameMobEvents implements Listener{
	public GameMobEvents(Snowfall sf){
		sf.getServer().getPluginManager().registerEvents(this,sf);
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e){
		List<MetadataValue> meta = e.getEntity().getMetadata("shouldDropItems");
		if (!meta.isEmpty() && !meta.get(0).asBoolean()){
			e.getDrops().clear();
			e.setDroppedExp(0);
		}
	}
}
