/*
 * Enumerates the six elements with byte codes 0 to 5 that match the first six BenderType codes, so
 * the two enums convert into each other by code. Display text comes from per-constant tables
 * indexed by the code, and getByName accepts the same words as BenderType.getByName except the
 * avatar ones, which yield UNKNOWN here.
 */
package me.garrivik.Avatar;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.ChatColor;

public enum Element
{
	AIR			(0),
	WATER		(1),
	EARTH		(2),
	FIRE		(3),
	NONE		(4),
	UNKNOWN		(5);
	
	private final byte data;
	private Element(int data)
	{
		this.data = (byte) data;
	}
	public byte getData()
	{
		return data;
	}
	private static final Map<Byte, Element> BY_DATA = Maps.newHashMap();
	
	/**
	 * Indexed by data; both arrays need six entries in enum order.
	 */
	String[] names =
		{
		"Air", "Water", "Earth",
		"Fire", "None", "Unknown"
		};
	ChatColor[] colors =
		{
		ChatColor.WHITE, ChatColor.AQUA, ChatColor.GREEN,
		ChatColor.GOLD, ChatColor.DARK_PURPLE, ChatColor.RED
		};
	public String getName(boolean colored, boolean lowercase)
	{
		String text = names[data];
		if (lowercase)
			text = text.toLowerCase();
		if (colored)
			text = colors[data] + text;
		return text;
	}
	/**
	 * Same-code lookup: EARTH (2) gives EARTHBENDER, and UNKNOWN (5) gives BenderType.UNKNOWN.
	 */
	public BenderType getBenderType()
	{
		return BenderType.getByData(data);
	}
	public static Element getByData(byte data)
	{
		return BY_DATA.get(data);
	}
	static
	{
		for (Element el : values())
		{
			BY_DATA.put(el.data, el);
		}
	}
	/**
	 * AVATAR's code 6 has no Element, hence the special case; a null type throws at getData.
	 */
	public static Element getByBenderType(BenderType type)
	{
		if (type == BenderType.AVATAR)
			return UNKNOWN;
		
		return BY_DATA.get(type.getData());
	}
	/**
	 * Lowercase output of getName, such as "none", parses back to the same constant.
	 */
	public static Element getByName(String name)
	{
		if (
				name.equalsIgnoreCase("air") ||
				name.equalsIgnoreCase("airbender") ||
				name.equalsIgnoreCase("airbenders") ||
				name.equalsIgnoreCase("airbending")
			)
			return AIR;
		if (
				name.equalsIgnoreCase("water") ||
				name.equalsIgnoreCase("waterbender") ||
				name.equalsIgnoreCase("waterbenders") ||
				name.equalsIgnoreCase("waterbending")
			)
			return WATER;
		if (
				name.equalsIgnoreCase("earth") ||
				name.equalsIgnoreCase("earthbender") ||
				name.equalsIgnoreCase("earthbenders") ||
				name.equalsIgnoreCase("earthbending")
			)
			return EARTH;
		if (
				name.equalsIgnoreCase("fire") ||
				name.equalsIgnoreCase("firebender") ||
				name.equalsIgnoreCase("firebenders") ||
				name.equalsIgnoreCase("firebending")
			)
			return FIRE;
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
			return NONE;
		
		return UNKNOWN;
	}
}
