/*
 * Nothing here runs on its own: events, commands, ticks and plugin messages happen only when a
 * test or console line calls in, on the calling thread, apart from the game-server sockets.
 */
package org.bukkit.standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server running Bukkit: loads the plug-in by plugin.yml, plays the
 * players, runs ticks and game servers; its main reads console actions (see README).
 */
public class StandInServer implements Server, PluginManager, Messenger, BukkitScheduler {
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final Set<String> channels = new HashSet<>();
	private long tick;

	public StandInServer(File folder) throws Exception {
		// Each new instance replaces the last; Bukkit's setServer throws once a server is set.
		Bukkit.setServer(this);
		Map<?, ?> description;
		try(InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		for(Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(String.valueOf(command), new PluginCommand());
		}
		File dataFolder = new File(folder, "plugins/" + description.get("name"));
		dataFolder.mkdirs();
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, dataFolder, commands);
		// Enabled straight away, with no onLoad first as Bukkit's loader does.
		plugin.onEnable();
	}

	public Collection<StandInPlayer> getOnlinePlayers() { return players.values(); }

	public PluginManager getPluginManager() { return this; }

	public Messenger getMessenger() { return this; }

	public BukkitScheduler getScheduler() { return this; }

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) { channels.add(channel); }

	/**
	 * Scheduling the same Runnable again replaces its entry, and the id is just the task count.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {tick + delay, Math.max(1, period)});
		return tasks.size();
	}

	/**
	 * Handlers run in registration order, with no EventPriority ordering as in Bukkit.
	 */
	public <T> T call(T event) {
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch(ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return event;
	}

	public StandInPlayer join(String name, String... permissions) {
		players.put(name, new StandInPlayer(name, permissions));
		call(new PlayerJoinEvent(players.get(name)));
		return players.get(name);
	}

	public PlayerInteractEvent use(StandInPlayer player, int slot) {
		return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(slot)));
	}

	public InventoryClickEvent click(StandInPlayer player, boolean top, int slot) {
		Inventory clicked = top ? player.getOpenInventory().getTopInventory() : player.getInventory();
		return call(new InventoryClickEvent(player.getOpenInventory(), player, clicked, slot));
	}

	public void command(CommandSender sender, String... words) {
		commands.get(words[0].toLowerCase()).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void tick(int count) {
		for(int i = 0; i < count; i++) {
			tick++;
			for(Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
				if(task.getValue()[0] <= tick) {
					task.getValue()[0] += task.getValue()[1];
					task.getKey().run();
				}
			}
		}
	}

	private static void show(Inventory inventory) {
		System.out.println(inventory.getName());
		for(int slot = 0; slot < inventory.getSize(); slot++) {
			if(inventory.getItem(slot) != null && inventory.getItem(slot).getType() != Material.AIR) {
				System.out.println("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	private void console(String[] words, StandInPlayer console) throws Exception {
		StandInPlayer player = words.length < 2 || words[1].equals("console") ? console : players.get(words[1]);
		switch(words[0]) {
			case "join": join(words[1], Arrays.copyOfRange(words, 2, words.length)); break;
			case "use": System.out.println("cancelled: " + use(player, Integer.parseInt(words[2])).isCancelled()); break;
			case "click": System.out.println("cancelled: " + click(player, words[2].equals("top"), Integer.parseInt(words[3])).isCancelled()); break;
			case "close": player.closeInventory(); break;
			case "show": show(player.getOpenInventory().getTopInventory()); show(player.getInventory()); break;
			case "cmd": command(player, Arrays.copyOfRange(words, 2, words.length)); break;
			case "tick": tick(words.length > 1 ? Integer.parseInt(words[1]) : 20); break;
			case "game": GameServer.open(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])); break;
			default: System.out.println("Unknown action " + words[0]);
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		StandInPlayer console = new StandInPlayer("console", "*");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			try {
				server.console(line.trim().split("\\s+"), console);
			} catch(Exception e) {
				System.out.println("Error: " + e);
			}
		}
	}

	/** A player: prints and keeps what it is sent; with no menu open, its view's top is the crafting grid. */
	public static class StandInPlayer implements Player {
		private final String name;
		private final List<String> permissions;
		private final StandInInventory inventory = new StandInInventory(36, "container.inventory");
		private InventoryView view;
		public final List<String> messages = new ArrayList<>();

		public StandInPlayer(String name, String... permissions) {
			this.name = name;
			this.permissions = Arrays.asList(permissions);
			closeInventory();
		}

		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[" + name + "] " + message);
		}

		/**
		 * * grants everything here; Bukkit gives * no special meaning.
		 */
		public boolean hasPermission(String permission) { return permissions.contains(permission) || permissions.contains("*"); }

		public PlayerInventory getInventory() { return inventory; }

		public InventoryView getOpenInventory() { return view; }

		public InventoryView openInventory(Inventory inventory) { return view = new InventoryView(inventory); }

		/**
		 * Neither opening nor closing fires an inventory event, unlike Bukkit.
		 */
		public void closeInventory() { openInventory(new StandInInventory(5, "container.crafting")); }

		/**
		 * Instead of reaching the proxy, the payload is read back as UTF strings and kept as a
		 * chat message, so Connect and survival become BungeeCord: Connect survival.
		 */
		public void sendPluginMessage(Plugin source, String channel, byte[] message) {
			if(!((StandInServer) Bukkit.getServer()).channels.contains(channel)) {
				throw new IllegalArgumentException("Channel " + channel + " is not registered");
			}
			String text = channel + ":";
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
			try {
				while(in.available() > 0) {
					text += " " + in.readUTF();
				}
			} catch(IOException e) {
				text += " (not strings)";
			}
			sendMessage(text);
		}
	}

	/** An inventory, for menus and players alike; a slot holds a copy of the stack put there. */
	public static class StandInInventory implements PlayerInventory {
		private final String title;
		private final ItemStack[] items;

		public StandInInventory(int size, String title) {
			this.title = title;
			this.items = new ItemStack[size];
		}

		public String getName() { return title; }

		public int getSize() { return items.length; }

		public ItemStack getItem(int index) { return items[index]; }

		public void setItem(int index, ItemStack item) { items[index] = item == null ? null : item.clone(); }

		public void clear() { Arrays.fill(items, null); }
	}

	/** An item's meta: display name, lore, enchantments and flags. */
	public static class StandInMeta implements ItemMeta {
		private String name;
		private List<String> lore;
		private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
		private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

		public String getDisplayName() { return name; }

		public void setDisplayName(String name) { this.name = name; }

		public void setLore(List<String> lore) { this.lore = lore; }

		public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) { return enchants.put(enchantment, level) == null; }

		public void addItemFlags(ItemFlag... flags) { this.flags.addAll(Arrays.asList(flags)); }

		public StandInMeta clone() {
			StandInMeta copy = new StandInMeta();
			copy.name = name;
			copy.lore = lore;
			copy.enchants.putAll(enchants);
			copy.flags.addAll(flags);
			return copy;
		}

		public String toString() {
			return (name == null ? "" : " \"" + name + "\"") + (lore == null ? "" : " " + lore) + (enchants.isEmpty() ? "" : " " + enchants) + (flags.isEmpty() ? "" : " " + flags);
		}
	}

	/** A game server behind the proxy: a socket on this machine answering the legacy server-list ping. */
	public static class GameServer extends Thread {
		private static final Map<Integer, GameServer> RUNNING = new HashMap<>();
		private final ServerSocket socket;
		public volatile int online;
		public volatile int max;

		private GameServer(int port) throws IOException {
			socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			setDaemon(true);
			start();
		}

		public static synchronized GameServer open(int port, int online, int max) throws IOException {
			GameServer game = RUNNING.containsKey(port) ? RUNNING.get(port) : new GameServer(port);
			RUNNING.put(port, game);
			game.online = online;
			game.max = max;
			return game;
		}

		/** 0xFE in; 0xFF, the length in chars and the UTF-16 chars of motd§online§max out. */
		public void run() {
			while(true) {
				try(Socket client = socket.accept()) {
					// Answers only the legacy 0xFE ping, and any other first byte closes the
					// connection unanswered, where a Minecraft server speaks its full protocol.
					if(client.getInputStream().read() == 0xFE) {
						String reply = "A Minecraft Server\u00a7" + online + "\u00a7" + max;
						DataOutputStream out = new DataOutputStream(client.getOutputStream());
						out.write(0xFF);
						out.writeShort(reply.length());
						out.writeChars(reply);
					}
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
