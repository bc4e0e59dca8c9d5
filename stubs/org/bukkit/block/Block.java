// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/** Two blocks of the same world and coordinates are equal and hash alike. */
public interface Block {
	Material getType();

	void setType(Material type);

	byte getData();

	Location getLocation();

	Block getRelative(BlockFace face);

	boolean breakNaturally();

	double getTemperature();

	double getHumidity();
}
