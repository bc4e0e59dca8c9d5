// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.potion;

public final class PotionEffectType {
	public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType(12);
	public static final PotionEffectType WATER_BREATHING = new PotionEffectType(13);
	public static final PotionEffectType INVISIBILITY = new PotionEffectType(14);
	public static final PotionEffectType SLOW_DIGGING = new PotionEffectType(4);

	private final int id;

	private PotionEffectType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
