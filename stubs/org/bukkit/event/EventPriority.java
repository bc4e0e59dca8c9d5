// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
