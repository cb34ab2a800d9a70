package org.bukkit;

/**
 * Stand-in for Bukkit's Material, with Minecraft 1.8's numeric ids of the items config.yml names.
 */
public enum Material {
	AIR(0), GRASS(2), STAINED_GLASS_PANE(160), BARRIER(166), DIAMOND_SWORD(276), BOOK(340), COMPASS(345);

	private final int id;

	Material(int id) { this.id = id; }

	/**
	 * Ids not listed here give null, though Bukkit knows them.
	 */
	public static Material getMaterial(int id) {
		for(Material material : values()) {
			if(material.id == id) {
				return material;
			}
		}
		return null;
	}
}
