/*
 * Keeps each player's progress in every Sense in memory: an integer level and a double XP value
 * per sense, plus one chi multiplier per player. Each accessor uses a switch on the Sense to reach
 * the matching pair of maps. Senses not listed in a switch fall to a default that returns zero on
 * reads or logs a debug message on writes. XP gains go through incrementXP, which turns a total of
 * 100 into one level by calling incrementLevel. Every write ends by passing the player to the file
 * manager's couldSavePlayer. getFactor combines the stored chi multiplier with a water or fire
 * factor that depends on the player's location and the time of day.
 */
package me.garrivik.Avatar;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * All state lives in maps keyed by the Player object itself, so lookups depend on Player's equals
 * and hashCode. The sixteen level maps and the sixteen XP maps match each other one for one by
 * sense.
 */
public class SenseManager {
	/**
	 * Owning plugin, used for debug logging and to reach the file manager after each write.
	 */
	public Avatar plugin;
	
	/**
	 * Current level per player for each sense. Values are boxed, so get returns null for a player
	 * with no entry, and unboxing that null into an int throws NullPointerException.
	 */
	HashMap<Player, Integer> air_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> water_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> ice_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> healing_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> plant_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> blood_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> earth_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> metal_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> sand_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> fire_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> lightning_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> combustion_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> chiblocking_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> agility_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> sword_sense = new HashMap<Player, Integer>();
	HashMap<Player, Integer> ranged_sense = new HashMap<Player, Integer>();
	
	/**
	 * XP toward the next level for each sense. incrementXP resets a value to 0.0 as soon as it
	 * reaches 100, while setXP stores whatever amount it is given.
	 */
	HashMap<Player, Double> air_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> water_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> ice_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> healing_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> plant_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> blood_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> earth_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> metal_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> sand_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> fire_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> lightning_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> combustion_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> chiblocking_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> agility_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> sword_xp = new HashMap<Player, Double>();
	HashMap<Player, Double> ranged_xp = new HashMap<Player, Double>();
	
	/**
	 * One multiplier per player, shared by every sense. getFactor reads it whatever the sense, so
	 * the player needs an entry here before getFactor is called.
	 */
	HashMap<Player, Double> chi_factor = new HashMap<Player, Double>();
	
	/**
	 * Only stores the plugin. Every map starts empty, so a player's entries have to be put in, for
	 * example through setLevel and setXP, before the getters or incrementers are used for that
	 * player.
	 */
	public SenseManager(Avatar instance){
		plugin = instance;
	}
	
	/**
	 * Picks the level map for the sense and unboxes the player's value. A sense outside the listed
	 * cases returns 0 instead of touching any map.
	 */
	public int getLevel(Player p, Sense s){
		int level;
		switch (s){
		case  AIR:
			level = air_sense.get(p);
			break;
		case WATER:
			level = water_sense.get(p);
			break;
		case ICE:
			level = ice_sense.get(p);
			break;
		case HEALING:
			level = healing_sense.get(p);
			break;
		case PLANT:
			level = plant_sense.get(p);
			break;
		case BLOOD:
			level = blood_sense.get(p);
			break;
		case EARTH:
			level = earth_sense.get(p);
			break;
		case METAL:
			level = metal_sense.get(p);
			break;
		case SAND:
			level = sand_sense.get(p);
			break;
		case FIRE:
			level = fire_sense.get(p);
			break;
		case LIGHTNING:
			level = lightning_sense.get(p);
			break;
		case COMBUSTION:
			level = combustion_sense.get(p);
			break;
		case CHIBLOCKING:
			level = chiblocking_sense.get(p);
			break;
		case AGILITY:
			level = agility_sense.get(p);
			break;
		case SWORD:
			level = sword_sense.get(p);
			break;
		case RANGED:
			level = ranged_sense.get(p);
			break;
		// Reached only by senses with no map of their own, so an unknown sense reads as level 0.
		default:
			level = 0;
			break;
		}
		return level;
	}
	
