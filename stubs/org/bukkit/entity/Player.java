package org.bukkit.entity;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's Player. */
public interface Player extends HumanEntity {
	void sendPluginMessage(Plugin source, String channel, byte[] message);
}
