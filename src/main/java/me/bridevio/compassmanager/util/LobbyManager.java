/*
 * Builds the lobby selector. giveItems places the configured selector item in a player's
 * inventory. openCompass fills a new 36-slot chest with pane borders, an information book and one
 * item per configured server, and updateInventory repaints the same layout into the view the
 * player already has open. Server items are placed by mapping a configured slot of 1 to 14 onto
 * the two inner rows. Their lore depends on live socket checks: isServerOnline decides between the
 * offline message and the configured lore, whose %ONLINE% and %MAXPLAYERS% placeholders come from
 * legacy pings. Settings are read from the config on every call, so a reload takes effect the next
 * time a menu is built.
 */
package me.bridevio.compassmanager.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import me.bridevio.compassmanager.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class LobbyManager {
	
	public static void giveItems(Player p) {
		// When clearInventory is true, the whole inventory is emptied first, so the selector
		// becomes the only item held.
		if(Main.getInstance().getConfig().getBoolean("clearInventory")) {
			p.getInventory().clear();
		}
		
		List<String> lores = new ArrayList<String>();
		
		for(String lore : Main.getInstance().getConfig().getStringList("selectorLore")) {
			lores.add(ChatUtil.format(lore));
		}
		
		// The material comes from a numeric ID via Material.getMaterial(int); the name and each
		// lore line are colour-translated before building.
		ItemStack selector = new ItemBuilder(Material.getMaterial(Main.getInstance().getConfig().getInt("selectorID"))).name(ChatUtil.format(Main.getInstance().getConfig().getString("selectorName"))).lore(lores).build();
				
		p.getInventory().setItem(Main.getInstance().getConfig().getInt("selectorSlot"), selector);
	}
	
	public static void openCompass(Player p) {
		// The holder is null and the title comes from inventoryName; InventoryClick recognises
		// this menu only by that title, so the two must stay in step.
		Inventory inv = Bukkit.createInventory(null, 36, ChatUtil.format(Main.getInstance().getConfig().getString("inventoryName")));
		
		int glassPane1ID = Main.getInstance().getConfig().getInt("selectorGlassPaneID1");
		int glassPane2ID = Main.getInstance().getConfig().getInt("selectorGlassPaneID2");
		
		// Both pane values are clamped to 0 to 15 before being used as durability; for example, 20
		// becomes 15 and -3 becomes 0.
		if(glassPane1ID < 0) {
			glassPane1ID = 0;
		} else if(glassPane1ID > 15) {
			glassPane1ID = 15;
		}
		
		if(glassPane2ID < 0) {
			glassPane2ID = 0;
		} else if(glassPane2ID > 15) {
			glassPane2ID = 15;
		}
		
		ItemStack glassPane1 = new ItemBuilder(Material.STAINED_GLASS_PANE).durability(glassPane1ID).name(ChatUtil.format("&7")).build();
		ItemStack glassPane2 = new ItemBuilder(Material.STAINED_GLASS_PANE).durability(glassPane2ID).name(ChatUtil.format("&7")).build();
		
		// Paints the top row (0 to 8) and the bottom row (27 to 35) with alternating panes, plus
		// the edge slots 9, 17, 18 and 26. Slot 4 is left for the book, and the inner slots 10 to
		// 16 and 19 to 25 are left for servers.
		for(int i = 0; i <= 35; i++) {
			if(i == 0 || i == 2 || i == 6 || i == 8|| i == 27 || i == 29 || i == 31 || i == 33 || i == 35) {
				inv.setItem(i, glassPane1);
			}
			
			if(i == 1 || i == 3 || i == 5 || i == 7 || i == 9 || i == 17 || i == 18 || i == 26 || i == 28 || i == 30 || i == 32 || i == 34) {
				inv.setItem(i, glassPane2);
			}
		}
		
		List<String> bookLores = new ArrayList<String>();
		for(String lore : Main.getInstance().getConfig().getStringList("informationBook.lore")) {
			bookLores.add(ChatUtil.format(lore));
		}
		ItemStack infoBook = new ItemBuilder(Material.getMaterial(Main.getInstance().getConfig().getInt("informationBook.item"))).name(ChatUtil.format(Main.getInstance().getConfig().getString("informationBook.name"))).lore(bookLores).build();
		
		inv.setItem(4, infoBook);
		
		// Clears the 14 server slots using the mapping applied below: x from 1 to 7 gives 10 to
		// 16, and x from 8 to 14 gives 19 to 25 (x = 8 becomes 10, then 19).
		for(int x = 1; x <= 14; x++) {
			int i = x;
			if(x > 7) {
				i = x+2;
			}
				
			i = i + 9;
			
			inv.setItem(i, new ItemBuilder(Material.AIR).build());
		}
		
		// Each key under servers yields one item; two servers whose clamped slots are equal land
		// on the same index, and the later key in iteration order wins.
		for(String server : Main.getInstance().getConfig().getConfigurationSection("servers").getKeys(false)) {	
			int slot = Main.getInstance().getConfig().getInt("servers." + server + ".slot");
			
			// Clamped to the inner indices 1 to 14.
			if(slot < 1) {
				slot = 1;
			}
			
			if(slot > 14) {
				slot = 14;
			}
			
			String name = Main.getInstance().getConfig().getString("servers." + server + ".name");
			List<String> lores = new ArrayList<String>();
			
			String serverIP = Main.getInstance().getConfig().getString("servers." + server + ".serverIP");
			int serverPort = 25565;
			
			// An address like host:25566 is split into host and port; without a colon, the default
			// 25565 is kept.
			if(serverIP.contains(":")) {
				String[] splittedip = serverIP.split(":");
				serverIP = splittedip[0];
				serverPort = Integer.parseInt(splittedip[1]);
			}
			
			// The 10 ms connect check picks the lore: an unreachable server gets only the offline
			// message, and a reachable one gets its configured lines.
			if(!isServerOnline(serverIP, serverPort)) {
				lores.add(ChatUtil.format(Messages.offlineServer));
			} else {
				for(String lore : Main.getInstance().getConfig().getStringList("servers." + server + ".lore")) {
					// Each lore line triggers two more pings, one per placeholder, whether or not
					// the line contains either placeholder.
					lore = lore.replaceAll("%ONLINE%", "" + getOnlinePlayerCount(serverIP, serverPort));
					lore = lore.replaceAll("%MAXPLAYERS%", "" + getMaxPlayers(serverIP, serverPort));
					lores.add(ChatUtil.format(lore));
				}
			}
			
			ItemStack item = new ItemBuilder(Material.getMaterial(Main.getInstance().getConfig().getInt("servers." + server + ".item"))).name(ChatUtil.format(name)).lore(lores).cleanLore().build();
			
			if(Main.getInstance().getConfig().getBoolean("servers." + server + ".glowing")) {
				// Glowing rebuilds from the finished item, and cleanLore is applied again after
				// glow.
				item = new ItemBuilder(item).glow().cleanLore().build();
			}
			
			// Maps 1 to 7 onto 10 to 16 and 8 to 14 onto 19 to 25, skipping the edge panes at 17
			// and 18; for example, slot 9 becomes 11, then 20.
			if(slot > 7) {
				slot = slot+2;
			}
				
			slot = slot + 9;
			
			inv.setItem(slot, item);
		}
		
		p.openInventory(inv);
	}
	
	/**
	 * Writes the compass layout into the player's current view without opening anything; that
	 * view's top inventory is expected to be the 36-slot compass, since indices up to 35 are
	 * written.
	 */
	public static void updateInventory(Player p) {
		InventoryView inv = p.getOpenInventory();
		
		int glassPane1ID = Main.getInstance().getConfig().getInt("selectorGlassPaneID1");
		int glassPane2ID = Main.getInstance().getConfig().getInt("selectorGlassPaneID2");
		
		if(glassPane1ID < 0) {
			glassPane1ID = 0;
		} else if(glassPane1ID > 15) {
			glassPane1ID = 15;
		}
		
		if(glassPane2ID < 0) {
			glassPane2ID = 0;
		} else if(glassPane2ID > 15) {
			glassPane2ID = 15;
		}
		
		ItemStack glassPane1 = new ItemBuilder(Material.STAINED_GLASS_PANE).durability(glassPane1ID).name(ChatUtil.format("&7")).build();
		ItemStack glassPane2 = new ItemBuilder(Material.STAINED_GLASS_PANE).durability(glassPane2ID).name(ChatUtil.format("&7")).build();
		
		for(int i = 0; i <= 35; i++) {
			if(i == 0 || i == 2 || i == 6 || i == 8|| i == 27 || i == 29 || i == 31 || i == 33 || i == 35) {
				inv.setItem(i, glassPane1);
			}
			
			if(i == 1 || i == 3 || i == 5 || i == 7 || i == 9 || i == 17 || i == 18 || i == 26 || i == 28 || i == 30 || i == 32 || i == 34) {
				inv.setItem(i, glassPane2);
			}
		}
		
		List<String> bookLores = new ArrayList<String>();
		for(String lore : Main.getInstance().getConfig().getStringList("informationBook.lore")) {
			bookLores.add(ChatUtil.format(lore));
		}
		ItemStack infoBook = new ItemBuilder(Material.getMaterial(Main.getInstance().getConfig().getInt("informationBook.item"))).name(ChatUtil.format(Main.getInstance().getConfig().getString("informationBook.name"))).lore(bookLores).build();

		inv.setItem(4, infoBook);
		
		// Emptying the 14 server slots first removes items left by servers whose slot changed or
		// that were removed from the config.
		for(int x = 1; x <= 14; x++) {
			int i = x;
			if(x > 7) {
				i = x+2;
			}
			
			i = i + 9;
			
			inv.setItem(i, new ItemBuilder(Material.AIR).build());
		}
		
		// Per-server items are rebuilt exactly as in openCompass, so every repaint pings each
		// server again for fresh counts.
		for(String server : Main.getInstance().getConfig().getConfigurationSection("servers").getKeys(false)) {	
			int slot = Main.getInstance().getConfig().getInt("servers." + server + ".slot");
			
			if(slot < 1) {
				slot = 1;
			}
			
			if(slot > 14) {
				slot = 14;
			}
			
			String name = Main.getInstance().getConfig().getString("servers." + server + ".name");
			List<String> lores = new ArrayList<String>();
			
			String serverIP = Main.getInstance().getConfig().getString("servers." + server + ".serverIP");
			int serverPort = 25565;
			
			if(serverIP.contains(":")) {
				String[] splittedip = serverIP.split(":");
				serverIP = splittedip[0];
				serverPort = Integer.parseInt(splittedip[1]);
			}
			
			if(!isServerOnline(serverIP, serverPort)) {
				lores.add(ChatUtil.format(Messages.offlineServer));
			} else {
				for(String lore : Main.getInstance().getConfig().getStringList("servers." + server + ".lore")) {
					lore = lore.replaceAll("%ONLINE%", "" + getOnlinePlayerCount(serverIP, serverPort));
					lore = lore.replaceAll("%MAXPLAYERS%", "" + getMaxPlayers(serverIP, serverPort));
					lores.add(ChatUtil.format(lore));
				}
			}
			
			ItemStack item = new ItemBuilder(Material.getMaterial(Main.getInstance().getConfig().getInt("servers." + server + ".item"))).name(ChatUtil.format(name)).lore(lores).cleanLore().build();
			
			if(Main.getInstance().getConfig().getBoolean("servers." + server + ".glowing")) {
				item = new ItemBuilder(item).glow().cleanLore().build();
			}
			
			if(slot > 7) {
				slot = slot+2;
			}
			
			slot = slot + 9;
			
			inv.setItem(slot, item);
		}
	}
	
	/**
	 * Sends the 0xFE legacy server list ping and reads until the server closes, waiting at most
	 * 500 ms to connect and for each read; the fields are split on the section sign and field 1
	 * is the online count.
	 */
	public static int getOnlinePlayerCount(String ip, int port) {
		try(Socket socket = new Socket()){
	        socket.connect(new InetSocketAddress(ip, port), 500);
	        socket.setSoTimeout(500);
	        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
	        DataInputStream in = new DataInputStream(socket.getInputStream());

	        out.write(0xFE);

	        StringBuilder str = new StringBuilder();
	        int b;
	        // Bytes 0 to 16, 23, 24 and 255 are dropped, and every other byte becomes one char.
	        while ((b = in.read()) != -1)
	            if (b != 0 && b > 16 && b != 255 && b != 23 && b != 24)
	               str.append((char)b);

	        String[] data = str.toString().split("\u00a7");
	        return Integer.valueOf(data[1]);
	    }catch (IOException e){
	    	// Any connection failure or read timeout is printed and reported as 0 players.
	    	e.printStackTrace();
	        return 0;
	    }
	}
	
	/**
	 * Uses the same ping and byte filtering as getOnlinePlayerCount over its own connection, but
	 * parses field 2 of the reply; any I/O failure, including an unknown host, silently yields 0.
	 */
	public static int getMaxPlayers(String ip, int port) {
		try(Socket socket = new Socket()){
	        socket.connect(new InetSocketAddress(ip, port), 500);
	        socket.setSoTimeout(500);
	        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
	        DataInputStream in = new DataInputStream(socket.getInputStream());

	        out.write(0xFE);

	        StringBuilder str = new StringBuilder();
	        int b;
	        while ((b = in.read()) != -1)
	            if (b != 0 && b > 16 && b != 255 && b != 23 && b != 24)
	               str.append((char)b);

	        String[] data = str.toString().split("\u00a7");
	        return Integer.valueOf(data[2]);
	    }catch (UnknownHostException e){
	        return 0;
	    }
	    catch (IOException e){
	    	return 0;
	    }
	}
	
	/**
	 * A TCP connect that completes within 10 ms counts as online, and any exception, such as a
	 * timeout or an unresolvable host, counts as offline; nothing is sent before the socket is
	 * closed.
	 */
	public static boolean isServerOnline(String ip, int port) {
		try {
		    Socket s = new Socket();
		    s.connect(new InetSocketAddress(ip ,port), 10);
		    s.close();
		    return true;
		}catch (UnknownHostException e) {
			// Server is down
			return false;
		}catch (IOException e) {
			// Server is down
		    return false;
		}catch (Exception e) {
			// Server is down
		    return false;
		}
	}
	
}
