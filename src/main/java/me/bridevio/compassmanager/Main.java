/*
 * Brings the plug-in up when the server enables it and keeps a static handle to it for other
 * classes. onEnable stores that handle first, because setMessages, PlayerInteract and the refresh
 * task all reach the config through getInstance. The refresh task reads the menu title from the
 * config on every run, so a changed title applies without rescheduling.
 */
package me.bridevio.compassmanager;

import me.bridevio.compassmanager.commands.ReloadCMD;
import me.bridevio.compassmanager.listeners.InventoryClick;
import me.bridevio.compassmanager.listeners.PlayerInteract;
import me.bridevio.compassmanager.listeners.PlayerJoin;
import me.bridevio.compassmanager.util.ChatUtil;
import me.bridevio.compassmanager.util.LobbyManager;
import me.bridevio.compassmanager.util.Messages;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: sets up config, messages, listeners, command and channel, and
 * refreshes open compass menus every second.
 */
public class Main extends JavaPlugin{
	
	private static Main instance;
	
	@Override
	public void onEnable() {
		instance = this;
		// Copies the bundled config.yml into the data folder only when none is there, so an edited
		// file is never overwritten.
		saveDefaultConfig();
		setMessages();
		
		getServer().getPluginManager().registerEvents(new PlayerJoin(), this);
		getServer().getPluginManager().registerEvents(new PlayerInteract(), this);
		getServer().getPluginManager().registerEvents(new InventoryClick(), this);
		getCommand("compassmanager").setExecutor(new ReloadCMD());
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		
		// First run after 20 ticks, then every 20, which is once a second at the normal tick rate.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> {
			String invName = ChatColor.stripColor(ChatUtil.format(Main.getInstance().getConfig().getString("inventoryName")));
			
			for(Player p : getServer().getOnlinePlayers()) {
				// Colour codes are stripped and case ignored on both sides, so only a player
				// looking at the menu has it refreshed.
				if(ChatColor.stripColor(p.getOpenInventory().getTopInventory().getName()).equalsIgnoreCase(invName)) {
					LobbyManager.updateInventory(p);
				}
			}
		}, 20, 20);
	}
	
	public static Main getInstance() {
		return instance;
	}
	
	/**
	 * Reads each key afresh from the current config, so calling it again after the config is
	 * reloaded picks up changed messages.
	 */
	public void setMessages() {
		Messages.prefix = Main.getInstance().getConfig().getString("messages.prefix");
		Messages.offlineServer = Main.getInstance().getConfig().getString("messages.offlineServer");
		Messages.offlineServerMsg = Main.getInstance().getConfig().getString("messages.offlineServerMsg");
		Messages.noPerm = Main.getInstance().getConfig().getString("messages.noPerm");
		Messages.missingArg = Main.getInstance().getConfig().getString("messages.missingArg");
		Messages.reloadComplete = Main.getInstance().getConfig().getString("messages.reloadComplete");
	}

}
