package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's InventoryView: what a player has open above their own inventory; its slots
 * reach that top inventory only.
 */
public class InventoryView {
	private final Inventory top;

	public InventoryView(Inventory top) { this.top = top; }

	public Inventory getTopInventory() { return top; }

	public void setItem(int slot, ItemStack item) { top.setItem(slot, item); }
}
