// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit;

public enum Effect {
	POTION_BREAK
}
