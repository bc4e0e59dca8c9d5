/*
 * Loads each joining player's bending data, or creates it on first join, through
 * FileManager.loadPlayer, which also resets the chi factor and sets up water bulbs.
 */
package me.garrivik.Avatar;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class MyPlayerLoginListener implements Listener
{
	public Avatar plugin;
	public MyPlayerLoginListener(Avatar instance)
	{
		plugin = instance;
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerJoining(PlayerJoinEvent event)
	{
		Player p = event.getPlayer();
		plugin.getFileManager().loadPlayer(p);
	}
}
