// Stand-in server, not Bukkit: one flat world, solid ground up to a fixed height and air above (see README).
package standin;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInWorld implements World {
	/** Blocks below this height are ground; the spawn stands on it. */
	public static final int GROUND = 64;
	static final double TEMPERATURE = 0.8, HUMIDITY = 0.4;

	final PrintStream out;
	private final Map<Block, Material> changed = new HashMap<>();
	private long time;

	StandInWorld(PrintStream out) {
		this.out = out;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	Material typeAt(Block block, int y) {
		return changed.getOrDefault(block, y < GROUND ? Material.STONE : Material.AIR);
	}

	void set(Block block, Material type) {
		changed.put(block, type);
	}

	@Override
	public void playEffect(Location at, Effect effect, int data) {
		out.println("effect: " + effect + " " + data + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
	}

	@Override
	public long getTime() {
		return time;
	}

	public void setTime(long ticks) {
		time = ticks;
	}

	Location spawn() {
		return new Location(this, 0.5, GROUND, 0.5, 0, 0);
	}
}
