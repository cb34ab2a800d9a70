package org.bukkit.inventory;

/** Stand-in for Bukkit's Inventory; a slot holds a copy of the stack put there, or null. */
public interface Inventory {
	String getName();
	int getSize();
	ItemStack getItem(int index);
	void setItem(int index, ItemStack item);
	void clear();
}
