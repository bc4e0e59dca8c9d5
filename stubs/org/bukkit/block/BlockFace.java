// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.block;

public enum BlockFace {
	DOWN(0, -1, 0), EAST(1, 0, 0), WEST(-1, 0, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), UP(0, 1, 0);

	private final int modX, modY, modZ;

	BlockFace(int modX, int modY, int modZ) {
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}

	public int getModX() {
		return modX;
	}

	public int getModY() {
		return modY;
	}

	public int getModZ() {
		return modZ;
	}
}
