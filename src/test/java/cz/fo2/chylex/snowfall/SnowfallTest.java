/*
 * Integration tests that build a fresh server in a temporary folder for each test, register an
 * economy, load the plugin from target/classes and drive it as players would, through chat
 * commands, block clicks, moves and fired events. The shared helpers lay out one world: the lobby
 * spawn on block (0,9,-5), the wall sign at (0,10,-9), spawn blocks at (i*3,10,0) and the
 * spectator block at (0,20,0). Assertions read sign text, chat messages, positions, inventories
 * and files.
 */
package cz.fo2.chylex.snowfall;

import static org.bukkit.Material.*;
import static org.bukkit.block.Action.*;
import static org.junit.Assert.*;

import cz.fo2.chylex.updates.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * Each job as a user runs it: the plugin loaded by the stand-in server from target/classes.
 */
public class SnowfallTest{
	/**
	 * A new root for each test, so arenas.yml and stats.yml never carry over between tests.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final File classes = new File("target/classes");
	/**
	 * Registered before the plugin loads; the round test reads the winner's balance from it.
	 */
	private final Economy economy = new Economy();
	private Server server;
	private Plugin plugin;
	private World w;
	private Player admin;
	
	@Before
	public void enable() throws Exception{
		server = new Server(tmp.getRoot());
		server.getServicesManager().register(Economy.class,economy);
		plugin = server.load(classes);
		w = server.getWorld("world");
		// true makes admin an operator, who runs the setup commands; join("bob",false) gives a
		// plain player.
		admin = server.join("admin",true);
	}
	
	/**
	 * Disables and reloads from the same folder, so anything that survives came from the saved
	 * files.
	 */
	private void restart() throws Exception{
		server.disable(plugin);
		plugin = server.load(classes);
	}
	
	private Block block(int x, int y, int z, Material type){
		Block b = w.getBlockAt(x,y,z);
		b.setType(type);
		return b;
	}
	
	private String sign(int line){return ((Sign)w.getBlockAt(0,10,-9).getState()).getLine(line);}
	private boolean said(Player p, String text){return p.messages.stream().anyMatch(m->m.contains(text));}
	/**
	 * Left-clicking (0,9,-5) puts the lobby spawn at (0.5,10,-4.5), which is block z -5, while
	 * arena spots sit at z 0.
	 */
	private boolean inLobby(Player p){return p.getLocation().getBlockZ()==-5;}
	private boolean cancelled(Event e){return server.getPluginManager().callEvent(e).isCancelled();}
	/**
	 * At 20 ticks a second, ticks(20*130) is 130 seconds.
	 */
	private void ticks(int n){for(int i = 0; i < n; i++)server.getScheduler().tick();}
	
	/** The admin sets up the lobby, its sign and "My Arena" with this many spawnpoints; the arena stays in setup. */
	private void setup(int spawns){
		admin.chat("/sf lobby");
		admin.interact(LEFT_CLICK_BLOCK,block(0,9,-5,STONE));
		admin.interact(RIGHT_CLICK_BLOCK,block(0,10,-9,SIGN_POST));
		// Lobby setup is switched off again because it takes precedence; otherwise the arena
		// clicks below would edit the lobby.
		admin.chat("/sf lobby");
		admin.chat("/sf arena create My Arena");
		admin.chat("/sf arena setup My Arena");
		// The right-clicks add spawnpoints on the block tops, at y 11 and x 0, 3, 6 and so on. The
		// left-click puts the spectator point at y 21.
		for(int i = 0; i < spawns; i++)admin.interact(RIGHT_CLICK_BLOCK,block(i*3,10,0,STONE));
		admin.interact(LEFT_CLICK_BLOCK,block(0,20,0,STONE));
	}
	
	private Player join(String name){
		Player p = server.join(name,false);
		p.interact(RIGHT_CLICK_BLOCK,w.getBlockAt(0,10,-9));
		return p;
	}
	
	private List<Player> startGame(String...names){
		// One spawnpoint per name, so every player fits.
		setup(names.length);
		List<Player> players = new ArrayList<>();
		for(String name:names)players.add(join(name));
		admin.chat("/sf start My Arena");
		return players;
	}
	
	private Player current(List<Player> players){
		// The player holding a pumpkin is the one the round is on. get fails the test if nobody
		// holds one.
		return players.stream().filter(p->p.getInventory().contains(PUMPKIN,1)).findFirst().get();
	}
	
	private void lava(Player p){server.getPluginManager().callEvent(new EntityDamageEvent(p,EntityDamageEvent.DamageCause.LAVA));}
	
