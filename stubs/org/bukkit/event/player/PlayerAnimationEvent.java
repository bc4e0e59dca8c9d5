// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerAnimationEvent extends PlayerEvent {
	private final PlayerAnimationType type;

	public PlayerAnimationEvent(Player player, PlayerAnimationType type) {
		super(player);
		this.type = type;
	}

	public PlayerAnimationType getAnimationType() {
		return type;
	}
}
