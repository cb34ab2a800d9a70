package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's Messenger. */
public interface Messenger {
	void registerOutgoingPluginChannel(Plugin plugin, String channel);
}