	@Test
	public void enableWritesConfigAndDisableTakesPlayersOut(){
		assertTrue(new File(tmp.getRoot(),"Snowfall/config.yml").exists());
		assertNotNull(server.getPluginCommand("sf"));
		setup(2);
		Player bob = join("bob");
		// Joining puts bob on a spawn block top, y 11. Disabling the plugin must then move him to
		// the lobby.
		assertEquals(11,bob.getLocation().getBlockY());
		server.disable(plugin);
		assertTrue(inLobby(bob));
		String list = IntStream.rangeClosed(1,11).mapToObj(i->"k_"+i+": "+i+"\n").collect(Collectors.joining());
		new Language(new JavaPlugin(){public InputStream getResource(String name){return new ByteArrayInputStream(list.getBytes());}},"enUS");
		// With keys k_1 to k_11, index 10 must be "11", so k_10 and k_11 must come after k_9
		// rather than sort as text after k_1.
		assertEquals("11",Language.getList("k").get(10));
	}
	
	@Test
	public void helpListsUsableCommandsAndRefusals(){
		Player bob = server.join("bob",false);
		bob.chat("/sf");
		// Help lists /sf vote, which needs no permission, but not /sf stop, which bob is refused
		// just below.
		assertTrue(said(bob,"/sf vote") && !said(bob,"/sf stop"));
		bob.chat("/sf stop");
		assertTrue(said(bob,"permission"));
		// One argument where two are needed gives the usage line.
		admin.chat("/sf arena create");
		assertTrue(said(admin,"Usage: \u00a7e/sf arena <create"));
		List<String> console = new ArrayList<>();
		server.dispatchCommand(new CommandSender(){
			public void sendMessage(String msg){console.add(msg);}
			public boolean hasPermission(String perm){return true;}
			public String getName(){return "CONSOLE";}
		},"sf leave");
		// The console is refused /sf leave because it is a player-only command.
		assertTrue(console.get(0).contains("Only players"));
	}
	
	@Test
	public void statsAreSavedRankedAndKeptOverRestart() throws Exception{
		List<Player> players = startGame("bob","eve");
		// bob goes out in lava, leaving eve as winner. Her score of 1 is the 2 players at the
		// start less the 1 left.
		lava(players.get(0));
		String winner = players.get(1).getName();
		admin.chat("/sf stats "+winner);
		assertTrue(said(admin,"Rank: 1") && said(admin,"Score: 1") && said(admin,"Wins: 1"));
		restart();
		admin.messages.clear();
		admin.chat("/sf stats "+winner);
		// After restart the test expects games and wins to be kept and the rank to show as ?.
		assertTrue(said(admin,"Rank: ?") && said(admin,"Games: 1") && said(admin,"Wins: 1"));
	}
	
	@Test
	public void reloadStopsAndStartsTheUpdateChecker() throws Exception{
		Path config = new File(tmp.getRoot(),"Snowfall/config.yml").toPath();
		String text = Files.readString(config);
		// The single async task is what reload removes when disableUpdateCheck becomes true and
		// brings back when it is false again.
		assertEquals(1,server.getScheduler().tasks.values().stream().filter(t->t.async).count());
		Files.writeString(config,text.replace("disableUpdateCheck: false","disableUpdateCheck: true"));
		admin.chat("/sf reload");
		assertEquals(0,server.getScheduler().tasks.values().stream().filter(t->t.async).count());
		Files.writeString(config,text);
		admin.chat("/sf reload");
		assertEquals(1,server.getScheduler().tasks.values().stream().filter(t->t.async).count());
	}
	
	@Test
	public void newerVersionIsToldToOperatorsOnly() throws Exception{
		File file = tmp.newFile();
		Files.writeString(file.toPath(),"99.1\n");
		// Points the checker at a local file holding version 99.1.
		UpdateChecker checker = new UpdateChecker((JavaPlugin)plugin,file.toURI().toString()).schedule(3600);
		server.getPluginManager().registerEvents(new UpdateEventListener(checker,"New: %%"),plugin);
		ticks(20);
		// The check runs off the main thread, so the test polls up to 100 times at 50 ms each,
		// five seconds in all.
		for(int i = 0; i < 100 && !checker.isNewVersionAvailable(); i++)Thread.sleep(50);
		// The template's %% is filled with the version, expected as 99.1.0.0. bob, who is not an
		// operator, hears nothing.
		assertEquals(Arrays.asList("New: 99.1.0.0"),server.join("op",true).messages);
		assertTrue(server.join("bob",false).messages.isEmpty());
	}
	
