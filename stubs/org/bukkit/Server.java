// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	Collection<? extends Player> getOnlinePlayers();

	/** Any name: an online player is matched without regard to case. */
	OfflinePlayer getOfflinePlayer(String name);
}
