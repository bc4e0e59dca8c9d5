// Stand-in server, not Bukkit: a block of the stand-in world, a live view of its real state (see README).
package standin;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Material getType() {
		return world.typeAt(this, y);
	}

	/** A real change, made by the plug-in, shown on the server's output. */
	@Override
	public void setType(Material type) {
		world.set(this, type);
		world.out.println("block: " + x + " " + y + " " + z + " " + type);
	}

	@Override
	public byte getData() {
		return 0;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}

	@Override
	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	/** Breaks the block as a player would; there are no items to drop here. */
	@Override
	public boolean breakNaturally() {
		if (getType() == Material.AIR)
			return false;
		setType(Material.AIR);
		return true;
	}

	@Override
	public double getTemperature() {
		return StandInWorld.TEMPERATURE;
	}

	@Override
	public double getHumidity() {
		return StandInWorld.HUMIDITY;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof StandInBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y, z);
	}
}