	@Test
	public void lobbySignWallShowsArenasAndTogglesSigns(){
		setup(2);
		// Two spawnpoints and no players read as 0/2.
		assertEquals(Arrays.asList("My Arena","Waiting","0/2"),Arrays.asList(sign(0),sign(1),sign(2)));
		admin.chat("/sf lobby");
		admin.interact(RIGHT_CLICK_BLOCK,w.getBlockAt(0,10,-9));
		admin.chat("/sf lobby");
		// The right-click took the sign off the wall, so clicking it no longer joins, and bob
		// keeps the height he joined at, 64.
		assertEquals(64,join("bob").getLocation().getBlockY());
	}
	
	@Test
	public void arenaSetupAndOptionsSurviveRestart() throws Exception{
		setup(3);
		admin.chat("/sf arena option pumpkins 2");
		admin.chat("/sf arena option potions speed:2,nosuch");
		// nosuch names no effect, so the whole list is rejected.
		assertTrue(said(admin,"Invalid value"));
		admin.chat("/sf arena option potions speed:2");
		restart();
		// 0/3 after restart shows that all three spawnpoints were saved and read back.
		assertEquals("0/3",sign(2));
		List<Player> players = Arrays.asList(join("bob"),join("eve"));
		admin.chat("/sf start My Arena");
		// The pumpkins option of 2 gives the current player two pumpkins.
		assertTrue(current(players).getInventory().contains(PUMPKIN,2));
		// Speed at level 2 is amplifier 1.
		assertEquals(1,players.get(0).getActivePotionEffects().stream().filter(e->e.getType()==PotionEffectType.SPEED).findFirst().get().getAmplifier());
	}
	
	@Test
	public void signJoinsSetUpArenaOnly(){
		setup(1);
		assertEquals("Not set up",sign(1));
		Player bob = join("bob");
		assertTrue(said(bob,"not set up"));
		// Admin is still in arena setup, so this adds a second spawn at (3,11,0) and the arena
		// becomes set up.
		admin.interact(RIGHT_CLICK_BLOCK,block(3,10,0,STONE));
		bob.interact(RIGHT_CLICK_BLOCK,w.getBlockAt(0,10,-9));
		assertEquals(11,bob.getLocation().getBlockY());
		// bob is now in, over two spawnpoints.
		assertEquals("1/2",sign(2));
	}
	
	@Test
	public void countdownStartsGameOfTwo(){
		setup(2);
		Player bob = join("bob");
		// A lone player is still waiting after 130 seconds.
		ticks(20*130);
		assertEquals("Waiting",sign(1));
		join("eve");
		// With two players, 120 seconds cover the countdown, whose last messages are checked.
		ticks(20*120);
		assertTrue(said(bob,"starts in 10 seconds") && said(bob,"starts in 1 second."));
		assertEquals("Running",sign(1));
	}
	
	@Test
	public void votesReachingThePercentageStart(){
		setup(3);
		List<Player> players = Arrays.asList(join("bob"),join("eve"),join("carl"));
		players.get(0).chat("/sf vote");
		// One of three votes leaves more needed; two leave one needed; the third starts the game.
		assertTrue(said(players.get(1),"more votes are needed"));
		players.get(1).chat("/sf vote");
		assertTrue(said(players.get(2),"more vote is needed"));
		assertEquals("Waiting",sign(1));
		players.get(2).chat("/sf vote");
		assertEquals("Running",sign(1));
	}
	
