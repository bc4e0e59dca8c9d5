/*
 * Checks how the plug-in keeps each player's bender type, element and sense levels and XP, both in
 * memory and in plugins/Avatar/playerdata/<name>.bend, across first join, rejoin, quit, reload and
 * stop. It also checks the SenseManager's XP and factor arithmetic. As these tests write the file,
 * a version-2 file holds a version line, the type name and the element name, then a level line and
 * an XP line for each of the 16 senses, while a version-1 file stops after the element. start
 * clears plugins/ so that each test chooses which file, if any, Bob joins with.
 */
package me.garrivik.Avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Player data, its file, and the senses. */
public class PlayerDataTest {
	private static final Path BOB = Path.of("plugins/Avatar/playerdata/bob.bend");
	private Session session;

	@Before
	public void start() {
		Session.clean();
		session = new Session();
	}

	private SenseManager senses() {
		return session.plugin().getSenseManager();
	}

	/**
	 * A first join draws one of the four single-element types, sets the matching element, starts
	 * every sense at level 1 with 0 XP and writes a version-2 file.
	 */
	@Test
	public void firstJoinGivesARandomBenderTypeAndWritesAFile() throws IOException {
		session.run("join Ann");
		String out = session.run("join Bob");
		Player bob = session.player("Bob");
		BenderType type = session.plugin().getBenderType(bob);
		assertTrue(Arrays.asList(BenderType.AIRBENDER, BenderType.WATERBENDER, BenderType.EARTHBENDER,
				BenderType.FIREBENDER).contains(type));
		assertEquals(type.getElement(), session.plugin().getElement(bob));
		assertTrue(out, out.contains("[Bob] You are now " + type.getName(false, true, true) + ".\n"));
		assertTrue(out, out.contains("[Ann] Bob is now " + type.getName(false, true, true) + "\n"));
		assertTrue(out, out.contains("effect: POTION_BREAK"));
		for (Sense s : Sense.values()) {
			if (s != Sense.UNKNOWN) {
				assertEquals(1, senses().getLevel(bob, s));
				assertEquals(0.0, senses().getXP(bob, s), 0);
			}
		}
		List<String> file = Files.readAllLines(BOB);
		// The first five lines are the version, the lower-cased type name without an article, the
		// element name, and the first sense's level and XP.
		assertEquals(Arrays.asList("2", type.getName(false, true, false), type.getElement().getName(false, true), "1", "0.0"),
				file.subList(0, 5));
		// 3 header lines plus a level and an XP line for each of 16 senses make 35.
		assertEquals(3 + 2 * 16, file.size());
	}

	@Test
	public void rejoinReadsTypeElementAndSensesOfAVersion2File() throws IOException {
		// Sense i gets level i+1 and XP i*0.5, so AIR, the first, reads level 1, and RANGED, the
		// sixteenth, reads level 16 and XP 15*0.5 = 7.5.
		StringBuilder file = new StringBuilder("2\navatar\nfire\n");
		for (int i = 0; i < 16; i++)
			file.append(i + 1).append('\n').append(i * 0.5).append('\n');
		Files.writeString(BOB, file);
		// Bob has a file, so the first-join message is not sent.
		assertFalse(session.run("join Bob").contains("[Bob] You are now"));
		Player bob = session.player("Bob");
		assertEquals(BenderType.AVATAR, session.plugin().getBenderType(bob));
		assertEquals(Element.FIRE, session.plugin().getElement(bob));
		assertEquals(1, senses().getLevel(bob, Sense.AIR));
		assertEquals(16, senses().getLevel(bob, Sense.RANGED));
		assertEquals(7.5, senses().getXP(bob, Sense.RANGED), 0);
	}

	@Test
	public void aVersion1FileGetsInitialSenses() throws IOException {
		// A version-1 file has no sense lines, so every sense starts at level 1 with 0 XP.
		Files.writeString(BOB, "1\nwaterbender\nwater\n");
		session.run("join Bob");
		Player bob = session.player("Bob");
		assertEquals(BenderType.WATERBENDER, session.plugin().getBenderType(bob));
		assertEquals(Element.WATER, session.plugin().getElement(bob));
		assertEquals(1, senses().getLevel(bob, Sense.BLOOD));
		assertEquals(0.0, senses().getXP(bob, Sense.BLOOD), 0);
	}

