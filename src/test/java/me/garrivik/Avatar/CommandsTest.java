/*
 * Checks the plug-in's commands as players type them and as the console types them, through a
 * Session that feeds console lines to the server and returns only what was printed since its last
 * run call, with colour codes stripped. Before each test the plugins folder is wiped and a new
 * session joins two players: Bob, a waterbender with no operator status, and Ann, an operator and
 * airbender. A line of the form "Name: /cmd" runs as that player and the replies come back
 * prefixed "[Name]"; a bare line runs at the console, where the plug-in's messages carry "[INFO]
 * Avatar |". Each test asserts on that text and on state read back through plugin().
 */
package me.garrivik.Avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** The plug-in enabled by the stand-in server, and its commands. */
public class CommandsTest {
	/**
	 * Several tests compare the whole output to this message, so a refused command may print
	 * nothing else.
	 */
	private static final String NO_PERMISSION = "You don't have permission to do that.";
	private Session session;

	@Before
	public void start() {
		// Cleaning first keeps a bob.bend from an earlier test from deciding Bob's type on join;
		// the "type" and "element" lines then set both players, so the random first-join type
		// never matters here.
		Session.clean();
		session = new Session();
		session.run("join Bob", "join Ann", "op Ann", "type Bob water", "element Bob water", "type Ann air",
				"element Ann air");
	}

	@Test
	public void enableRegistersListenersCreatesFoldersAndLoadsPlayersOnline() {
		// The join in start has already written Bob's file, named by his lower-cased name.
		assertTrue(new File("plugins/Avatar/playerdata/bob.bend").isFile());
		// Reload disables and enables the plug-in, and enabling reads the data of players who are
		// already online, which it logs as "(loaded)".
		String out = session.run("reload");
		assertTrue(out, out.contains("(loaded) Bob is a waterbender"));
		assertEquals(BenderType.WATERBENDER, session.plugin().getBenderType(session.player("Bob")));
		// A join after the reload still gets the first-join message, so the join listener works
		// again after enabling.
		assertTrue(session.run("join Cid").contains("[Cid] You are now"));
	}

	@Test
	public void bendersListsEachTypeAndAnAvatarsElement() {
		// Only an avatar shows an element in brackets; other types show just the type name.
		session.run("type Ann avatar", "element Ann fire");
		String out = session.run("Ann: /benders");
		assertTrue(out, out.startsWith("[Ann] --- All benders ---\n"));
		assertTrue(out, out.contains("[Ann] Bob - Waterbender\n") && out.contains("[Ann] Ann - Avatar (Fire)\n"));
		// Bob has neither operator status nor any permission node at this point.
		assertEquals("[Bob] " + NO_PERMISSION + "\n", session.run("Bob: /benders"));
	}

	@Test
	public void elementShowsHelpAndSeesAndChangesElements() {
		assertEquals("[Ann] /element <player> - See a player's element\n"
				+ "[Ann] /element <player> [new element] - Change a player's element\n"
				+ "[Ann] Your element is air\n", session.run("Ann: /element"));
		// The lower-case "bob" still finds Bob, since online names match without regard to case,
		// and the reply uses his own spelling.
		assertEquals("[Ann] The element of Bob is water\n", session.run("Ann: /element bob"));
		String out = session.run("Ann: /element Bob earth");
		assertTrue(out, out.contains("[Ann] The element of Bob is now earth\n[Bob] Your element is now earth"));
		assertEquals(Element.EARTH, session.plugin().getElement(session.player("Bob")));
		assertEquals("[Ann] magic is not an element\n", session.run("Ann: /element Bob magic"));
		assertEquals("[Ann] Zed is not online\n", session.run("Ann: /element Zed"));
		assertEquals("[Bob] " + NO_PERMISSION + "\n", session.run("Bob: /element Ann"));
	}

	@Test
	public void elementsListsTheFive() {
		// The list has five entries: the four elements and None, with no entry for UNKNOWN.
		assertEquals("[Ann] --- Elements ---\n[Ann] Air\n[Ann] Water\n[Ann] Earth\n[Ann] Fire\n[Ann] None\n",
				session.run("Ann: /elements"));
		assertEquals("[Bob] " + NO_PERMISSION + "\n", session.run("Bob: /elements"));
	}

