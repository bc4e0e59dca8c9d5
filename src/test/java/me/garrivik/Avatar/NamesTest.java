/*
 * Checks how BenderType, Element and Sense are found by loosely matched names, by byte data values
 * and through each other, without a server. Names that match nothing give the UNKNOWN constant,
 * while data values that match nothing give null. The naming test also pins down what the flags of
 * getName add to the text.
 */
package me.garrivik.Avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.bukkit.ChatColor;
import org.junit.Test;

/** Bender types, elements and senses by name, by data value and to each other. */
public class NamesTest {

	@Test
	public void benderTypesByNameIgnoreCaseAndFallBackToUnknown() {
		// Case is ignored, and "bending" in place of "bender" still matches.
		assertEquals(BenderType.WATERBENDER, BenderType.getByName("WaterBending"));
		// The spaced "no bender" still gives the non-bender.
		assertEquals(BenderType.NONBENDER, BenderType.getByName("no bender"));
		// "four" also names the avatar.
		assertEquals(BenderType.AVATAR, BenderType.getByName("four"));
		assertEquals(BenderType.UNKNOWN, BenderType.getByName("wizard"));
	}

	@Test
	public void elementsByNameKnowNoAvatar() {
		// A bender type's name finds its element.
		assertEquals(Element.FIRE, Element.getByName("FIREBENDER"));
		assertEquals(Element.NONE, Element.getByName("none"));
		// The avatar has no entry among the elements.
		assertEquals(Element.UNKNOWN, Element.getByName("avatar"));
	}

	@Test
	public void dataValuesRoundTripAndUnknownValuesGiveNull() {
		// The round trip holds for every constant, UNKNOWN included.
		for (BenderType type : BenderType.values())
			assertEquals(type, BenderType.getByData(type.getData()));
		for (Element el : Element.values())
			assertEquals(el, Element.getByData(el.getData()));
		for (Sense s : Sense.values())
			assertEquals(s, Sense.getByData(s.getData()));
		// These values match no constant, so the lookups return null rather than UNKNOWN.
		assertNull(BenderType.getByData((byte) 7));
		assertNull(Element.getByData((byte) 6));
		assertNull(Sense.getByData((byte) 17));
	}

	@Test
	public void typesAndElementsMapToEachOtherButTheAvatarHasNoElement() {
		assertEquals(Element.EARTH, BenderType.EARTHBENDER.getElement());
		// The avatar maps to no single element, whichever way it is looked up.
		assertEquals(Element.UNKNOWN, BenderType.AVATAR.getElement());
		assertEquals(Element.UNKNOWN, Element.getByBenderType(BenderType.AVATAR));
		assertEquals(Element.NONE, Element.getByBenderType(BenderType.NONBENDER));
		assertEquals(BenderType.FIREBENDER, Element.FIRE.getBenderType());
		assertEquals(BenderType.AIRBENDER, BenderType.getByElement(Element.AIR));
		// A null element gives UNKNOWN rather than an exception.
		assertEquals(BenderType.UNKNOWN, BenderType.getByElement(null));
	}

	@Test
	public void namesTakeTheArticleBeforeTheColour() {
		// As these cases show, the first flag adds the colour code, the second lower-cases the
		// name and the third adds the article, which comes before the colour code; all false gives
		// the capitalised plain name.
		assertEquals("an " + ChatColor.WHITE + "airbender", BenderType.AIRBENDER.getName(true, true, true));
		assertEquals("Non-bender", BenderType.NONBENDER.getName(false, false, false));
		assertEquals(ChatColor.AQUA + "water", Element.WATER.getName(true, true));
		assertEquals(ChatColor.DARK_PURPLE + "chi blocking", Sense.CHIBLOCKING.getName(true, true));
	}

	@Test
	public void sensesByNameAndTheirGroups() {
		assertEquals(Sense.ICE, Sense.getByName("Frozen"));
		// "lighting" also finds LIGHTNING.
		assertEquals(Sense.LIGHTNING, Sense.getByName("lighting"));
		assertEquals(Sense.UNKNOWN, Sense.getByName("magic"));
		// Each sense belongs to a bender type and an element; RANGED belongs to the NONE element.
		assertEquals(BenderType.WATERBENDER, Sense.BLOOD.getBenderType());
		assertEquals(Element.EARTH, Sense.SAND.getElement());
		assertEquals(BenderType.FIREBENDER, Sense.COMBUSTION.getBenderType());
		assertEquals(Element.NONE, Sense.RANGED.getElement());
		assertEquals(BenderType.UNKNOWN, Sense.UNKNOWN.getBenderType());
	}
}
