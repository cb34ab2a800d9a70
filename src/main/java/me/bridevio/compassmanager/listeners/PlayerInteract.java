/*
 * The selector name is read from the config on every click, so a reload applies at once, and it is
 * compared exactly, colour codes included.
 */
package me.bridevio.compassmanager.listeners;

import me.bridevio.compassmanager.Main;
import me.bridevio.compassmanager.util.ChatUtil;
import me.bridevio.compassmanager.util.LobbyManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Opens the compass menu when a player right-clicks with the selector item.
 */
public class PlayerInteract implements Listener{
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		
		// An empty hand gives a null item, and an item without meta has no display name to match.
		if(e.getItem() == null || !e.getItem().hasItemMeta()) {
			return;
		}
		
		String selectorName = ChatUtil.format(Main.getInstance().getConfig().getString("selectorName"));
		if(selectorName.equals(e.getItem().getItemMeta().getDisplayName())) {
			e.setCancelled(true);
			LobbyManager.openCompass(e.getPlayer());
		}
	}
	
}
