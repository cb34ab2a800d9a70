package me.bridevio.compassmanager.util;

import java.util.HashMap;

import org.bukkit.Bukkit;

/**
 * Message texts kept as mutable statics and filled on reload; empty until then.
 */
public class Messages {
	
	public static String prefix = "";
	public static String offlineServer = "";
	public static String offlineServerMsg = "";
	public static String noPerm = "";
	public static String missingArg = "";
	public static String reloadComplete = "";
	
	
	/**
	 * Keys are used as regexes and every call broadcasts the map and each pair to all online
	 * players.
	 */
	public static String replaceVar(String msg, HashMap<String, String> toReplace) {
		Bukkit.broadcastMessage("toReplace: " + toReplace.toString());
		for(String replace : toReplace.keySet()) {
			String replaceWith = toReplace.get(replace);
			Bukkit.broadcastMessage(replace + ", " + replaceWith);
			
			if(msg.contains(replace)) {
				msg = msg.replaceAll(replace, replaceWith);
			}
		}
		
		return msg;
	}

}
