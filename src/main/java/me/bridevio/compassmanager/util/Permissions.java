/*
 * Checks whether a player holds the compassmanager.admin permission.
 */
package me.bridevio.compassmanager.util;

import org.bukkit.entity.Player;

public class Permissions {
	
	public static String admin = "compassmanager.admin";
	
	public static boolean isAdmin(Player p) {
		if(p.hasPermission(admin)) {
			return true;
		}
		return false;
	}

}
