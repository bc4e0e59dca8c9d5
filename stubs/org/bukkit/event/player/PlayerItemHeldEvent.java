// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The player changes the held hotbar slot (0 to 8). */
public class PlayerItemHeldEvent extends PlayerEvent {
	private final int previous, current;

	public PlayerItemHeldEvent(Player player, int previous, int current) {
		super(player);
		this.previous = previous;
		this.current = current;
	}

	public int getPreviousSlot() {
		return previous;
	}

	public int getNewSlot() {
		return current;
	}
}
