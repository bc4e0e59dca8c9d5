// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	Block getBlockAt(int x, int y, int z);

	void playEffect(Location location, Effect effect, int data);

	/** The time of day in ticks. */
	long getTime();
}
