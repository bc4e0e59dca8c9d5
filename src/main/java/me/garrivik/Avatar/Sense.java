package me.garrivik.Avatar;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.ChatColor;

/**
 * A more specific BenderType (where a waterbender, for example, could be a healer,
 * and have bloodbending abilities, which other healers and waterbenders wouldn't).
 */
public enum Sense {
	/**
	 * Air
	 */
	AIR(0),
	/**
	 * Water
	 */
	WATER(1),
	/**
	 * Ice
	 */
	ICE(2),
	/**
	 * Healing
	 */
	HEALING(3),
	/**
	 * Plant
	 */
	PLANT(4),
	/**
	 * Blood
	 */
	BLOOD(5),
	/**
	 * Earth
	 */
	EARTH(6),
	/**
	 * Metal
	 */
	METAL(7),
	/**
	 * Sand
	 */
	SAND(8),
	/**
	 * Fire
	 */
	FIRE(9),
	/**
	 * Lightning
	 */
	LIGHTNING(10),
	/**
	 * Combustion
	 */
	COMBUSTION(11),
	/**
	 * Chi Blocking
	 */
	CHIBLOCKING(12),
	/**
	 * Agility
	 */
	AGILITY(13),
	/**
	 * Sword
	 */
	SWORD(14),
	/**
	 * Ranged
	 */
	RANGED(15),
	
	UNKNOWN(16);
	private final byte data;
	private static final Map<Byte, Sense> BY_DATA = Maps.newHashMap();
	static {
		// Runs after every constant is built. A duplicated data value would silently replace the
		// earlier entry.
		for (final Sense type : values())
		BY_DATA.put(type.data, type);
	}
	/**
	 * Indexed by data, so entry n belongs to the constant with data n, and a new constant needs an
	 * entry at the matching position. As an instance field, each constant holds its own copy.
	 */
	String[] names = new String[] {
		"Air",
		"Water",
		"Ice",
		"Healing",
		"Plant",
		"Blood",
		"Earth",
		"Metal",
		"Sand",
		"Fire",
		"Lightning",
		"Combustion",
		"Chi blocking",
		"Agility",
		"Sword",
		"Ranged",
		"Unknown"
	};
	/**
	 * Indexed by data like names, so it needs the same length and order. Water senses (1 to 5)
	 * share AQUA, and the four non-bending senses (12 to 15) share DARK_PURPLE.
	 */
	ChatColor[] colors = new ChatColor[] {
		ChatColor.WHITE,
		ChatColor.AQUA,
		ChatColor.AQUA,
		ChatColor.AQUA,
		ChatColor.AQUA,
		ChatColor.AQUA,
		ChatColor.GREEN,
		ChatColor.GREEN,
		ChatColor.GREEN,
		ChatColor.GOLD,
		ChatColor.GOLD,
		ChatColor.GOLD,
		ChatColor.DARK_PURPLE,
		ChatColor.DARK_PURPLE,
		ChatColor.DARK_PURPLE,
		ChatColor.DARK_PURPLE,
		ChatColor.RED
	};
	/**
	 * 
	 * @param input the data value of the sense
	 */
	private Sense(final int input) {
		// The cast to byte wraps inputs above 127 to negative values, which would break the array
		// lookups in getName.
		this.data = (byte) input;
	}
	/**
	 * Gets the ID of the sense
	 * @return the id
	 */
	public byte getData(){
		return this.data;
	}
	/**
	 * Gets the specific sense's name, with or without color and with or without capitalization
	 * @param colors should the name include color?
	 * @param lowercase should the name be all lowercase?
	 * @return the name
	 */
	public String getName(boolean colors, boolean lowercase){
		// Indexes names and colors by data, so data must stay within 0 to 16 and each array must
		// list entries in the same order as the constants' data values.
		String output = names[data];
		if(lowercase)
			output = output.toLowerCase();
		// The color prefix is added after lowercasing, so only the name text is lowercased.
		if(colors)
			output = this.colors[data] + output;
		return output;
	}
	/**
	 * Gets the related BenderType for the sense, what category the sense falls under
	 * @return the bender type
	 */
	public BenderType getBenderType(){
		BenderType comp;
		// Groups by data ranges rather than by constant, so renumbering or inserting a sense means
		// updating these cases. UNKNOWN (16) and any unlisted value fall to default.
		switch(this.data){
		case 0:
			comp =  BenderType.AIRBENDER;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			comp =  BenderType.WATERBENDER;
			break;
		case 6:
		case 7:
		case 8:
			comp = BenderType.EARTHBENDER;
			break;
		case 9:
		case 10:
		case 11:
			comp = BenderType.FIREBENDER;
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			comp = BenderType.NONBENDER;
			break;
		default:
			comp = BenderType.UNKNOWN;
		}
		return comp;
	}
	/**
	 * Gets the element of the specific sense. AKA, what basic element the type of bending is controlling. Not the element
	 * that the class is using.
	 * @return the sense's element
	 */
	public Element getElement(){
		Element comp;
		// Uses the same ranges as getBenderType, so the two switches must change together.
		switch(this.data){
		case 0:
			comp =  Element.AIR;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			comp =  Element.WATER;
			break;
		case 6:
		case 7:
		case 8:
			comp = Element.EARTH;
			break;
		case 9:
		case 10:
		case 11:
			comp = Element.FIRE;
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			comp = Element.NONE;
			break;
		default:
			comp = Element.UNKNOWN;
		}
		return comp;
	}
	/**
	 * Gets a Sense by the data given.
	 * @param data The data value of the sense retrieving
	 * @return The Sense or null if not found
	 */
	public static Sense getByData(final byte data) {
		// The byte is boxed to Byte to match the map key, and a value with no sense gives null.
		return BY_DATA.get(data);
	}
	
