/*
 * Lacks Bukkit's getLore and hasDisplayName, among others.
 */
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** Stand-in for Bukkit's ItemMeta. */
public interface ItemMeta extends Cloneable {
	String getDisplayName();
	void setDisplayName(String name);
	void setLore(List<String> lore);
	boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
	void addItemFlags(ItemFlag... flags);
	ItemMeta clone();
}