	/**
	 * Works the same way as getLevel but over the XP maps, returning 0.0 for senses that are not
	 * listed.
	 */
	public double getXP(Player p, Sense s){
		double xp;
		switch (s){
		case  AIR:
			xp = air_xp.get(p);
			break;
		case WATER:
			xp = water_xp.get(p);
			break;
		case ICE:
			xp = ice_xp.get(p);
			break;
		case HEALING:
			xp = healing_xp.get(p);
			break;
		case PLANT:
			xp = plant_xp.get(p);
			break;
		case BLOOD:
			xp = blood_xp.get(p);
			break;
		case EARTH:
			xp = earth_xp.get(p);
			break;
		case METAL:
			xp = metal_xp.get(p);
			break;
		case SAND:
			xp = sand_xp.get(p);
			break;
		case FIRE:
			xp = fire_xp.get(p);
			break;
		case LIGHTNING:
			xp = lightning_xp.get(p);
			break;
		case COMBUSTION:
			xp = combustion_xp.get(p);
			break;
		case CHIBLOCKING:
			xp = chiblocking_xp.get(p);
			break;
		case AGILITY:
			xp = agility_xp.get(p);
			break;
		case SWORD:
			xp = sword_xp.get(p);
			break;
		case RANGED:
			xp = ranged_xp.get(p);
			break;
		default:
			xp = 0.0;
			break;
		}
		return xp;
	}
	
	/**
	 * Adds one level to the chosen sense by reading the current value, adding one and putting the
	 * result back. That read requires an existing entry for the player.
	 */
	public void incrementLevel(Player p, Sense s){
		int amount = 1;
		switch (s){
		case  AIR:
			air_sense.put(p, air_sense.get(p) + amount);
			break;
		case WATER:
			water_sense.put(p, water_sense.get(p) + amount);
			break;
		case ICE:
			ice_sense.put(p, ice_sense.get(p) + amount);
			break;
		case HEALING:
			healing_sense.put(p, healing_sense.get(p) + amount);
			break;
		case PLANT:
			plant_sense.put(p, plant_sense.get(p) + amount);
			break;
		case BLOOD:
			blood_sense.put(p, blood_sense.get(p) + amount);
			break;
		case EARTH:	
			earth_sense.put(p, earth_sense.get(p) + amount);
			break;
		case METAL:
			metal_sense.put(p, metal_sense.get(p) + amount);
			break;
		case SAND:
			sand_sense.put(p, sand_sense.get(p) + amount);
			break;
		case FIRE:
			fire_sense.put(p, fire_sense.get(p) + amount);
			break;
		case LIGHTNING:
			lightning_sense.put(p, lightning_sense.get(p) + amount);
			break;
		case COMBUSTION:
			combustion_sense.put(p, combustion_sense.get(p) + amount);
			break;
		case CHIBLOCKING:
			chiblocking_sense.put(p, chiblocking_sense.get(p) + amount);
			break;
		case AGILITY:
			agility_sense.put(p, agility_sense.get(p) + amount);
			break;
		case SWORD:
			sword_sense.put(p, sword_sense.get(p) + amount);
			break;
		case RANGED:
			ranged_sense.put(p, ranged_sense.get(p) + amount);
			break;
		// The level is left unchanged here. Only a debug line is written, naming the player and
		// the sense.
		default:
			plugin.logDebug("Error while incrementing " + p.getName() + "'s " 
		                    + s.getName(false, false) + " sense level");
			break;
		}
		// Runs after every branch, so the file manager is told about the player even when the
		// default branch changed nothing.
		plugin.getFileManager().couldSavePlayer(p);
	}
	
