/*
 * Checks the water bulb that WaterManager keeps for a player. An arm swing by an operator who is a
 * waterbender or the avatar lifts still water from the pool he looks at, hotbar slot changes move
 * the bulb along his line of sight, and another swing, a teleport or a quit puts the water back as
 * real blocks. start fills a 3 by 3 still-water pool at y 63 (x -1 to 1, z 3 to 5) and has Bob
 * look down at pitch 25, so a swing right after setup reaches the pool. In the output, "block:"
 * lines are real placements, "[Name] block change:" lines are blocks shown only to that player,
 * and "effect:" lines are world effects.
 */
package me.garrivik.Avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** A waterbender lifts, carries, scrolls and drops water. */
public class WaterBendingTest {
	private static final String POOL = "fill -1 63 3 1 63 5 STATIONARY_WATER";
	private Session session;
	private World world;

	@Before
	public void start() {
		Session.clean();
		session = new Session();
		world = session.server.getWorld();
		session.run("join Bob", "type Bob water", "op Bob", POOL, "look Bob 0 25");
	}

	private WaterManager water() {
		return session.plugin().getWaterManager();
	}

	/**
	 * Counts the still water left in the nine pool cells; 9 means nothing was lifted.
	 */
	private int stillWaterInPool() {
		int count = 0;
		for (int x = -1; x <= 1; x++)
			for (int z = 3; z <= 5; z++)
				if (world.getBlockAt(x, 63, z).getType() == Material.STATIONARY_WATER)
					count++;
		return count;
	}

	/**
	 * Collects the first group of every match, in order of appearance.
	 */
	private static List<String> lines(String out, String regex) {
		List<String> found = new ArrayList<>();
		Matcher m = Pattern.compile(regex).matcher(out);
		while (m.find())
			found.add(m.group(1));
		return found;
	}

