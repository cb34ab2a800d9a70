package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.StandInServer.StandInMeta;

/** Stand-in for Bukkit's ItemStack; getItemMeta hands out a copy, and air has none. */
public class ItemStack {
	private final Material type;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) { this.type = type; }

	public Material getType() { return type; }

	public void setDurability(short durability) { this.durability = durability; }

	public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? new StandInMeta() : meta.clone(); }

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/**
	 * Even an empty meta counts here; Bukkit treats an empty meta as none.
	 */
	public boolean hasItemMeta() { return meta != null; }

	public ItemStack clone() {
		ItemStack copy = new ItemStack(type);
		copy.durability = durability;
		copy.meta = meta;
		return copy;
	}

	/** TYPE:DAMAGE, then the meta's name, lore, enchantments and flags, as the console shows them. */
	public String toString() { return type + ":" + durability + (meta == null ? "" : meta); }
}
