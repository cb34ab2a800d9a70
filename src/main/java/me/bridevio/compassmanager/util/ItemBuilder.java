/*
 * Builds an ItemStack through chained calls on one stack; every meta change goes through meta,
 * which fetches the meta, changes it and stores it back. build returns that same stack, so later
 * calls on the builder still change it.
 */
package me.bridevio.compassmanager.util;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item step by step; only the steps that change the meta touch it, so air builds too.
 */
public class ItemBuilder {
	
	private final ItemStack item;
	
	public ItemBuilder(Material material) {
		item = new ItemStack(material);
	}
	
	/**
	 * Works on a clone, leaving the caller's stack unchanged.
	 */
	public ItemBuilder(ItemStack item) {
		this.item = item.clone();
	}
	
	/**
	 * The meta is stored back because getItemMeta gives a copy.
	 */
	private ItemBuilder meta(Consumer<ItemMeta> change) {
		ItemMeta meta = item.getItemMeta();
		change.accept(meta);
		item.setItemMeta(meta);
		return this;
	}
	
	public ItemBuilder name(String name) {
		return meta(meta -> meta.setDisplayName(name));
	}
	
	public ItemBuilder lore(List<String> lore) {
		return meta(meta -> meta.setLore(lore));
	}
	
	public ItemBuilder durability(int durability) {
		item.setDurability((short) durability);
		return this;
	}
	
	public ItemBuilder glow() {
		return meta(meta -> meta.addEnchant(Enchantment.DURABILITY, 1, true));
	}
	
	public ItemBuilder cleanLore() {
		return meta(meta -> meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES));
	}
	
	public ItemStack build() {
		return item;
	}

}
