package me.garrivik.Avatar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class FileManager
{
	public Avatar plugin;
	public FileManager(Avatar instance)
	{
		plugin = instance;
	}
	boolean keep_saving = false;
	int player_data_version = 2; // DO NOT EDIT
	public void loadPlayer(Player p)
	{
		String tech_name = p.getName().toLowerCase();
		String fname = "plugins/Avatar/playerdata/" + tech_name + ".bend";
		File target_file = new File(fname);

		if (!target_file.exists())
		{
			BenderType[] allowed_types =
						{
						BenderType.AIRBENDER, BenderType.WATERBENDER,
						BenderType.EARTHBENDER, BenderType.FIREBENDER
						};
			plugin.putBenderType(p, plugin.choose(allowed_types));
			BenderType type = plugin.getBenderType(p);
			
			Element el = Element.NONE;
			Element[] allowed_avatar_elements =
						{
						Element.AIR, Element.WATER, Element.EARTH, Element.FIRE
						};
			if (type == BenderType.AVATAR)
				el = plugin.choose(allowed_avatar_elements);
			else
				el = type.getElement();
			plugin.putElement(p, el);
			
			ChatColor chat = plugin.defaultChatColor();
			p.sendMessage(chat + "You are now " +
					type.getName(true, true, true) + chat + ".");
			p.sendMessage(chat + "Your element is " +
					el.getName(true, true) + chat + ".");
			for (Player other : plugin.getServer().getOnlinePlayers())
			{
				if (other != p)
				{
					other.sendMessage(ChatColor.WHITE + p.getName() + chat +
							" is now " + type.getName(true, true, true));
				}
			}
			plugin.logInfo(p.getName() + " is now " +
					type.getName(false, true, true));
			plugin.logInfo(p.getName() + "'s element is " +
					el.getName(false, true));
			
			plugin.playElementEffect(p.getLocation(), type);
			setupSense(p);
			
			savePlayer(p);
		}
		else
		{
			try (BufferedReader stream = createReadStream(fname))
			{
				int version = Integer.parseInt(stream.readLine());
				
				if (version >= 1)
				{
					BenderType type = BenderType.getByName(stream.readLine());
					Element el = Element.getByName(stream.readLine());
					plugin.putBenderType(p, type);
					plugin.logDebug("(loaded) " + p.getName() + " is " +
							type.getName(false, true, true));
					plugin.putElement(p, el);
					plugin.logDebug("(loaded) " + p.getName() +
							"'s element is " +
							el.getName(false, true));
				}
				if (version >= 2)
				{
					SenseManager stats = plugin.getSenseManager();
					
					for (Sense s : Sense.values())
					{
						if (s != Sense.UNKNOWN)
						{
							stats.setLevel(p, s, Integer.parseInt(stream.readLine()));
							stats.setXP(p, s, Double.parseDouble(stream.readLine()));
						}
					}
					plugin.logDebug("(loaded) " + p.getName() + "'s sense levels and xps"); 
				}
				else if (version < 2)
				{
					plugin.logExtremeDebug(p.getName() + "'s data is older than version 2, converting...");
					setupSense(p);
				}
			}
			catch (IOException e)
			{
				plugin.logExtremeDebug("Unexpected exception while loading " +
						p.getName() + "'s data");
			}
		}
		plugin.getSenseManager().chi_factor.put(p, 1.0);
		plugin.putLastBlock(p, p.getTargetBlock(null, 200));
		setupWater(p);
	}
	public void savePlayer(Player p)
	{
		BenderType type = plugin.getBenderType(p);
		Element el = plugin.getElement(p);
		String tech_name = p.getName().toLowerCase();
		String fname = "plugins/Avatar/playerdata/" + tech_name + ".bend";
		File target_file = new File(fname);
		
		if (!target_file.exists())
		{
			try
			{
				target_file.createNewFile();
			}
			catch (IOException e)
			{
				plugin.logWarning("Error while creating a file");
			}
		}
		PrintStream stream = createWriteStream(fname);
		
		stream.println(player_data_version); // version a player's data is
		stream.println(type.getName(false, true, false));
		plugin.logDebug("(saved) " + p.getName() + " is " +
				type.getName(false, true, true));
		stream.println(el.getName(false, true));
		plugin.logDebug("(saved) " + p.getName() + "'s element is " +
				el.getName(false, true));
		
		SenseManager stat = plugin.getSenseManager();
		for (Sense s : Sense.values())
		{
			if (s != Sense.UNKNOWN)
			{
				stream.println(stat.getLevel(p, s));
				stream.println(stat.getXP(p, s));
			}
		}
		plugin.logDebug("(saved) " + p.getName() + "'s sense levels and xps"); 
		
		stream.close();
	}
	public void couldSavePlayer(Player p)
	{
		if (getKeepSaving())
			savePlayer(p);
	}
	public boolean getKeepSaving()
	{
		return keep_saving;
	}
	public BufferedReader createReadStream(String filename)
	{
		BufferedReader din = null;
		try
		{
			din = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
		}
		catch (IOException e)
		{
			plugin.logWarning("Error while reading file " + filename);
		}
		
		return din;
	}
	public PrintStream createWriteStream(String filename)
	{
		PrintStream ps = null;
		try
		{
			ps = new PrintStream(new FileOutputStream(filename));
		}
		catch (IOException e)
		{
			plugin.logWarning("Error while writing file " + filename);
		}
		return ps;
	}
	public void setupSense(Player p)
	{
		plugin.logExtremeDebug("Setting up sense data for " + p.getName());
		SenseManager stats = plugin.getSenseManager();
		
		for (Sense s : Sense.values())
		{
			plugin.logExtremeDebug("Start of a for loop cycle");
			plugin.logExtremeDebug("Setting sense " + s.getName(false, true));
			if (s != Sense.UNKNOWN)
			{
				stats.setLevel(p, s, 1);
				stats.setXP(p, s, 0.0);
			}
			plugin.logExtremeDebug("End of a for loop cycle");
		}
		plugin.logInfo("Set initial levels and xps for " + p.getName());
	}
	public void setupWater(Player p)
	{
		plugin.getWaterManager().initWaterBulbs(p);
	}
}
