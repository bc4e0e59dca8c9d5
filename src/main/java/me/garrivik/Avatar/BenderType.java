/*
 * Enumerates the seven kinds of bender a player can be, each with a byte code from 0 to 6 that
 * indexes its display tables and links it to the Element with the same code. getByName matches
 * typed or saved names case-insensitively, and the lowercase, unprefixed form from getName parses
 * back to the same constant for all seven.
 */
package me.garrivik.Avatar;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.ChatColor;

public enum BenderType
{
	AIRBENDER	(0),
	WATERBENDER	(1),
	EARTHBENDER	(2),
	FIREBENDER	(3),
	NONBENDER	(4),
	UNKNOWN		(5),
	AVATAR		(6);
	
	private final byte data;
	private BenderType(int data)
	{
		this.data = (byte) data;
	}
	public byte getData()
	{
		return data;
	}
	/**
	 * Matches by shared code, so FIREBENDER (3) gives FIRE (3); AVATAR (6) has no Element with
	 * that code and is mapped to UNKNOWN by hand.
	 */
	public Element getElement()
	{
		if (this == AVATAR)
			return Element.UNKNOWN;
		
		return Element.getByData(data);
	}
	private static final Map<Byte, BenderType> BY_DATA = Maps.newHashMap();
	
	/**
	 * These are instance fields, so each constant carries its own copy; all three arrays are
	 * indexed by data and must keep seven entries in enum order.
	 */
	String[] names =
		{
		"Airbender", "Waterbender", "Earthbender",
		"Firebender", "Non-bender", "Unknown",
		"Avatar"
		};
	String[] prefixes =
		{
		"an ", "a ", "an ",
		"a ", "a ", "",
		"an "
		};
	ChatColor[] colors =
		{
		ChatColor.WHITE, ChatColor.AQUA, ChatColor.GREEN,
		ChatColor.GOLD, ChatColor.DARK_PURPLE, ChatColor.RED,
		ChatColor.YELLOW
		};
	/**
	 * The prefix is added last, ahead of the color code: WATERBENDER with all flags true gives "a
	 * " + AQUA + "waterbender".
	 */
	public String getName(boolean colored, boolean lowercase, boolean prefix)
	{
		String text = names[data];
		if (lowercase)
			text = text.toLowerCase();
		if (colored)
			text = colors[data] + text;
		if (prefix)
			text = prefixes[data] + text;
		return text;
	}
	/**
	 * Returns null for a code outside 0 to 6.
	 */
	public static BenderType getByData(byte data)
	{
		return BY_DATA.get(data);
	}
	// Index every bender type by its data value
	static
	{
		for (BenderType type : values())
		{
			BY_DATA.put(type.data, type);
		}
	}
	public static BenderType getByName(String name)
	{
		// A null name throws NullPointerException; any unmatched text, including "unknown", falls
		// through to UNKNOWN.
		if (
				name.equalsIgnoreCase("air") ||
				name.equalsIgnoreCase("airbender") ||
				name.equalsIgnoreCase("airbenders") ||
				name.equalsIgnoreCase("airbending")
			)
			return AIRBENDER;
		if (
				name.equalsIgnoreCase("water") ||
				name.equalsIgnoreCase("waterbender") ||
				name.equalsIgnoreCase("waterbenders") ||
				name.equalsIgnoreCase("waterbending")
			)
			return WATERBENDER;
		if (
				name.equalsIgnoreCase("earth") ||
				name.equalsIgnoreCase("earthbender") ||
				name.equalsIgnoreCase("earthbenders") ||
				name.equalsIgnoreCase("earthbending")
			)
			return EARTHBENDER;
		if (
				name.equalsIgnoreCase("fire") ||
				name.equalsIgnoreCase("firebender") ||
				name.equalsIgnoreCase("firebenders") ||
				name.equalsIgnoreCase("firebending")
			)
			return FIREBENDER;
		if (
				name.equalsIgnoreCase("no") ||
				name.equalsIgnoreCase("non") ||
				name.equalsIgnoreCase("not") ||
				name.equalsIgnoreCase("none") ||
				name.equalsIgnoreCase("nonbender") ||
				name.equalsIgnoreCase("non-bender") ||
				name.equalsIgnoreCase("notbender") ||
				name.equalsIgnoreCase("no bender")
			)
			return NONBENDER;
		if (
				name.equalsIgnoreCase("all") ||
				name.equalsIgnoreCase("avatar") ||
				name.equalsIgnoreCase("every") ||
				name.equalsIgnoreCase("any") ||
				name.equalsIgnoreCase("four")
			)
			return AVATAR;
		
		return UNKNOWN;
	}
	/**
	 * A null or UNKNOWN element gives UNKNOWN, and no element maps to AVATAR.
	 */
	public static BenderType getByElement(Element el)
	{
		if (el == Element.AIR)
			return AIRBENDER;
		else if (el == Element.WATER)
			return WATERBENDER;
		else if (el == Element.EARTH)
			return EARTHBENDER;
		else if (el == Element.FIRE)
			return FIREBENDER;
		else if (el == Element.NONE)
			return NONBENDER;
		
		return UNKNOWN;
	}
}
