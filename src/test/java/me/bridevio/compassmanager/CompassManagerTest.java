/*
 * Runs the plug-in inside an in-process server built afresh for each test in a temporary folder,
 * which enables it and writes its default config.yml there. Steve joins with no permissions. Tests
 * edit that file by text replacement and then send the reload command, start local game servers
 * that answer the player-count ping, and compare items by their toString text.
 */
package me.bridevio.compassmanager;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import me.bridevio.compassmanager.util.LobbyManager;

import org.bukkit.inventory.Inventory;
import org.bukkit.standin.StandInServer;
import org.bukkit.standin.StandInServer.GameServer;
import org.bukkit.standin.StandInServer.StandInPlayer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs in the stand-in server; config.yml has survival on port 25566, skyblock off on 25567.
 */
public class CompassManagerTest {
	
	/**
	 * The %d is the online count; tests using it open port 25566 with a maximum of 20 to match the
	 * fixed /20.
	 */
	private static final String SURVIVAL = "DIAMOND_SWORD:0 \"§aSurvival\" [§7%d/20 online] {DURABILITY=1} [HIDE_ENCHANTS, HIDE_ATTRIBUTES]";
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private StandInPlayer steve;
	
	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot());
		steve = server.join("Steve");
	}
	
	/**
	 * Takes find/replace pairs applied in order to the whole file text; the plug-in sees the
	 * change only after a reload command, since it keeps the config it already loaded.
	 */
	private void editConfig(String... replacements) throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/CompassManager/config.yml");
		String text = new String(Files.readAllBytes(config), "UTF-8");
		for(int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		Files.write(config, text.getBytes("UTF-8"));
	}
	
	private static String lastMessage(StandInPlayer player) {
		return player.messages.get(player.messages.size() - 1);
	}
	
	private Inventory menu() {
		return steve.getOpenInventory().getTopInventory();
	}
	
	@Test
	public void joinGivesSelector() {
		assertEquals("COMPASS:0 \"§bServer Selector\" [§7Right-click]", steve.getInventory().getItem(4).toString());
	}
	
	@Test
	public void reloadChecksPermissionAndArgumentThenReloads() throws Exception {
		server.command(steve, "compassmanager", "reload");
		assertEquals("§8[§bLobby§8] §cNo permission.", lastMessage(steve));
		// Alex holds the reload permission, so leaving out the argument gets the usage line
		// instead.
		StandInPlayer alex = server.join("Alex", "compassmanager.reload");
		server.command(alex, "compassmanager");
		assertEquals("§8[§bLobby§8] §cUsage: /compassmanager reload", lastMessage(alex));
		
		// After the reload, an empty slot 4 and the renamed compass in slot 2 show that the
		// selector is moved for a player already online.
		editConfig("&bServer Selector", "&dCompass", "selectorSlot: 4", "selectorSlot: 2", "&aReloaded.", "&aDone!");
		server.command(alex, "compassmanager", "reload");
		assertEquals("§8[§bLobby§8] §aDone!", lastMessage(alex));
		assertNull(steve.getInventory().getItem(4));
		assertEquals("COMPASS:0 \"§dCompass\" [§7Right-click]", steve.getInventory().getItem(2).toString());
	}
	
	@Test
	public void selectorOpensMenuWithLiveCounts() throws Exception {
		// With pane settings of -3 and 20, the menu below is still expected to hold panes with
		// data 0 and 15.
		editConfig("PaneID1: 3", "PaneID1: -3", "PaneID2: 11", "PaneID2: 20");
		// This sender's * permission passes the check here; the reload makes the edit take effect.
		server.command(new StandInPlayer("console", "*"), "compassmanager", "reload");
		GameServer.open(25566, 3, 20);
		assertFalse(server.use(steve, 0).isCancelled());
		assertEquals("container.crafting", menu().getName());
		
		assertTrue(server.use(steve, 4).isCancelled());
		assertEquals("§8Servers", menu().getName());
		assertEquals("STAINED_GLASS_PANE:0 \"§7\"", menu().getItem(0).toString());
		assertEquals("STAINED_GLASS_PANE:15 \"§7\"", menu().getItem(1).toString());
		assertEquals("BOOK:0 \"§6Information\" [§7Pick a server]", menu().getItem(4).toString());
		assertEquals(String.format(SURVIVAL, 3), menu().getItem(12).toString());
		assertEquals("GRASS:0 \"§eSkyBlock\" [§cOffline] [HIDE_ENCHANTS, HIDE_ATTRIBUTES]", menu().getItem(14).toString());
	}
	
	@Test
	public void openMenuRefreshesEverySecond() throws Exception {
		GameServer game = GameServer.open(25566, 3, 20);
		server.use(steve, 4);
		// The next refresh, 20 ticks later, must show the new count.
		game.online = 8;
		server.tick(20);
		assertEquals(String.format(SURVIVAL, 8), menu().getItem(12).toString());
		steve.closeInventory();
		// Once the menu is closed the refresh skips Steve and opens nothing.
		server.tick(20);
		assertEquals("container.crafting", menu().getName());
	}
	
	@Test(timeout = 5000)
	public void portWithoutServerReadsOfflineWithNoPlayers() throws Exception {
		// Port 0 gets a free port; connections queue on this socket, but nothing reads or answers
		// them until the loop below.
		ServerSocket socket = new ServerSocket(0);
		// a port that never answers: each ping gives up and closes its socket
		assertEquals(0, LobbyManager.getOnlinePlayerCount("localhost", socket.getLocalPort()));
		assertEquals(0, LobbyManager.getMaxPlayers("localhost", socket.getLocalPort()));
		// Two connections wait, one per call above; each must hold exactly the byte 0xFE followed
		// by end of stream.
		for(int i = 0; i < 2; i++) {
			InputStream ping = socket.accept().getInputStream();
			assertEquals(0xFE, ping.read());
			assertEquals(-1, ping.read());
		}
		// With the socket closed, connections are refused, and the calls still give false and 0.
		socket.close();
		assertFalse(LobbyManager.isServerOnline("localhost", socket.getLocalPort()));
		assertEquals(0, LobbyManager.getOnlinePlayerCount("localhost", socket.getLocalPort()));
		assertEquals(0, LobbyManager.getMaxPlayers("localhost", socket.getLocalPort()));
	}
	
	@Test
	public void menuClickConnectsOrSaysOffline() throws Exception {
		GameServer.open(25566, 3, 20);
		server.use(steve, 4);
		// Slot 12 holds survival, which is online, so the click sends a BungeeCord Connect to
		// survival.
		assertTrue(server.click(steve, true, 12).isCancelled());
		assertEquals("BungeeCord: Connect survival", lastMessage(steve));
		server.click(steve, true, 14);
		assertEquals("§8[§bLobby§8] §cskyblock is offline.", lastMessage(steve));
		// the decorative entry, a pane, the book and an empty slot send nothing
		for(int slot : new int[] {22, 0, 4, 10}) {
			assertTrue(server.click(steve, true, slot).isCancelled());
		}
		assertEquals(2, steve.messages.size());
	}
	
	@Test
	public void selectorSlotIsLocked() {
		// Steve's own slot 4 holds the selector, so clicking it is cancelled while slot 5 is not.
		assertTrue(server.click(steve, false, 4).isCancelled());
		assertFalse(server.click(steve, false, 5).isCancelled());
	}

}
