package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's HumanEntity. */
public interface HumanEntity extends CommandSender {
	PlayerInventory getInventory();
	InventoryView getOpenInventory();
	InventoryView openInventory(Inventory inventory);
}
