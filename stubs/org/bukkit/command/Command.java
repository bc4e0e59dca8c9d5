// Stand-in for Bukkit's API, not Bukkit itself: only what the Avatar plug-in calls (see README).
package org.bukkit.command;

/** A command that plugin.yml declares; the plug-in only receives it. */
public class Command {
}