	/**
	 * Matching ignores case and accepts several aliases per sense, with the first matching branch
	 * winning. Unmatched text gives UNKNOWN, never null, but a null name throws
	 * NullPointerException.
	 */
	public static Sense getByName(String name) {
		Sense result = UNKNOWN;
		
		if (name.equalsIgnoreCase("air") || name.equalsIgnoreCase("wind"))
			result = AIR;
		else if (name.equalsIgnoreCase("water"))
			result = WATER;
		else if (name.equalsIgnoreCase("ice") || name.equalsIgnoreCase("frost") || name.equalsIgnoreCase("freeze") || name.equalsIgnoreCase("frozen") || name.equalsIgnoreCase("freezing"))
			result = ICE;
		else if (name.equalsIgnoreCase("healing") || name.equalsIgnoreCase("heal") || name.equalsIgnoreCase("health") || name.equalsIgnoreCase("medic"))
			result = HEALING;
		else if (name.equalsIgnoreCase("plant") || name.equalsIgnoreCase("plants") || name.equalsIgnoreCase("life") || name.equalsIgnoreCase("tree") || name.equalsIgnoreCase("trees") || name.equalsIgnoreCase("vines"))
			result = PLANT;
		else if (name.equalsIgnoreCase("blood") || name.equalsIgnoreCase("bloodbending") || name.equalsIgnoreCase("people") || name.equalsIgnoreCase("human") || name.equalsIgnoreCase("humans") || name.equalsIgnoreCase("animal") || name.equalsIgnoreCase("animals"))
			result = BLOOD;
		else if (name.equalsIgnoreCase("earth") || name.equalsIgnoreCase("rock") || name.equalsIgnoreCase("stone"))
			result = EARTH;
		else if (name.equalsIgnoreCase("metal") || name.equalsIgnoreCase("iron")|| name.equalsIgnoreCase("steel"))
			result = METAL;
		else if (name.equalsIgnoreCase("sand") || name.equalsIgnoreCase("desert"))
			result = SAND;
		else if (name.equalsIgnoreCase("fire"))
			result = FIRE;
		else if (name.equalsIgnoreCase("lightning") || name.equalsIgnoreCase("lighting")  || name.equalsIgnoreCase("electricity") || name.equalsIgnoreCase("electrical") || name.equalsIgnoreCase("electric"))
			result = LIGHTNING;
		else if (name.equalsIgnoreCase("combustion") || name.equalsIgnoreCase("explosion") || name.equalsIgnoreCase("explosions")|| name.equalsIgnoreCase("explosive") || name.equalsIgnoreCase("explosives")|| name.equalsIgnoreCase("explode") || name.equalsIgnoreCase("exploding"))
			result = COMBUSTION;
		else if (name.equalsIgnoreCase("chi") || name.equalsIgnoreCase("chiblock") || name.equalsIgnoreCase("chiblocking"))
			result = CHIBLOCKING;
		else if (name.equalsIgnoreCase("agility") || name.equalsIgnoreCase("running") || name.equalsIgnoreCase("condition") || name.equalsIgnoreCase("sprinting") || name.equalsIgnoreCase("speed") || name.equalsIgnoreCase("velocity"))
			result = AGILITY;
		else if (name.equalsIgnoreCase("sword") || name.equalsIgnoreCase("swords") || name.equalsIgnoreCase("melee") || name.equalsIgnoreCase("combat") || name.equalsIgnoreCase("blade") || name.equalsIgnoreCase("blades") || name.equalsIgnoreCase("weapon")  || name.equalsIgnoreCase("weapons") || name.equalsIgnoreCase("tool")  || name.equalsIgnoreCase("tools"))
			result = SWORD;
		else if (name.equalsIgnoreCase("ranged") || name.equalsIgnoreCase("range") || name.equalsIgnoreCase("ranging") || name.equalsIgnoreCase("archer") || name.equalsIgnoreCase("arching") || name.equalsIgnoreCase("archery") || name.equalsIgnoreCase("bow") || name.equalsIgnoreCase("arrow") || name.equalsIgnoreCase("arrows") || name.equalsIgnoreCase("bowandarrow"))
			result = RANGED;

		return result;
	}
}
