// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit;

public enum ChatColor {
	GRAY('7'), DARK_GRAY('8'), WHITE('f'), AQUA('b'), GREEN('a'), GOLD('6'), DARK_PURPLE('5'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The colour code that a client reads in a message: the section sign and the code character. */
	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
