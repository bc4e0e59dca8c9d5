/*
 * On quit, drops any held water bulb, writes the player's data to disk, then clears it from
 * memory; a player with no data only triggers a warning.
 */
package me.garrivik.Avatar;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class MyPlayerQuitListener implements Listener
{
	public Avatar plugin;
	public MyPlayerQuitListener(Avatar instance)
	{
		plugin = instance;
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuitting(PlayerQuitEvent event)
	{
		Player p = event.getPlayer();
		if (plugin.existsData(p))
		{
			WaterManager wm = plugin.getWaterManager();
			if (wm.hasWaterBulb(p))
			{
				wm.dropWaterBulb(p);
			}
			// Must run before clearData, since savePlayer reads the type and element back from the
			// plugin.
			plugin.getFileManager().savePlayer(p);
			plugin.clearData(p);
		}
		else
		{
			plugin.logWarning(p.getName() + " disconnected while having no data");
		}
	}
}