	@Test
	public void swingLiftsSevenStillWaterBlocksAndSwingingAgainDropsThem() {
		// The lift takes 7 of the 9 pool blocks, so 2 remain.
		session.run("swing Bob");
		assertEquals(2, stillWaterInPool());
		assertEquals(7, water().getWaterBulbSize(session.player("Bob")));
		session.run("slot Bob 8", "slot Bob 3", "look Bob 0 10");
		String out = session.run("swing Bob");
		assertFalse(water().hasWaterBulb(session.player("Bob")));
		List<String> placed = lines(out, "block: (-?\\d+ -?\\d+ -?\\d+) STATIONARY_WATER");
		// Seven distinct blocks are placed, each resting on stone or on water.
		assertEquals(7, new HashSet<>(placed).size());
		for (String at : placed) {
			String[] xyz = at.split(" ");
			Material below = world.getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]) - 1,
					Integer.parseInt(xyz[2])).getType();
			assertTrue(at + " rests on " + below, below == Material.STONE || below == Material.STATIONARY_WATER);
		}
	}

	@Test
	public void aSwingBeforeTheBulbIsDrawnReleasesIt() {
		// The second swing comes before any look or slot change has drawn the bulb; it must still
		// release the water without a SEVERE log and play the effect with data 13.
		session.run("swing Bob");
		String out = session.run("swing Bob");
		assertFalse(out, out.contains("SEVERE"));
		assertFalse(water().hasWaterBulb(session.player("Bob")));
		assertTrue(out, out.contains("effect: POTION_BREAK 13 at 0.5 64.0 0.5"));
	}

	@Test
	public void onlyAWaterbenderOrAvatarWhoIsAnOperatorLifts() {
		// Ann is a waterbender but no operator, and Cid is an operator but a firebender, so
		// neither lifts and the pool keeps all 9 blocks until Cid becomes the avatar.
		session.run("join Ann", "type Ann water", "join Cid", "type Cid fire", "op Cid", "look Ann 0 25", "look Cid 0 25");
		session.run("swing Ann", "swing Cid");
		assertEquals(9, stillWaterInPool());
		session.run("type Cid avatar", "swing Cid");
		assertEquals(2, stillWaterInPool());
	}

	@Test
	public void theBulbFollowsTheLineOfSightForPlayersWithin100Blocks() {
		// Cid is 200 blocks away, beyond the 100-block reach, so he is sent no block changes.
		session.run("join Ann", "join Cid", "tp Cid 200 64 0", "swing Bob");
		String out = session.run("look Bob 0 10");
		List<String> shown = lines(out, "\\[Bob\\] block change: (.*) WATER");
		assertEquals(7, shown.size());
		assertEquals(shown, lines(out, "\\[Ann\\] block change: (.*) WATER"));
		assertFalse(out.contains("[Cid]"));
		// Turning 30 degrees resets every old position to AIR and shows 7 water blocks at new
		// positions.
		out = session.run("look Bob 30 10");
		assertEquals(shown, lines(out, "\\[Bob\\] block change: (.*) AIR"));
		assertEquals(7, lines(out, "\\[Bob\\] block change: (.*) WATER").size());
		assertFalse(shown.equals(lines(out, "\\[Bob\\] block change: (.*) WATER")));
	}

	@Test
	public void aSpaceTooTightForTheBulbKeepsItsOldShape() {
		session.run("swing Bob", "slot Bob 8");
		List<String> shape = lines(session.run("look Bob 0 10"), "\\[Bob\\] block change: (.*) WATER");
		// six free blocks around Bob, closed in by stone
		session.run("fill -1 64 -1 1 66 4 STONE", "fill 0 64 0 0 65 2 AIR");
		// With stone leaving room for six blocks only, the seven-block bulb is not redrawn, and
		// nothing is sent.
		assertEquals("", session.run("look Bob 0 0"));
		session.run("fill -1 64 -1 1 66 4 AIR");
		// Once the stone is cleared, the next look erases the shape from before the stone went in,
		// so that shape was kept.
		assertEquals(shape, lines(session.run("look Bob 0 10"), "\\[Bob\\] block change: (.*) AIR"));
	}

	@Test
	public void eachSlotMovesTheBulbHalfABlockAndTheHotbarWraps() {
		session.run("swing Bob");
		Player bob = session.player("Bob");
		// From the starting slot, moving to 8 pushes the bulb 0.5 farther; 8 to 4 adds four more
		// steps, so +2.5 in all; 4 to 5 pulls it 0.5 closer.
		double start = water().getWaterBulbDistance(bob);
		session.run("slot Bob 8");
		assertEquals(start + 0.5, water().getWaterBulbDistance(bob), 1e-9);
		session.run("slot Bob 4");
		assertEquals(start + 2.5, water().getWaterBulbDistance(bob), 1e-9);
		session.run("slot Bob 5");
		assertEquals(start + 2.0, water().getWaterBulbDistance(bob), 1e-9);
		// 5 to 8 pulls it 1.5 closer, and 8 to 0 wraps round as one more step closer, back to the
		// start; 0 to 7 wraps the other way as two steps, +1.0.
		session.run("slot Bob 8", "slot Bob 0");
		assertEquals(start + 0.0, water().getWaterBulbDistance(bob), 1e-9);
		session.run("slot Bob 7");
		assertEquals(start + 1.0, water().getWaterBulbDistance(bob), 1e-9);
	}

	@Test
	public void theBulbDistanceStaysBetween2AndAHalfAnd12() {
		session.run("swing Bob");
		Player bob = session.player("Bob");
		// This run of slot changes pushes past the outer limit and ends clamped at exactly 12; the
		// next run pulls past the inner limit to 2.5.
		session.run("slot Bob 6", "slot Bob 1", "slot Bob 7", "slot Bob 2", "slot Bob 8");
		assertEquals(12.0, water().getWaterBulbDistance(bob), 0);
		session.run("slot Bob 2", "slot Bob 7", "slot Bob 1", "slot Bob 6", "slot Bob 0", "slot Bob 5");
		assertEquals(2.5, water().getWaterBulbDistance(bob), 0);
	}

	@Test
	public void aTeleportOrAQuitDropsTheBulb() {
		session.run("swing Bob", "look Bob 0 10");
		// A teleport drops the bulb as real still water.
		assertTrue(session.run("tp Bob 50 64 50").contains("STATIONARY_WATER"));
		assertFalse(water().hasWaterBulb(session.player("Bob")));
		// The pool is refilled and Bob lifts again from the starting spot, so that quitting can be
		// shown to drop the water as well.
		session.run(POOL, "tp Bob 0.5 64 0.5", "look Bob 0 25", "swing Bob", "look Bob 0 10");
		assertTrue(session.run("quit Bob").contains("STATIONARY_WATER"));
	}
}
