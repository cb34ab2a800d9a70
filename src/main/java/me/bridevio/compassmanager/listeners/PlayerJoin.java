/*
 * Gives each joining player the selector item through LobbyManager.giveItems, applying its
 * clearInventory and slot settings.
 */
package me.bridevio.compassmanager.listeners;

import me.bridevio.compassmanager.util.LobbyManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		LobbyManager.giveItems(e.getPlayer());
	}
	
}
