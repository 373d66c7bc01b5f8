/*
 * Handles /sf arena: create adds a named arena, setup toggles which arena the sender's clicks
 * edit, and option sets a pumpkins or potions value on the arena being set up. Create and option
 * save arenas.yml and redraw the sign wall before reporting success. Setup changes only the
 * in-memory setup map and returns at once.
 */
package cz.fo2.chylex.snowfall.commands;

import cz.fo2.chylex.snowfall.Language;
import cz.fo2.chylex.snowfall.Snowfall;
import cz.fo2.chylex.snowfall.game.Arena;
import cz.fo2.chylex.snowfall.game.ArenaOptions;

import org.bukkit.command.CommandSender;

public class CommandArena extends SfCommand{
	public CommandArena(Snowfall sf){
		super(sf,"arena");
		setDescription("cmd_arena_description");
		setUsage("<create|setup> <arena name> | option <pumpkins|potions> <value>");
		// Every branch needs two arguments: a subcommand plus a name, or option plus a key. The
		// executor rejects fewer before execute runs.
		setMinArgs(2);
		setPermission("Snowfall.setup");
		setSenderType(EnumSenderType.PLAYER);
	}
	
	@Override
	public String execute(CommandSender s, String[] args, int len){
		// The arena name is every argument after the subcommand, joined by spaces, so "create My
		// Arena" gives "My Arena". Lookups are exact, case included.
		String sub = args[0].toLowerCase(), name = serializeArray(args," ",1);
		Arena a = sf.man.getArenaByName(name);
		
		if (sub.equals("create")){
			if (a!=null)return Language.get("cmd_arena_create_exists",hl(name));
			sf.man.addArena(new Arena(name));
		}
		else if (sub.equals("setup")){
			if (a==null)return Language.get("cmd_arena_general_notfound",hl(name));
			// Running setup again on the arena already being edited switches setup off.
			if (name.equals(sf.arenaSetupMap.get(s.getName()))){
				sf.arenaSetupMap.remove(s.getName());
				return Language.get("cmd_arena_setup_off",hl(name));
			}
			sf.arenaSetupMap.put(s.getName(),name);
			return Language.get("cmd_arena_setup_on",hl(name));
		}
		else if (sub.equals("option")){
			// Option ignores any typed name and edits the arena the sender is setting up. A sender
			// with no setup entry finds no arena here.
			a = sf.man.getArenaByName(sf.arenaSetupMap.get(s.getName()));
			String key = args[1].toLowerCase(), value = serializeArray(args," ",2);
			if (a==null)return Language.get("cmd_arena_option_nosetup");
			if (len<3 || !ArenaOptions.names.contains(key))return Language.get("cmd_error_usage",hl("/sf arena option <pumpkins|potions> <value>"));
			// Pumpkins must be a positive whole number with no leading zero, so "2" passes while
			// "0" and "02" fail. Potions must parse in full, so "speed:2,nosuch" fails.
			if (key.equals("pumpkins") ? !value.matches("[1-9][0-9]*") : Arena.parsePotions(value)==null)return Language.get("cmd_arena_option_invalid",hl(value));
			a.options.set(key,value);
			name = a.name;
		}
		else return Language.get("cmd_error_usage",hl("/sf arena "+usage));
		
		sf.man.save();
		sf.man.lobby.updateSignWall();
		// Only create and option reach here, giving the keys cmd_arena_create_success and
		// cmd_arena_option_success.
		return Language.get("cmd_arena_"+sub+"_success",hl(name));
	}
}
