/*
 * Translates '&' colour codes in a message into Bukkit's colour codes.
 */
package me.bridevio.compassmanager.util;

import org.bukkit.ChatColor;

public class ChatUtil {
	
	public static String format(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

}
