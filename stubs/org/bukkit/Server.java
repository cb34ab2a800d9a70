/*
 * Declares just four of Bukkit's many Server methods.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's Server. */
public interface Server {
	Collection<? extends Player> getOnlinePlayers();
	PluginManager getPluginManager();
	Messenger getMessenger();
	BukkitScheduler getScheduler();
}
