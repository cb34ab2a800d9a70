/*
 * Guards and handles the server-selector menu. A click on the selector slot of the clicker's own
 * inventory is cancelled, so the selector stays in place. A click while the open menu's
 * colour-stripped title matches inventoryName is also cancelled. If that click is on a server
 * item, the item is resolved to its config key by display name, the server is checked for
 * reachability, and the click becomes a BungeeCord Connect plugin message.
 */
package me.bridevio.compassmanager.listeners;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import me.bridevio.compassmanager.Main;
import me.bridevio.compassmanager.util.ChatUtil;
import me.bridevio.compassmanager.util.LobbyManager;
import me.bridevio.compassmanager.util.Messages;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClick implements Listener{
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		String invName = Main.getInstance().getConfig().getString("inventoryName");
		invName = ChatUtil.format(invName);
		
		if(e.getClickedInventory() != null) {
			if(e.getClickedInventory().equals(e.getWhoClicked().getInventory())) {
				// The same selectorSlot key that LobbyManager.giveItems writes to, so both must
				// read it unchanged.
				if(e.getSlot() == Main.getInstance().getConfig().getInt("selectorSlot")) {
					e.setCancelled(true);
				}
			}
		}
		
		// Titles are compared with colours stripped and case ignored, so any inventory whose plain
		// title matches is treated as the menu.
		if(ChatColor.stripColor(e.getInventory().getName()).equalsIgnoreCase(ChatColor.stripColor(invName))) {
			e.setCancelled(true);
			
			// Clicks outside any inventory are cancelled above but otherwise ignored.
			if(e.getClickedInventory() == null) {
				return;
			}
			
			if(e.getCurrentItem().getType() == Material.AIR) {
				return;
			}
			
			// Items whose display name matches no server's formatted name, such as the border
			// panes, resolve to null and do nothing.
			if(getNameByItem(e.getCurrentItem()) == null) {
				return;
			}
			
			String serverName = Main.getInstance().getConfig().getString("servers." + getNameByItem(e.getCurrentItem()) + ".serverName");
			// A serverName of none makes an item decorative: it gets no reachability check and no
			// connect.
			if(serverName.equalsIgnoreCase("none")) {
				return;
			}
			
			String serverIP = Main.getInstance().getConfig().getString("servers." + getNameByItem(e.getCurrentItem()) + ".serverIP");
			// Uses the same host:port parsing as LobbyManager; without a colon the port stays
			// 25565, and a non-numeric port makes parseInt throw.
			int serverPort = 25565;
			
			if(serverIP.contains(":")) {
				String[] splittedip = serverIP.split(":");
				serverIP = splittedip[0];
				serverPort = Integer.parseInt(splittedip[1]);
			}
			
			if(!LobbyManager.isServerOnline(serverIP, serverPort)) {
				String msg = Messages.offlineServerMsg;
				msg = msg.replace("{SERVER}", serverName);
				e.getWhoClicked().sendMessage(ChatUtil.format(Messages.prefix + msg));
				return;
			}
			
			// The payload is "Connect" followed by the target server name, sent on the BungeeCord
			// channel to move the player.
			ByteArrayDataOutput out = ByteStreams.newDataOutput();
			out.writeUTF("Connect");
			out.writeUTF(serverName);
			
			Player p = (Player)e.getWhoClicked();
			
			p.sendPluginMessage(Main.getInstance(), "BungeeCord", out.toByteArray());
		}
	}
	
	/**
	 * Scans every server key and returns the last one whose colour-translated name equals the
	 * item's display name, ignoring case, or null when none does.
	 */
	public String getNameByItem(ItemStack item) {
		String name = null;
		
		for(String server : Main.getInstance().getConfig().getConfigurationSection("servers").getKeys(false)) {
			String itemName = ChatUtil.format(Main.getInstance().getConfig().getString("servers." + server + ".name"));
			
			if(itemName.equalsIgnoreCase(item.getItemMeta().getDisplayName())) {
				name = server;
			}
		}
		
		return name;
	}

}