	/**
	 * Adds amount to the sense's XP. Once the total reaches 100, it zeroes the XP and raises the
	 * level by one. Example: 95 plus 10 gives 105, so XP becomes 0.0 and the level goes up once.
	 * The 5 over 100 is not carried forward, and a gain of 250 in one call also gives only one
	 * level.
	 */
	public void incrementXP(Player p, Sense s, double amount){
		switch (s){
		case  AIR:
			air_xp.put(p, air_xp.get(p) + amount);
			// The check reads back the value just stored, so it tests the new total. The same
			// pattern repeats for every sense below.
			if (air_xp.get(p) >= 100){
				air_xp.put(p, 0.0);
				// incrementLevel makes its own couldSavePlayer call, so a level-up passes the
				// player to the file manager twice during one incrementXP call.
				this.incrementLevel(p, s);
			}
			break;
		case WATER:
			water_xp.put(p, water_xp.get(p) + amount);
			if (water_xp.get(p) >= 100){
				water_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case ICE:
			ice_xp.put(p, ice_xp.get(p) + amount);
			if (ice_xp.get(p) >= 100){
				ice_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case HEALING:
			healing_xp.put(p, healing_xp.get(p) + amount);
			if (healing_xp.get(p) >= 100){
				healing_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case PLANT:
			plant_xp.put(p, plant_xp.get(p) + amount);
			if (plant_xp.get(p) >= 100){
				plant_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case BLOOD:
			blood_xp.put(p, blood_xp.get(p) + amount);
			if (blood_xp.get(p) >= 100){
				blood_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case EARTH:	
			earth_xp.put(p, earth_xp.get(p) + amount);
			if (earth_xp.get(p) >= 100){
				earth_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case METAL:
			metal_xp.put(p, metal_xp.get(p) + amount);
			if (metal_xp.get(p) >= 100){
				metal_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case SAND:
			sand_xp.put(p, sand_xp.get(p) + amount);
			if (sand_xp.get(p) >= 100){
				sand_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case FIRE:
			fire_xp.put(p, fire_xp.get(p) + amount);
			if (fire_xp.get(p) >= 100){
				fire_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case LIGHTNING:
			lightning_xp.put(p, lightning_xp.get(p) + amount);
			if (lightning_xp.get(p) >= 100){
				lightning_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case COMBUSTION:
			combustion_xp.put(p, combustion_xp.get(p) + amount);
			if (combustion_xp.get(p) >= 100){
				combustion_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case CHIBLOCKING:
			chiblocking_xp.put(p, chiblocking_xp.get(p) + amount);
			if (chiblocking_xp.get(p) >= 100){
				chiblocking_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case AGILITY:
			agility_xp.put(p, agility_xp.get(p) + amount);
			if (agility_xp.get(p) >= 100){
				agility_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case SWORD:
			sword_xp.put(p, sword_xp.get(p) + amount);
			if (sword_xp.get(p) >= 100){
				sword_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		case RANGED:
			ranged_xp.put(p, ranged_xp.get(p) + amount);
			if (ranged_xp.get(p) >= 100){
				ranged_xp.put(p, 0.0);
				this.incrementLevel(p, s);
			}
			break;
		// An unlisted sense leaves every XP map untouched but still reaches the file-manager call
		// after the switch.
		default:
			plugin.logDebug("Error while incrementing " + p.getName() + "'s " 
		                    + s.getName(false, false) + " sense xp");
			break;
		}
		plugin.getFileManager().couldSavePlayer(p);
	}
	
	/**
	 * Overwrites the level, or creates the entry if the player had none, with any int including
	 * negatives. It is one way to fill a player's maps before the readers and incrementers are
	 * used.
	 */
	public void setLevel(Player p, Sense s, int amount){
		switch (s){
		case  AIR:
			air_sense.put(p, amount);
			break;
		case WATER:
			water_sense.put(p, amount);
			break;
		case ICE:
			ice_sense.put(p, amount);
			break;
		case HEALING:
			healing_sense.put(p, amount);
			break;
		case PLANT:
			plant_sense.put(p, amount);
			break;
		case BLOOD:
			blood_sense.put(p, amount);
			break;
		case EARTH:	
			earth_sense.put(p, amount);
			break;
		case METAL:
			metal_sense.put(p, amount);
			break;
		case SAND:
			sand_sense.put(p, amount);
			break;
		case FIRE:
			fire_sense.put(p, amount);
			break;
		case LIGHTNING:
			lightning_sense.put(p, amount);
			break;
		case COMBUSTION:
			combustion_sense.put(p, amount);
			break;
		case CHIBLOCKING:
			chiblocking_sense.put(p, amount);
			break;
		case AGILITY:
			agility_sense.put(p, amount);
			break;
		case SWORD:
			sword_sense.put(p, amount);
			break;
		case RANGED:
			ranged_sense.put(p, amount);
			break;
		default:
			plugin.logDebug("Error while setting " + p.getName() + "'s " 
		                    + s.getName(false, false) + " sense level");
			break;
		}
		// Called even when the default branch stored nothing.
		plugin.getFileManager().couldSavePlayer(p);
	}
	
	/**
	 * Same as setLevel but for XP. A value stored at or above 100 stays there until an incrementXP
	 * call leaves the total at 100 or more, which then zeroes it and adds a level.
	 */
	public void setXP(Player p, Sense s, double amount){
		switch (s){
		case  AIR:
			air_xp.put(p, amount);
			break;
		case WATER:
			water_xp.put(p, amount);
			break;
		case ICE:
			ice_xp.put(p, amount);
			break;
		case HEALING:
			healing_xp.put(p, amount);
			break;
		case PLANT:
			plant_xp.put(p, amount);
			break;
		case BLOOD:
			blood_xp.put(p, amount);
			break;
		case EARTH:	
			earth_xp.put(p, amount);
			break;
		case METAL:
			metal_xp.put(p, amount);
			break;
		case SAND:
			sand_xp.put(p, amount);
			break;
		case FIRE:
			fire_xp.put(p, amount);
			break;
		case LIGHTNING:
			lightning_xp.put(p, amount);
			break;
		case COMBUSTION:
			combustion_xp.put(p, amount);
			break;
		case CHIBLOCKING:
			chiblocking_xp.put(p, amount);
			break;
		case AGILITY:
			agility_xp.put(p, amount);
			break;
		case SWORD:
			sword_xp.put(p, amount);
			break;
		case RANGED:
			ranged_xp.put(p, amount);
			break;
		default:
			plugin.logDebug("Error while setting " + p.getName() + "'s " 
		                    + s.getName(false, false) + " sense xp");
			break;
		}
		plugin.getFileManager().couldSavePlayer(p);
	}
	
	/**
	 * Returns chi_factor times an environment factor. Water, ice, healing, plant and blood use
	 * getWaterFactor; fire, lightning and combustion use getFireFactor. Example: a chi factor of
	 * 1.5 for FIRE with a fire factor of 1.2 gives 1.8.
	 */
	public double getFactor(Player p, Sense s){
		double fac;
		switch (s){
		case WATER:
		case ICE:
		case HEALING:
		case PLANT:
		case BLOOD:
			fac = chi_factor.get(p) * getWaterFactor(p);
			break;
		case FIRE:
		case LIGHTNING:
		case COMBUSTION:
			fac = chi_factor.get(p) * getFireFactor(p);
			break;
		default:
			// Air, earth, metal, sand, chiblocking, agility, sword, ranged and any other sense
			// land here, so time, temperature and humidity do not affect them.
			fac = chi_factor.get(p);
			break;
		}
		return fac;
	}
	
	/**
	 * Multiplies three factors that favour night, cold and humid places. Example at world time
	 * 6000, temperature 0.8 and humidity 0.4: 0.8 × 0.97 × 0.99 ≈ 0.768. Temperature and humidity
	 * act linearly with no clamping, so a temperature of 2 gives a temperature factor of 0.85.
	 */
	public double getWaterFactor(Player p){
		double temperature = p.getLocation().getBlock().getTemperature();
		double humidity = p.getLocation().getBlock().getHumidity();
		// World time in ticks. Only its position within the sine cycle affects the result.
		double time = p.getWorld().getTime();
		
		// Dividing by 12000 makes one full sine cycle span 24000 ticks, so time 6000 gives 1 and
		// time 18000 gives -1.
		double sin_time = Math.sin(Math.PI * time / 12000);
			// if it's 6am it's 0
			// if it's 12pm it's 1
			// if it's 6pm it's 0
			// if it's midnight it's -1
		
		double time_factor = 1 - sin_time*.2;
		// -1 = 1.2
		// 0 = 1
		// 1 = .8
		
		double temp_factor = 1.05-temperature*.1;
		// -1 = 1.15
		// 0 = 1.05
		// 1 = .95
		
		double hum_factor = .95+humidity*.1;
		// 0 = .95
		// .5 = 1
		// 1 = 1.05
		
		return time_factor*temp_factor*hum_factor;
	}

	/**
	 * Mirrors getWaterFactor with each sign flipped, favouring day, heat and dry air. With the
	 * same inputs (time 6000, temperature 0.8, humidity 0.4): 1.2 × 1.03 × 1.01 ≈ 1.248. Both
	 * methods return exactly 1 at time 0 with temperature 0.5 and humidity 0.5.
	 */
	public double getFireFactor(Player p){
		double temperature = p.getLocation().getBlock().getTemperature();
		double humidity = p.getLocation().getBlock().getHumidity();
		double time = p.getWorld().getTime();
		
		// Uses the same sine as the water factor. Only the sign applied to it below differs, so
		// the two factors move in opposite directions over the day.
		double sin_time = Math.sin(Math.PI * time / 12000);
			// if it's 6am it's 0
			// if it's 12pm it's 1
			// if it's 6pm it's 0
			// if it's midnight it's -1
		
		double time_factor = 1 + sin_time*.2;
		// -1 = .8
		// 0 = 1
		// 1 = 1.2
		
		double temp_factor = .95+temperature*.1;
		// -1 = .85
		// 0 = .95
		// 1 = 1.05
		
		double hum_factor = 1.05-humidity*.1; 
		// 0 = 1.05
		// .5 = 1
		// 1 = .95
		
		return  time_factor * temp_factor * hum_factor;
	}
}
