/*
 * Enforces game rules on players the arena manager places in an arena; the listener registers
 * itself on construction. Such players cannot break blocks, drop pumpkins, take damage, get hungry
 * or click armor slots, and players who are waiting or whose turn it is not are held in place. A
 * turn means placing a pumpkin on two snow blocks, which become a snowman before play passes on
 * through onPlayerPlayed. Lava damage eliminates a player, and quitting removes them from the
 * arena.
 */
package cz.fo2.chylex.snowfall.events;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.commands.SfCommand;
import cz.fo2.chylex.snowfall.game.Arena;
import cz.fo2.chylex.snowfall.game.PlayerState;
import cz.fo2.chylex.snowfall.util.BlockLocationSerializable;
import cz.fo2.chylex.snowfall.util.UtilPlayer;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class GamePlayerEvents implements Listener{
	private Snowfall sf;
	
	public GamePlayerEvents(Snowfall sf){
		this.sf=sf;
		this.sf.getServer().getPluginManager().registerEvents(this,sf);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerMove(PlayerMoveEvent e){
		Arena a = sf.man.getArenaByPlayer(e.getPlayer().getName());
		if (a==null)return;
		
		// Only players in the PLAYING state are held, and only while the arena waits or another
		// player has the turn; spectators and the current player move freely.
		if (sf.man.getPlayerState(e.getPlayer().getName())==PlayerState.PLAYING && (a.isWaiting() || (a.game!=null && !a.game.currentPlayer.equals(e.getPlayer().getName())))){
			e.setCancelled(false);

			// keep the player on their block, only height and looking around may change
			Location tg = e.getFrom().clone();
			tg.setY(e.getTo().getY());
			tg.setPitch(e.getTo().getPitch());
			tg.setYaw(e.getTo().getYaw());
			e.setTo(BlockLocationSerializable.center(tg));
		}
		else e.setCancelled(false);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockPlace(BlockPlaceEvent e){
		final Player p = e.getPlayer();
		Arena a = sf.man.getArenaByPlayer(p.getName());
		if (a==null)return;
		
		// Outside a running game nothing may be placed, and during one only pumpkins may be
		// placed.
		if (a.isWaiting() || e.getBlock().getType()!=Material.PUMPKIN){
			e.setCancelled(true);
			return;
		}
		
		if (a.game!=null){
			if (a.game.currentPlayer.equals(p.getName())){
				Location cpl = p.getLocation();
				// The current player must first leave the block column where the turn started, and
				// may not share a column with another player in the game.
				if (a.game.currentPlayerOriginalLocation.getBlockX()==cpl.getBlockX() && a.game.currentPlayerOriginalLocation.getBlockZ()==cpl.getBlockZ()){
					p.sendMessage(SfCommand.S+Language.get("game_player_needmove"));
					e.setCancelled(true);
					return;
				}
				
				for(String s:a.game.players){
					Player player = sf.getServer().getPlayerExact(s);
					if (player!=null && !player.getName().equals(p.getName())){
						Location ploc = player.getLocation();
						if (ploc.getBlockX()==cpl.getBlockX() && ploc.getBlockZ()==cpl.getBlockZ()){
							p.sendMessage(SfCommand.S+Language.get("game_player_blockshare"));
							e.setCancelled(true);
							return;
						}						
					}
				}
				
				Block pumpkin = e.getBlock();
				Location loc = pumpkin.getLocation().clone();
				
				// Both blocks under the pumpkin must be snow, otherwise the placement is refused.
				for(int i = 0; i < 2; i++){
					if (loc.subtract(0,1,0).getBlock().getType()!=Material.SNOW_BLOCK){
						e.setCancelled(true);
						return;
					}
				}
				
				// loc is now at the lower snow block; stepping one further down lets the loop
				// clear both snow blocks and the pumpkin, and loc ends back at the pumpkin's
				// height.
				loc.subtract(0,1,0);
				for(int i = 0; i < 3; i++){
					loc.add(0,1,0).getBlock().setType(Material.AIR);
				}
				
				// The snowman appears one block below the centred pumpkin position, with three
				// health, burning for 100 ticks and with shouldDropItems metadata set to false.
				LivingEntity entity = (LivingEntity)loc.getWorld().spawnEntity(BlockLocationSerializable.center(loc).subtract(0,1,0),EntityType.SNOWMAN);
				entity.setHealth(3);
				entity.setFireTicks(100);
				entity.setMetadata("shouldDropItems",new FixedMetadataValue(sf,false));
				
				sf.stats.getOrCreateStats(p.getName()).snowmenKilled++;
				sf.stats.save();
				
				a.game.onPlayerPlayed(p);
				
				// The target is the player's own column at the height just below the pumpkin; if
				// that block is air, a spot in the surrounding 3x3 area is looked for instead.
				Location ploc = BlockLocationSerializable.center(p.getLocation().clone());
				ploc.setY(loc.getY()-1);
				
				if (ploc.getBlock().getType()==Material.AIR){
					Set<Location> available = new HashSet<Location>();
					Location testloc;
					
					for(int xx = -1; xx <= 1; xx++){
						for(int zz = -1; zz <= 1; zz++){
							testloc=ploc.clone().add(xx,0,zz);
							
							// A candidate needs a non-air block with two air blocks above it; the
							// checks move testloc up twice, so it is moved down two before being
							// stored.
							if (testloc.getBlock().getType()!=Material.AIR && testloc.add(0,1,0).getBlock().getType()==Material.AIR && testloc.add(0,1,0).getBlock().getType()==Material.AIR){
								available.add(BlockLocationSerializable.center(testloc.add(0,-2,0)));
							}
						}
					}
					
					// Only candidates within a squared distance of 3 (about 1.7 blocks) count; if
					// there are none, the player's current location is used.
					double shortest = 3D, dist;
					Location playerloc = p.getLocation();
					Location closest = playerloc.clone();
					
					for(Location l : available){
						dist = l.distanceSquared(playerloc);
						if (dist<shortest){
							shortest=dist;
							closest=l;
						}
					}
					
					ploc=closest;
				}
				
				// Raising the target by one puts the player on top of the chosen block.
				p.teleport(ploc.add(0,1,0));
				e.setCancelled(false);
			}
			else{
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent e){
		if (sf.man.getArenaByPlayer(e.getPlayer().getName())!=null)e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerDropItem(PlayerDropItemEvent e){
		if (e.getItemDrop().getItemStack().getType()==Material.PUMPKIN && sf.man.getArenaByPlayer(e.getPlayer().getName())!=null){
			e.setCancelled(true);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDamage(EntityDamageEvent e){
		if (!(e.getEntity() instanceof Player))return;
		final Player p = (Player)e.getEntity();
		
		final Arena arena = sf.man.getArenaByPlayer(p.getName());
		if (arena==null)return;
		
		if (!arena.isWaiting() && e.getCause()==EntityDamageEvent.DamageCause.LAVA && arena.game.players.contains(p.getName())){
			// Counts the players left after this one: with three playing, size is 2 and the loser
			// spectates; with two playing, size is 1 and the loser goes to the lobby.
			int size = arena.game.players.size()-1;
			
			sf.man.addScore(p,arena);
			arena.game.onPlayerLost(p);
			sf.man.removePlaying(p);
			
			if (size>1){
				sf.man.joinSpectator(p,arena);
			}
			else{
				sf.man.lobby.teleportToLobby(p);
				
				final String name = p.getName();
				// The reset runs two ticks later and looks the player up by name, so nothing
				// happens if they have gone offline in the meantime.
				sf.getServer().getScheduler().runTaskLater(sf,new Runnable(){
					@Override
					public void run(){
						Player pl = Bukkit.getPlayerExact(name);
						if (pl!=null)UtilPlayer.resetPlayer(pl);
					}
				},2L);
			}
		}
		
		// All damage to a player in an arena is cancelled, including the lava hit that eliminated
		// them.
		e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerDamageByEntity(EntityDamageByEntityEvent e){
		if ((e.getEntity() instanceof Player) && sf.man.getArenaByPlayer(((Player)e.getEntity()).getName())!=null)e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onFoodLevelChange(FoodLevelChangeEvent e){
		if ((e.getEntity() instanceof Player) && sf.man.getArenaByPlayer(((Player)e.getEntity()).getName())!=null)e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInventoryClick(InventoryClickEvent e){
		if (e.getSlotType()==InventoryType.SlotType.ARMOR && e.getWhoClicked() instanceof Player && sf.man.getArenaByPlayer(((Player)e.getWhoClicked()).getName())!=null)e.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerDisconnect(PlayerQuitEvent e){
		Player p = e.getPlayer();
		String name = p.getName();
		Arena arena = sf.man.getArenaByPlayer(name);
		if (arena==null)return;
		
		// The game is told of the disconnect and the score is recorded before the player is
		// removed from the arena.
		if (sf.man.getPlayerState(p.getName())==PlayerState.PLAYING){
			arena.game.onPlayerDisconnect(p);
			sf.man.addScore(p,arena);
			sf.man.removePlaying(p);
		}
		else{
			sf.man.removeSpectator(p);
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerCommand(PlayerCommandPreprocessEvent e){
		// With commands disabled, a player in any state other than NONE can only run commands that
		// start with /sf.
		if (sf.conf.plugin_disable_commands && !e.getMessage().startsWith("/sf") && sf.man.getPlayerState(e.getPlayer().getName())!=PlayerState.NONE){
			e.setCancelled(true);
		}
	}
}