	@Test
	public void quitSavesAndClearsAndRejoinComesBackTheSame() throws IOException {
		session.run("join Bob", "type Bob none", "element Bob none");
		Player bob = session.player("Bob");
		senses().setLevel(bob, Sense.METAL, 4);
		senses().incrementXP(bob, Sense.METAL, 42.5);
		session.run("quit Bob");
		// Quitting saves Bob's data and then drops it from memory.
		assertFalse(session.plugin().existsData(bob));
		// The saved type name is the lower-case hyphenated "non-bender".
		assertEquals("non-bender", Files.readAllLines(BOB).get(1));
		session.run("join Bob");
		Player back = session.player("Bob");
		assertEquals(BenderType.NONBENDER, session.plugin().getBenderType(back));
		assertEquals(Element.NONE, session.plugin().getElement(back));
		assertEquals(4, senses().getLevel(back, Sense.METAL));
		assertEquals(42.5, senses().getXP(back, Sense.METAL), 0);
	}

	@Test
	public void aPlayerWithoutDataIsOnlyWarnedOfAtQuitAndDisable() throws IOException {
		// An empty file leaves Bob with no data after joining: he gets no first-join type, and
		// reload and quit only log warnings while the file stays empty.
		Files.writeString(BOB, "");
		session.run("join Bob", "join Ann");
		assertFalse(session.plugin().existsData(session.player("Bob")));
		String out = session.run("reload");
		assertTrue(out, out.contains("[WARNING] Avatar | Bob had no data when server stopped"));
		assertTrue(out, out.contains("(saved) Ann is"));
		out = session.run("quit Bob");
		assertTrue(out, out.contains("[WARNING] Avatar | Bob disconnected while having no data"));
		assertEquals("", Files.readString(BOB));
	}

	@Test
	public void disableSavesEveryoneOnline() throws IOException {
		Files.writeString(BOB, "1\nairbender\nair\n");
		session.run("join Bob", "type Bob earth", "element Bob earth");
		Player bob = session.player("Bob");
		// Stop saves everyone online and then drops their data, as quit does.
		session.run("stop");
		assertEquals(Arrays.asList("earthbender", "earth"), Files.readAllLines(BOB).subList(1, 3));
		assertFalse(session.plugin().existsData(bob));
	}

	@Test
	public void incrementXPRaisesTheLevelAt100AndDropsTheExcess() {
		session.run("join Bob");
		Player bob = session.player("Bob");
		// 99.5 is below 100, so the level stays 1.
		senses().incrementXP(bob, Sense.ICE, 99.5);
		assertEquals(1, senses().getLevel(bob, Sense.ICE));
		// 99.5 + 10 = 109.5 reaches 100: the level rises to 2, and the excess 9.5 is dropped, so
		// the XP is 0.
		senses().incrementXP(bob, Sense.ICE, 10);
		assertEquals(2, senses().getLevel(bob, Sense.ICE));
		assertEquals(0.0, senses().getXP(bob, Sense.ICE), 0);
		// 250 at once still raises the level by one only, to 3, and no other sense changes.
		senses().incrementXP(bob, Sense.ICE, 250);
		assertEquals(3, senses().getLevel(bob, Sense.ICE));
		assertEquals(1, senses().getLevel(bob, Sense.WATER));
	}

	@Test
	public void getFactorScalesWaterAndFireSensesByTimeTemperatureAndHumidity() {
		session.run("join Bob");
		Player bob = session.player("Bob");
		// The sword sense gets no scaling, while water senses get 0.97 * 0.99 and fire senses 1.03
		// * 1.01 at the world's starting time.
		assertEquals(1.0, senses().getFactor(bob, Sense.SWORD), 1e-9);
		assertEquals(0.97 * 0.99, senses().getFactor(bob, Sense.HEALING), 1e-9);
		assertEquals(1.03 * 1.01, senses().getFactor(bob, Sense.LIGHTNING), 1e-9);
		// At time 6000, water senses gain a further factor of 0.8 and fire senses 1.2, while earth
		// stays at 1.0.
		session.server.getWorld().setTime(6000);
		assertEquals(0.8 * 0.97 * 0.99, senses().getFactor(bob, Sense.WATER), 1e-9);
		assertEquals(1.2 * 1.03 * 1.01, senses().getFactor(bob, Sense.FIRE), 1e-9);
		assertEquals(1.0, senses().getFactor(bob, Sense.EARTH), 1e-9);
	}
}
