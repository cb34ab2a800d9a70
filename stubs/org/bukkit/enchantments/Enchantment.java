package org.bukkit.enchantments;

/** Stand-in for Bukkit's Enchantment constants. */
public enum Enchantment {
	DURABILITY
}
