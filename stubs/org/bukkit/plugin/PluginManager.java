// Stand-in for the Bukkit API: calls @EventHandler methods by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager{
	private record Handler(EventHandler info, Method method, Listener listener, Plugin plugin){}
	
	private final List<Handler> handlers = new ArrayList<>();
	
	public void registerEvents(Listener listener, Plugin plugin){
		// Finds public methods only, while Bukkit also finds non-public handlers.
		for(Method m:listener.getClass().getMethods()){
			EventHandler info = m.getAnnotation(EventHandler.class);
			if (info!=null)handlers.add(new Handler(info,m,listener,plugin));
		}
		handlers.sort(Comparator.comparing(h->h.info.priority()));
	}
	
	public void unregisterEvents(Plugin plugin){handlers.removeIf(h->h.plugin==plugin);}
	
	public <T extends Event> T callEvent(T event){
		for(Handler h:new ArrayList<>(handlers)){
			if (!h.method.getParameterTypes()[0].isInstance(event) || (h.info.ignoreCancelled() && event.isCancelled()))continue;
			try{
				h.method.invoke(h.listener,event);
			}catch(ReflectiveOperationException e){
				// Bukkit logs a failing handler and goes on, while this stub rethrows.
				throw new RuntimeException(e);
			}
		}
		return event;
	}
}
