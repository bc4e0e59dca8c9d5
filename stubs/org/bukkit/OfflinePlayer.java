// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	boolean isOnline();

	/** The online player, the same object every time; null while offline. */
	Player getPlayer();
}
