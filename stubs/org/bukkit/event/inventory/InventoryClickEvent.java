/*
 * Not an Event and not Cancellable, unlike Bukkit's; the clicked inventory and slot are passed in
 * directly.
 */
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

/**
 * Stand-in for Bukkit's InventoryClickEvent; the clicked inventory is null for a click outside any.
 */
public class InventoryClickEvent {
	private final InventoryView view;
	private final HumanEntity whoClicked;
	private final Inventory clicked;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, Inventory clicked, int slot) {
		this.view = view;
		this.whoClicked = whoClicked;
		this.clicked = clicked;
		this.slot = slot;
	}

	public Inventory getInventory() { return view.getTopInventory(); }

	public Inventory getClickedInventory() { return clicked; }

	public HumanEntity getWhoClicked() { return whoClicked; }

	public int getSlot() { return slot; }

	public ItemStack getCurrentItem() {
		ItemStack item = clicked == null ? null : clicked.getItem(slot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
