// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String node);

	boolean isOp();

	Location getLocation();

	World getWorld();

	/**
	 * The first block on the line of sight within maxDistance that is not see-through (with null,
	 * only air is), or the air block at the end of the line.
	 */
	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);

	/** Shows this player a block that is not really there. */
	void sendBlockChange(Location location, Material material, byte data);
}
