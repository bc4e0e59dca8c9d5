// Stand-in server, not Bukkit: a player of the stand-in server, driven by console lines (see README).
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Player held in memory whose fields StandInServer's console lines set; messages print on the
 * server's output instead of reaching a client.
 */
public class StandInPlayer implements Player {
	static final double EYE_HEIGHT = 1.62;

	private final String name;
	private final StandInServer server;
	final Set<String> permissions = new HashSet<>();
	Location location;
	boolean op, online = true;
	int slot;

	StandInPlayer(String name, StandInServer server, Location location) {
		this.name = name;
		this.server = server;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		// Ops get no default permissions here, unlike Bukkit.
		return permissions.contains(node);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public Player getPlayer() {
		return online ? this : null;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	/** Walks the line of sight from the eyes block by block; only air is see-through. */
	@Override
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		// The transparent set is ignored, unlike Bukkit, where it lists the block ids to see
		// through (null meaning air only).
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		double[] direction = { -Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch) };
		double[] eye = { location.getX(), location.getY() + EYE_HEIGHT, location.getZ() };
		int[] cell = new int[3], step = new int[3];
		double[] next = new double[3], delta = new double[3];
		for (int i = 0; i < 3; i++) {
			cell[i] = (int) Math.floor(eye[i]);
			step[i] = direction[i] > 0 ? 1 : -1;
			delta[i] = direction[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / direction[i]);
			next[i] = direction[i] == 0 ? Double.POSITIVE_INFINITY
					: (direction[i] > 0 ? cell[i] + 1 - eye[i] : eye[i] - cell[i]) * delta[i];
		}
		Block block = getWorld().getBlockAt(cell[0], cell[1], cell[2]);
		while (block.getType() == Material.AIR) {
			int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
			if (next[axis] > maxDistance)
				break;
			cell[axis] += step[axis];
			next[axis] += delta[axis];
			block = getWorld().getBlockAt(cell[0], cell[1], cell[2]);
		}
		return block;
	}

	@Override
	public void sendBlockChange(Location at, Material material, byte data) {
		server.out.println("[" + name + "] block change: " + (int) at.getX() + " " + (int) at.getY() + " "
				+ (int) at.getZ() + " " + material);
	}
}
