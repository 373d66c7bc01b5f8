/*
 * When an operator joins, sends them the message with every %% replaced by the newer version, but
 * only if the checker is scheduled and has already found a newer version.
 */
package cz.fo2.chylex.updates;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateEventListener implements Listener{

	private UpdateChecker checker;
	private String message;
	
	public UpdateEventListener(UpdateChecker checker, String message){
		this.checker = checker;
		this.message = message;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		if (e.getPlayer().isOp() && checker.isScheduled() && checker.isNewVersionAvailable()){
			e.getPlayer().sendMessage(message.replace("%%",checker.newVersion));
		}
	}
	
}
