/*
 * Moves a held water bulb by hotbar scrolling: each step toward higher slots pulls it 0.5 closer,
 * each step toward lower slots pushes it 0.5 away, and the bulb is redrawn after every change.
 * Jumps of more than five slots are read as wrapping around the nine-slot bar.
 */
package me.garrivik.Avatar;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;

public class MyPlayerItemHeldListener implements Listener
{
	public Avatar plugin;
	public MyPlayerItemHeldListener(Avatar instance)
	{
		plugin = instance;
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChangingItemHeld(PlayerItemHeldEvent event)
	{
		Player p = event.getPlayer();
		int old_slot = event.getPreviousSlot();
		int new_slot = event.getNewSlot();
		
		WaterManager wm = plugin.getWaterManager();
		double water_bulb_distance_factor = 0.5;
		if (new_slot > old_slot)
		{
			// Example: 2 to 4 is two steps, so distance drops by 1.0; 1 to 8 is a jump of 7, so
			// the else branch counts 1 - (8 - 9) = 2 steps the other way, adding 1.0.
			if (new_slot - old_slot <= 5)
			{
				if (wm.hasWaterBulb(p))
				{
					wm.setWaterBulbDistance(p, wm.getWaterBulbDistance(p) -
							(new_slot - old_slot)
							* water_bulb_distance_factor);
					wm.updateWaterBulb(p);
				}
			}
			else
			{
				// scrolled backwards past the first hotbar slot
				if (wm.hasWaterBulb(p))
				{
					wm.setWaterBulbDistance(p, wm.getWaterBulbDistance(p) +
							(old_slot -
									(new_slot - 9))
							* water_bulb_distance_factor);
					wm.updateWaterBulb(p);
				}
			}
		}
		else
		{
			// Equal slots land here and add zero. Example: 8 to 0 is a jump of 8, so the else
			// branch counts 0 - (8 - 9) = 1 step, subtracting 0.5.
			if (old_slot - new_slot <= 5)
			{
				if (wm.hasWaterBulb(p))
				{
					wm.setWaterBulbDistance(p, wm.getWaterBulbDistance(p) +
							(old_slot - new_slot)
							* water_bulb_distance_factor);
					wm.updateWaterBulb(p);
				}
			}
			else
			{
				// scrolled forwards past the last hotbar slot
				if (wm.hasWaterBulb(p))
				{
					wm.setWaterBulbDistance(p, wm.getWaterBulbDistance(p) -
							(new_slot -
									(old_slot - 9))
							* water_bulb_distance_factor);
					wm.updateWaterBulb(p);
				}
			}
		}
	}
}