	@Test
	public void typeAndItsAliasSeeAndChangeTypesWithAnEffectForAnother() {
		// /bendertype gives the same output as /type.
		assertEquals("[Ann] Bob is a waterbender\n", session.run("Ann: /bendertype Bob"));
		String out = session.run("Ann: /type Bob earth");
		// A change also plays POTION_BREAK at the target's block centre; its data is 4 for earth
		// here and 12 for fire in the console test.
		assertTrue(out, out.contains("[Ann] Bob is now an earthbender\n[Bob] You are now an earthbender\n"
				+ "effect: POTION_BREAK 4 at 0.5 64.0 0.5\n"));
		assertEquals("[Ann] wizard is not a bender type\n", session.run("Ann: /type Bob wizard"));
		assertEquals("[Ann] Zed is not online\n", session.run("Ann: /type Zed fire"));
	}

	@Test
	public void selfPermissionsReachOnlyOneself() {
		// Bob gets only the two self nodes: seeing his own element and changing his own type.
		session.run("perm Bob avatar.element.see.self", "perm Bob avatar.type.change.self");
		assertEquals("[Bob] Your element is water\n", session.run("Bob: /element Bob"));
		assertEquals("[Bob] " + NO_PERMISSION + "\n", session.run("Bob: /element Ann"));
		// The offline Zed also gets the permission message rather than "Zed is not online".
		assertEquals("[Bob] " + NO_PERMISSION + "\n", session.run("Bob: /element Zed"));
		assertTrue(session.run("Bob: /type Bob fire").contains("[Bob] You are now a firebender"));
		// With only the self node, naming another player brings the usage line for changing his
		// own type, and Ann stays an airbender.
		assertEquals("[Bob] /type Bob [new bender type] - Change your bender type\n", session.run("Bob: /type Ann fire"));
		assertEquals(BenderType.AIRBENDER, session.plugin().getBenderType(session.player("Ann")));
		// Bob may see his own element but not change it, so an extra argument brings the usage
		// line for seeing it.
		assertEquals("[Bob] /element - See your element\n", session.run("Bob: /element Bob air"));
	}

	@Test
	public void noPermissionChangesNothing() {
		// With no node at all, even a player's own element is refused.
		assertEquals("[Bob] " + NO_PERMISSION + "\n", session.run("Bob: /element"));
		assertEquals("[Bob] " + NO_PERMISSION + "\n", session.run("Bob: /type Bob fire"));
		assertEquals(BenderType.WATERBENDER, session.plugin().getBenderType(session.player("Bob")));
	}

	@Test
	public void consoleSeesAPlayersView() {
		session.run("look Bob 90 -30");
		// The whole output is Bob's two lines, so asking about the offline Zed prints nothing.
		String out = session.run("see Bob", "see Zed");
		assertEquals("[INFO] Avatar | Bob's Yaw: 90.0\n[INFO] Avatar | Bob's Pitch: -30.0\n", out);
	}

	@Test
	public void consoleListsBenders() {
		String out = session.run("benders");
		assertTrue(out, out.startsWith("[INFO] Avatar | --- All benders ---\n"));
		// The console list shows the enum constant names, not the display names that players see.
		assertTrue(out, out.contains("Avatar | Bob - WATERBENDER\n") && out.contains("Avatar | Ann - AIRBENDER\n"));
	}

	@Test
	public void consoleElementGivesHelpSeesAndChanges() {
		assertTrue(session.run("element").contains("/element <player> [new element] - Change a player's element"));
		assertTrue(session.run("element Bob").contains("The element of Bob is water"));
		assertTrue(session.run("element Bob fire").contains("[Bob] Your element is now fire"));
		assertTrue(session.run("element Bob magic").contains("magic is not an element"));
		assertTrue(session.run("element Zed").contains("Zed is not online"));
		assertEquals(Element.FIRE, session.plugin().getElement(session.player("Bob")));
	}

	@Test
	public void consoleListsElements() {
		assertTrue(session.run("elements").endsWith("Avatar | Earth\n[INFO] Avatar | Fire\n[INFO] Avatar | None\n"));
	}

	@Test
	public void consoleTypeGivesHelpSeesAndChangesWithAnEffect() {
		assertTrue(session.run("type").contains("/type <player> - See a player's bender type"));
		assertTrue(session.run("type Ann").contains("Ann is an airbender"));
		String out = session.run("bendertype Ann fire");
		assertTrue(out, out.contains("Ann is now a firebender\n[Ann] You are now a firebender\n"
				+ "effect: POTION_BREAK 12 at 0.5 64.0 0.5\n"));
		assertTrue(session.run("type Ann wizard").contains("wizard is not a bender type"));
		// Changing the type of an offline player reports no change.
		assertFalse(session.run("type Zed fire").contains("now"));
		assertEquals(BenderType.FIREBENDER, session.plugin().getBenderType(session.player("Ann")));
	}
}
