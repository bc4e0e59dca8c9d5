/*
 * Drops a player's water bulb on every teleport, whatever its cause, so no bulb stays held across
 * the move.
 */
package me.garrivik.Avatar;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class MyPlayerTeleportListener implements Listener
{
	public Avatar plugin;
	public MyPlayerTeleportListener(Avatar instance)
	{
		plugin = instance;
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerTeleporting(PlayerTeleportEvent event)
	{
		Player p = event.getPlayer();
		WaterManager wm = plugin.getWaterManager();
		if (wm.hasWaterBulb(p))
		{
			wm.dropWaterBulb(p);
		}
	}
}
