/*
 * Turns an arm swing by a player who can waterbend into a toggle on the water bulb: a held bulb is
 * dropped, otherwise swinging while looking at still water within 200 blocks creates a bulb of
 * size 7 and plays the water effect at both the player and the water.
 */
package me.garrivik.Avatar;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;

public class MyPlayerArmListener implements Listener
{
	public Avatar plugin;
	public MyPlayerArmListener(Avatar instance)
	{
		plugin = instance;
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerSwinging(PlayerAnimationEvent event)
	{
		if (event.getAnimationType() == PlayerAnimationType.ARM_SWING)
		{
			Player p = event.getPlayer();
			Block seemingly_target = p.getTargetBlock(null, 200);
				
			if (plugin.canWaterbend(p))
			{
				WaterManager wm = plugin.getWaterManager();
				if (wm.hasWaterBulb(p))
				{
					wm.dropWaterBulb(p);
				}
				else
				{
					// Only STATIONARY_WATER is accepted, so other water blocks do nothing.
					if (seemingly_target != null && seemingly_target.getType()
							== Material.STATIONARY_WATER)
					{
						wm.setWaterBulbSize(p, 7);
						plugin.playElementEffect(p.getLocation(), BenderType.WATERBENDER);
						plugin.playElementEffect(seemingly_target.getLocation(), BenderType.WATERBENDER);
					}
				}
			}
		}
	}
}