	@Test
	public void roundWithGolemLavaAndMoveTimerEndsWithWinner(){
		List<Player> players = startGame("bob","eve","carl","dan");
		Player cur = current(players);
		Player other = players.stream().filter(p->p!=cur).findFirst().get();
		// A move far outside the arena, to (20.5,11,20.5), must still leave other below x 10.
		other.move(new Location(w,20.5,11,20.5));
		assertTrue(other.getLocation().getBlockX()<10);
		// There is no snow below, so placing the pumpkin fails.
		assertFalse(cur.place(block(1,12,3,AIR),PUMPKIN));
		cur.move(new Location(w,1.5,11,1.5));
		block(1,10,3,SNOW_BLOCK);
		block(1,11,3,SNOW_BLOCK);
		// Two snow blocks under the pumpkin make a golem, and those blocks turn to air.
		assertTrue(cur.place(w.getBlockAt(1,12,3),PUMPKIN));
		assertEquals(AIR,w.getBlockAt(1,10,3).getType());
		// The world's first entity is taken to be the golem. Its death with a snow block and 5 exp
		// must drop nothing.
		EntityDeathEvent death = new EntityDeathEvent((LivingEntity)w.entities.get(0),new ArrayList<>(List.of(new ItemStack(SNOW_BLOCK,1))),5);
		assertTrue(server.getPluginManager().callEvent(death).getDrops().isEmpty());
		Player next = current(players.stream().filter(p->p!=cur).toList());
		Player out = players.stream().filter(p->p!=cur && p!=next).findFirst().get();
		lava(out);
		// out lands on the spectator point at y 21.
		assertEquals(21,out.getLocation().getBlockY());
		assertFalse(next.getInventory().contains(PUMPKIN,2));
		// After 27 seconds the pumpkin is with the one player who has not yet held it.
		ticks(20*27);
		assertTrue(players.stream().filter(p->p!=cur && p!=next && p!=out).findFirst().get().getInventory().contains(PUMPKIN,1));
		ticks(20*27);
		Player winner = players.stream().filter(p->said(p,"You won")).findFirst().get();
		// The winner's balance is 100.
		assertEquals(100D,economy.getBalance(winner.getName()),0);
		for(Player p:players)assertTrue(inLobby(p) && !p.getInventory().contains(PUMPKIN,1));
		assertEquals("Waiting",sign(1));
		admin.chat("/sf stats "+winner.getName());
		// Score 3 is the four players at the start less the one left.
		assertTrue(said(admin,"Score: 3") && said(admin,"Wins: 1"));
		admin.chat("/sf stats "+cur.getName());
		// cur built the golem earlier.
		assertTrue(said(admin,"Snow golems: 1"));
	}
	
	@Test
	public void arenaRulesHoldPlayersInArenas() throws Exception{
		setup(2);
		Player bob = join("bob");
		assertFalse(cancelled(new BlockBreakEvent(null,admin)));
		// A player in an arena may not break blocks; admin, who is in none, may.
		assertTrue(cancelled(new BlockBreakEvent(null,bob)));
		assertTrue(cancelled(new PlayerDropItemEvent(bob,new Item(bob.getLocation(),new ItemStack(PUMPKIN,1)))));
		assertTrue(cancelled(new EntityDamageEvent(bob,EntityDamageEvent.DamageCause.ENTITY_ATTACK)));
		assertTrue(cancelled(new FoodLevelChangeEvent(bob)));
		assertTrue(cancelled(new InventoryClickEvent(bob,InventoryType.SlotType.ARMOR)));
		// Other commands pass until disableCommands is set and reloaded; /sf leave still passes
		// after that.
		assertFalse(cancelled(new PlayerCommandPreprocessEvent(bob,"/spawn")));
		Path config = new File(tmp.getRoot(),"Snowfall/config.yml").toPath();
		Files.writeString(config,Files.readString(config).replace("disableCommands: false","disableCommands: true"));
		admin.chat("/sf reload");
		assertTrue(cancelled(new PlayerCommandPreprocessEvent(bob,"/spawn")));
		assertFalse(cancelled(new PlayerCommandPreprocessEvent(bob,"/sf leave")));
	}
	
	@Test
	public void leavingAndQuittingTakePlayersOut(){
		setup(3);
		Player bob = join("bob");
		bob.chat("/sf leave");
		assertTrue(inLobby(bob));
		// Leaving frees the place, so the sign shows 0/3.
		assertEquals("0/3",sign(2));
		List<Player> players = Arrays.asList(join("eve"),join("carl"),join("dan"));
		admin.chat("/sf start My Arena");
		Player cur = current(players), other = players.stream().filter(p->p!=cur).findFirst().get();
		server.quit(other);
		// After a quit, cur no longer holds two pumpkins.
		assertFalse(cur.getInventory().contains(PUMPKIN,2));
		server.quit(cur);
		Player winner = players.stream().filter(p->p!=cur && p!=other).findFirst().get();
		// With two of three gone, the last player wins and returns to the lobby.
		assertTrue(said(winner,"You won") && inLobby(winner));
		assertEquals("Waiting",sign(1));
	}
	
	@Test
	public void stopEndsGameOfThree(){
		List<Player> players = startGame("bob","eve","carl");
		admin.chat("/sf stop My Arena");
		for(Player p:players)assertTrue(inLobby(p));
		// Stop empties the arena, and it waits again.
		assertEquals(Arrays.asList("Waiting","0/3"),Arrays.asList(sign(1),sign(2)));
		// The arena takes players again after the stop, placing dan on a spawn at y 11.
		assertEquals(11,join("dan").getLocation().getBlockY());
	}
}
