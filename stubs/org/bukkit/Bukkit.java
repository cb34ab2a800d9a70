package org.bukkit;

import org.bukkit.inventory.*;
import org.bukkit.standin.StandInServer.StandInInventory;

/** Stand-in for Bukkit's static access to the running server. */
public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }

	public static void setServer(Server server) { Bukkit.server = server; }

	/**
	 * The owner is ignored here; Bukkit keeps it as the inventory's holder.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(size, title); }
}
