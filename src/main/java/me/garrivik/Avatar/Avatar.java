/*
 * Runs the Avatar plugin on a Bukkit server. It keeps each online player's bender type, element
 * and last targeted block in maps keyed by Player, and other code reaches that state through the
 * setters, the put/remove helpers and clearData. The constructor builds the managers and
 * listeners, and onEnable registers them, creates the data folders and asks the FileManager to
 * load every online player. onDisable saves and clears each player that has a bender type.
 * Commands arrive through onCommand and split into a player path, which checks avatar.*
 * permissions and asks the FileManager to save changes, and a console path with no permission
 * checks.
 */
package me.garrivik.Avatar;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Acts as both the plugin and a listener, so onPlayerMoving is picked up by the
 * registerEvents(this, this) call in onEnable.
 */
public class Avatar extends JavaPlugin implements Listener {

	public Avatar plugin;
	
	/**
	 * Writes through the server logger named Minecraft; every log helper below prefixes messages
	 * with "Avatar | " so they can be told apart.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * Switches read by the log helpers. Only extreme debug starts off, which keeps the per-move
	 * messages in onPlayerMoving silent.
	 */
	boolean info_enabled = true;
	boolean debug_enabled = true;
	boolean warnings_enabled = true;
	boolean extreme_debug_enabled = false;
	/**
	 * Colour put in front of plain chat replies and returned by defaultChatColor.
	 */
	ChatColor default_chat_color = ChatColor.GRAY;
	
	public FileManager fm;
	public SenseManager sm;
	public MyPlayerLoginListener playerLoginListener;
	public MyPlayerQuitListener playerQuitListener;
	public MyPlayerArmListener playerArmListener;
	public MyPlayerItemHeldListener playerItemHeldListener;
	public MyPlayerTeleportListener playerTeleportListener;
	public WaterManager wm;
	
	/**
	 * Per-player state keyed by the Player object. A player counts as having data only when
	 * present in benders; see existsData and onDisable.
	 */
	HashMap<Player, BenderType> benders = new HashMap<Player, BenderType>();
	HashMap<Player, Element> elements = new HashMap<Player, Element>();
	
	/**
	 * Block each player last looked at, refreshed on move events.
	 */
	HashMap<Player, Block> last_block = new HashMap<Player, Block>();
	
	/**
	 * Managers and listeners are built here, before onEnable, so each receives this plugin; they
	 * are only hooked into the server later by onEnable.
	 */
	public Avatar() {
		fm = new FileManager(this);
		sm = new SenseManager(this);
		playerLoginListener = new MyPlayerLoginListener(this);
		playerQuitListener = new MyPlayerQuitListener(this);
		playerArmListener = new MyPlayerArmListener(this);
		playerItemHeldListener = new MyPlayerItemHeldListener(this);
		playerTeleportListener = new MyPlayerTeleportListener(this);
		wm = new WaterManager(this);
	}
	
	public void onEnable() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this.playerLoginListener, this);
		pm.registerEvents(this.playerQuitListener,  this);
		pm.registerEvents(this.playerArmListener, this);
		pm.registerEvents(this.playerItemHeldListener, this);
		pm.registerEvents(this.playerTeleportListener, this);
		pm.registerEvents(this, this);
			

		// Creates the plugin folder and its playerdata subfolder, relative to the server's working
		// directory, before any player is loaded below.
		File main_dirs = new File("plugins/Avatar");
		if (!main_dirs.exists()) {
			logInfo("Creating folder " + main_dirs.getPath());
			main_dirs.mkdirs();
		}

		main_dirs = new File("plugins/Avatar/playerdata");
		if (!main_dirs.exists()) {
			logInfo("Creating folder " + main_dirs.getPath());
			main_dirs.mkdirs();
		}

		// Loads players who are already online, which covers a reload while people are connected,
		// since no login event fires for them.
		for (Player p : getServer().getOnlinePlayers()) {
			fm.loadPlayer(p);
		}
	}//end onEnable

	public void onDisable() {
		// Only players with a bender type are saved and then cleared; anyone without one just gets
		// a warning.
		for (Player p : getServer().getOnlinePlayers()) {
			if (benders.containsKey(p)) {
				fm.savePlayer(p);
				clearData(p);
			} else {
				logWarning(p.getName() + " had no data when server stopped");
			}
		}

	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMoving(PlayerMoveEvent event) {
		Player p = event.getPlayer();
		logExtremeDebug(p.getName() + " moved");
		// Looks up to 200 blocks along the player's line of sight. The != compares object
		// identity, so the map is rewritten whenever a different Block object comes back; on a
		// player's first move old_b is null and the block is always stored.
		Block new_b = p.getTargetBlock(null, 200);
		Block old_b = last_block.get(p);
		if (new_b != old_b) {
			logExtremeDebug(p.getName() + " moved and changed target block");
			last_block.remove(p);
			last_block.put(p, new_b);
		}
		// Bulb updates run only for players that canWaterbend accepts, which also requires
		// operator status, and only while the WaterManager reports a bulb for them.
		if (canWaterbend(p) && wm.hasWaterBulb(p)) {
			wm.updateWaterBulb(p);
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		
		
		
		
		// Players go through the permission-checked path, and every other sender, such as the
		// console, through readConsoleCommand. Returning true in every case means Bukkit never
		// prints the command's usage text.
		if (sender instanceof Player) readCommand((Player) sender, commandLabel, args);
		else readConsoleCommand(commandLabel, args);
		
		return true;
	}
	
	/**
	 * Handles benders, element, elements and type/bendertype for a player. Each command is a
	 * separate if, and since the label matches at most one of them, only one block runs; an
	 * unknown label does nothing. Operators pass every permission check.
	 */
	public void readCommand(Player player, String command, String[] arguments) {
		ChatColor chat = defaultChatColor();
		if (command.equalsIgnoreCase("benders")) {
			if (player.hasPermission("avatar.benders") || player.isOp()) {
				player.sendMessage(chat + "--- All benders ---");
				// Lists every player in benders; Avatars also get their element appended in
				// brackets after the type.
				Set<Map.Entry<Player, BenderType>> s = benders.entrySet();
				Iterator<Map.Entry<Player, BenderType>> i = s.iterator();
				while (i.hasNext()) {
					Map.Entry<Player, BenderType> entry = i.next();
					String name = entry.getKey().getName();
					BenderType type = entry.getValue();
					String avatar_addition = "";
					if (type == BenderType.AVATAR) avatar_addition = chat + " (" + getElement(entry.getKey()).getName(true, false) + chat + ")";
					player.sendMessage(chat + name + " - " + type.getName(true, false, false) + avatar_addition);
				}
			} else {
				noPermission(player);
			}
		}//end if benders
		
		if (command.equalsIgnoreCase("element")) {
			// Zero or more than two arguments is treated as a request for help. The lines shown
			// depend on which see and change permissions the player holds, and with no arguments
			// the player's own element is also shown.
			if (arguments.length == 0 || arguments.length > 2) {
				if (player.hasPermission("avatar.element.see.other") || player.isOp()) player.sendMessage(commandHelp("element <player>", "See a player's element", true));
				else if (arguments.length > 2 && player.hasPermission("avatar.element.see.self")) player.sendMessage(commandHelp("element", "See your element", true));
				if (player.hasPermission("avatar.element.change.other") || player.isOp()) player.sendMessage(commandHelp("element <player> [new element]", "Change a player's element", true));
				else if (player.hasPermission("avatar.element.change.self")) player.sendMessage(commandHelp("element " + player.getName() + " [new element]", "Change your element", true));
				if (arguments.length==0 && (player.hasPermission("avatar.element.see.self") || player.isOp())) player.sendMessage(chat + "Your element is " + getElement(player).getName(true, true));
				// The empty branch means nothing more is sent when any element permission is held;
				// noPermission only fires when the player holds none of them.
				if (player.hasPermission("avatar.element.see.self") || player.hasPermission("avatar.element.see.other") || player.hasPermission("avatar.element.change.self") || player.hasPermission("avatar.element.change.other") || player.isOp()) {}
				else noPermission(player);
			} else {
				if (player.hasPermission("avatar.element.see.self") || player.hasPermission("avatar.element.see.other") || player.hasPermission("avatar.element.change.self") || player.hasPermission("avatar.element.change.other") || player.isOp()) {
					// Looking the name up as an offline player still yields an object for an
					// absent name. isOnline then decides between acting on the live Player and
					// replying that the name is not online.
					OfflinePlayer offline_target = getServer().getOfflinePlayer(arguments[0]);
					if (offline_target.isOnline()) {
						Player target = offline_target.getPlayer();
						// With one argument, see.other or op may view anyone, while see.self only
						// works when the name resolves to the sender.
						if (arguments.length == 1) {
							if (player.hasPermission("avatar.element.see.other") || player.isOp()) {
								player.sendMessage(chat + "The element of " + target.getName() + chat + " is " + getElement(target).getName(true, true));
							} else if (player.hasPermission("avatar.element.see.self") && target == player) {
								player.sendMessage(chat + "Your element is " + getElement(player).getName(true, true));
							} else noPermission(player);
						}//end if correct amount of element arguments
						if (arguments.length == 2) {
							if (player.hasPermission("avatar.element.change.other") || player.hasPermission("avatar.element.change.self") || player.isOp()) {
								// The name is parsed before the specific change permission is
								// weighed, so an invalid element is reported even to players
								// limited to change.self.
								Element el = Element.getByName(arguments[1]);
								if (el == Element.UNKNOWN) {
									player.sendMessage(chat + arguments[1] + " is not an element");
								} else if (player.hasPermission("avatar.element.change.other") || player.isOp()) {
									setElement(target, el);
									fm.couldSavePlayer(target);
									if (target != player) player.sendMessage(chat + "The element of " + target.getName() + chat + " is now " + el.getName(true, true));
									target.sendMessage(chat + "Your element is now " + el.getName(true, true));
									if (target == player) logInfo(player.getName() + " set his/her element to " + el.getName(false, true));
									else logInfo(player.getName() + " set " + target.getName() + "'s element to " + el.getName(false, true));
								} else if (player.hasPermission("avatar.element.change.self") && target == player) {
									setElement(player, el);
									fm.couldSavePlayer(player);
									player.sendMessage(chat + "Your element is now " + el.getName(true, true));
									logInfo(player.getName() + " set his/her element to " + el.getName(false, true));
								} else {
									player.sendMessage(commandHelp("element " + player.getName() + " [new element]", "Change your element", true));
								}
							} else {
								// Players with no change permission who still gave two arguments
								// get the see help instead.
								if (player.hasPermission("avatar.element.see.other")) player.sendMessage(commandHelp("element <player>", "See a players element", true));
								else if (player.hasPermission("avatar.element.see.self")) player.sendMessage(commandHelp("element", "See your element", true));
								else noPermission(player);
							}
						}//end if correct amount of element arguments
					} else {	
						// For a name that is not online, that reply goes only to those who could
						// have viewed or changed the player; others get noPermission.
						if (arguments.length == 1) {
							if (player.hasPermission("avatar.element.see.other") || player.isOp()) player.sendMessage(chat + arguments[0] + chat + " is not online");
							else noPermission(player);
						}//end if correct amount of element arguments
						if (arguments.length == 2) {
							if (player.hasPermission("avatar.element.change.other") || player.isOp()) player.sendMessage(chat + arguments[0] + chat + " is not online");
							else noPermission(player);
						}//end if correct amount of element arguments
					}//end if online
				} else noPermission(player);//end if permission to have elements
			}//end if correct amount of element command arguments
		}//end if element
		
		// Lists the four bending elements plus NONE in coloured form; UNKNOWN is left out.
		if (command.equalsIgnoreCase("elements")) {
			if (player.hasPermission("avatar.elements") || player.isOp()) {
				player.sendMessage(chat + "--- Elements ---");
				player.sendMessage(Element.AIR.getName(true, false));
				player.sendMessage(Element.WATER.getName(true, false));
				player.sendMessage(Element.EARTH.getName(true, false));
				player.sendMessage(Element.FIRE.getName(true, false));
				player.sendMessage(Element.NONE.getName(true, false));
			} else {
				noPermission(player);
			}
		}
		
		// Mirrors the element command, using avatar.type.* permissions and BenderType values, and
		// accepts bendertype as an alias.
		if (command.equalsIgnoreCase("type") || command.equalsIgnoreCase("bendertype")) {
			if (arguments.length == 0 || arguments.length > 2) {
				if (player.hasPermission("avatar.type.see.other") || player.isOp()) player.sendMessage(commandHelp("type <player>", "See a player's bender type", true));
				else if (arguments.length > 2 && player.hasPermission("avatar.type.see.self")) player.sendMessage(commandHelp("type", "See your bender type", true));
				if (player.hasPermission("avatar.type.change.other") || player.isOp()) player.sendMessage(commandHelp("type <player> [new bender type]", "Change a player's bender type", true));
				else if (player.hasPermission("avatar.type.change.self")) player.sendMessage(commandHelp("type " + player.getName() + " [new bender type]", "Change your bender type", true));
				if (arguments.length==0 && (player.hasPermission("avatar.type.see.self") || player.isOp())) player.sendMessage(chat + "You are " + getBenderType(player).getName(true, true, true));
				if (player.hasPermission("avatar.type.see.self") || player.hasPermission("avatar.type.see.other") || player.hasPermission("avatar.type.change.self") || player.hasPermission("avatar.type.change.other") || player.isOp()) {}
				else noPermission(player);
			} else {
				if (player.hasPermission("avatar.type.see.self") || player.hasPermission("avatar.type.see.other") || player.hasPermission("avatar.type.change.self") || player.hasPermission("avatar.type.change.other") || player.isOp()) {
					OfflinePlayer offline_target = getServer().getOfflinePlayer(arguments[0]);
					if (offline_target.isOnline()) {
						Player target = offline_target.getPlayer();
						if (arguments.length == 1) {
							if (player.hasPermission("avatar.type.see.other") || player.isOp()) {
								player.sendMessage(chat + target.getName() + chat + " is " + getBenderType(target).getName(true, true, true));
							} else if (player.hasPermission("avatar.type.see.self") && target == player) {
								player.sendMessage(chat + "You are " + getBenderType(player).getName(true, true, true));
							} else noPermission(player);
						}//end if correct amount of type arguments
						// Two arguments change the type, with the same order of checks as the
						// element command: validate the name, then change.other or op, then
						// change.self on oneself.
						if (arguments.length == 2) {
							if (player.hasPermission("avatar.type.change.other") || player.hasPermission("avatar.type.change.self") || player.isOp()) {
								BenderType type = BenderType.getByName(arguments[1]);
								if (type == BenderType.UNKNOWN) {
									player.sendMessage(chat + arguments[1] + chat + " is not a bender type");
								} else if (player.hasPermission("avatar.type.change.other") || player.isOp()) {
									setBenderType(target, type);
									fm.couldSavePlayer(target);
									if (target != player) player.sendMessage(chat + target.getName() + chat + " is now " + type.getName(true, true, true));
									target.sendMessage(chat + "You are now " + type.getName(true, true, true));
									// A type change made with change.other or op also plays the
									// type's particle burst at the target; the change.self branch
									// below does not.
									playElementEffect(target.getLocation(), type);
									if (target == player) logInfo(player.getName() + " made himself/herself " + type.getName(false, true, true));
									else logInfo(player.getName() + " made " + target.getName() + " " + type.getName(false, true, true));
								} else if (player.hasPermission("avatar.type.change.self") && target == player) {
									setBenderType(player, type);
									fm.couldSavePlayer(player);
									player.sendMessage(chat + "You are now " + type.getName(true, true, true));
									logInfo(player.getName() + " made himself/herself " + type.getName(false, true, true));
								} else {
									player.sendMessage(commandHelp("type " + player.getName() + " [new bender type]", "Change your bender type", true));
								}
							} else {
								if (player.hasPermission("avatar.type.see.other")) player.sendMessage(commandHelp("type <player>", "See a player's bender type", true));
								else if (player.hasPermission("avatar.type.see.self")) player.sendMessage(commandHelp("type", "See your bender type", true));
								else noPermission(player);
							}
						}//end if correct amount of type arguments
					} else {
						if (arguments.length == 1) {
							if (player.hasPermission("avatar.type.see.other") || player.isOp()) player.sendMessage(chat + arguments[0] + chat + " is not online");
							else noPermission(player);
						}//end if correct amount of type arguments
						if (arguments.length == 2) {
							if (player.hasPermission("avatar.type.change.other") || player.isOp()) player.sendMessage(chat + arguments[0] + chat + " is not online");
							else noPermission(player);
						}//end if correct amount of type arguments
					}//end if online
				} else noPermission(player);//end if permission to have bender types
			}//end if correct amount of type command arguments
		}//end if type
		
	}//end readCommand
	
	/**
	 * Console version of the commands, without permission checks. Replies go to the server log
	 * through logMessage, while targets still receive chat messages.
	 */
	public void readConsoleCommand(String command, String[] arguments) {
		ChatColor chat = defaultChatColor();
		
		// see needs at least one argument and logs the yaw and pitch of that player; a name that
		// is not online produces no output.
		if (command.equalsIgnoreCase("see") && arguments.length>=1)
		{
			OfflinePlayer offline_guy = getServer().getOfflinePlayer(arguments[0]);
			if (offline_guy.isOnline()) {
				Player guy = offline_guy.getPlayer();
				logInfo(guy.getName() + "'s Yaw: " + guy.getLocation().getYaw());
				logInfo(guy.getName() + "'s Pitch: " + guy.getLocation().getPitch());
			}
		}
		
		if (command.equalsIgnoreCase("benders")) {
			logMessage("--- All benders ---");
			Set<Map.Entry<Player, BenderType>> s = benders.entrySet();
			Iterator<Map.Entry<Player, BenderType>> i = s.iterator();
			while (i.hasNext()) {
				Map.Entry<Player, BenderType> entry = i.next();
				String name = entry.getKey().getName();
				BenderType type = entry.getValue();
				String avatar_addition = "";
				if (type == BenderType.AVATAR) avatar_addition = " (" + getElement(entry.getKey()).getName(true, false) + ")";
				// Unlike the player listing, the type is added by string concatenation, so its
				// toString form appears rather than getName.
				logMessage(name + " - " + type + avatar_addition);
			}
		}
		
		if (command.equalsIgnoreCase("element")) {
			if (arguments.length == 0 || arguments.length > 2) {
				logMessage("/element <player> - See a player's element");
				logMessage("/element <player> [new element] - Change a player's element");
			} else {
				OfflinePlayer offline_target = getServer().getOfflinePlayer(arguments[0]);
				if (offline_target.isOnline()) {
					Player target = offline_target.getPlayer();
					if (arguments.length == 1) logMessage("The element of " + target.getName() + " is " + getElement(target).getName(false, true));
					if (arguments.length == 2) {
						Element el = Element.getByName(arguments[1]);
						if (el == Element.UNKNOWN) {
							logMessage(arguments[1] + " is not an element");
						} else {
							// Sets the element, logs the result and tells the target in chat.
							setElement(target, el);
							logMessage("The element of " + target.getName() + " is now " + el.getName(false, true));
							target.sendMessage(chat + "Your element is now " + el.getName(true, true));
						}
					}//end if 2 element arguments
				} else {
					logMessage(arguments[0] + " is not online");
				}//end if online
			}//end if correct amount of element command arguments
		}//end if element
		
		if (command.equalsIgnoreCase("elements")) {
			logMessage("--- Elements ---");
			// Plain names are logged here rather than Element.getName output.
			logMessage("Air");
			logMessage("Water");
			logMessage("Earth");
			logMessage("Fire");
			logMessage("None");
		}
		
		if (command.equalsIgnoreCase("type") || command.equalsIgnoreCase("bendertype")) {
			if (arguments.length == 0 || arguments.length > 2) {
				logMessage("/type <player> - See a player's bender type");
				logMessage("/type <player> [new bender type] - Change a player's bender type");
			} else {
				OfflinePlayer offline_target = getServer().getOfflinePlayer(arguments[0]);
				if (offline_target.isOnline()) {
					Player target = offline_target.getPlayer();
					if (arguments.length == 1) {
						logMessage(target.getName() + " is " + getBenderType(target).getName(false, true, true));
					}//end if correct amount of type arguments
					if (arguments.length == 2) {
						BenderType type = BenderType.getByName(arguments[1]);
						if (type == BenderType.UNKNOWN) {
							// An unknown type logs the change syntax before the error. A name that
							// is not online, below, logs both syntax lines before saying so.
							logMessage("/type <player> [new bender type] - Change a player's bender type");
							logMessage(arguments[1] + " is not a bender type");
						} else {
							setBenderType(target, type);
							logMessage(target.getName() + " is now " + type.getName(false, true, true));
							target.sendMessage(chat + "You are now " + type.getName(true, true, true));
							playElementEffect(target.getLocation(), type);
						}
					}//end if correct amount of type arguments
				} else {
					logMessage("/type <player> - See a player's bender type");
					logMessage("/type <player> [new bender type] - Change a player's bender type");
					logMessage(arguments[0] + " is not online");
				}//end if online
			}//end if correct amount of type command arguments
		}//end if type
		
	}//end readConsoleCommand
	
	/**
	 * Callers such as the can*bend checks and the listings rely on UNKNOWN, never null, coming
	 * back.
	 */
	public BenderType getBenderType(Player player) {
		BenderType type = benders.get(player); // If player has bending then type will be the bender type, if not it will be null
		if (type == null) return BenderType.UNKNOWN; // If player isn't a bender
		else return type;
	}// end getBenderType

	/**
	 * Same as getBenderType but for elements: a player missing from the map gets UNKNOWN.
	 */
	public Element getElement(Player player) {
		Element el = elements.get(player);
		if (el == null) return Element.UNKNOWN; // If player has no element
		else return el;
	}// end getElement

	/**
	 * AIRBENDER and AVATAR both pass; UNKNOWN and every other type fail.
	 */
	public boolean canAirbend(Player player) {
		BenderType type = getBenderType(player);
		if (type == BenderType.AIRBENDER || type == BenderType.AVATAR) return true;
		else return false;
	}// end canAirbend
	
	/**
	 * Unlike the other checks, this also requires operator status. A non-op WATERBENDER or AVATAR
	 * gets false, which in turn keeps onPlayerMoving from updating their water bulb.
	 */
	public boolean canWaterbend(Player player) {
		BenderType type = getBenderType(player);
		if ((type == BenderType.WATERBENDER || type == BenderType.AVATAR) && player.isOp()) return true;
		else return false;
	}// end canWaterbend
	
	public boolean canEarthbend(Player player) {
		BenderType type = getBenderType(player);
		if (type == BenderType.EARTHBENDER || type == BenderType.AVATAR) return true;
		else return false;
	}// end canEarthbend
	
	public boolean canFirebend(Player player) {
		BenderType type = getBenderType(player);
		if (type == BenderType.FIREBENDER || type == BenderType.AVATAR) return true;
		else return false;
	}// end canFirebend
	
	/**
	 * Only AVATAR can energybend.
	 */
	public boolean canEnergybend(Player player) {
		BenderType type = getBenderType(player);
		if (type == BenderType.AVATAR) return true;
		else return false;
	}// end canEnergybend
	
	/**
	 * Replaces any earlier type for the player.
	 */
	public void setBenderType(Player player, BenderType type) {
		benders.remove(player);
		benders.put(player, type);
	}

	public void setElement(Player player, Element el) {
		elements.remove(player);
		elements.put(player, el);
	}

	/**
	 * For AVATAR all four conditions hold, so four potion-break bursts play at the same spot; each
	 * single-element type plays one, and UNKNOWN plays none. The potion type's id is passed as the
	 * effect's data value, which picks each burst's look.
	 */
	public void playElementEffect(Location loc, BenderType type) {
		logExtremeDebug("Playing " + type + " effect");
		if (type == BenderType.AIRBENDER || type == BenderType.AVATAR)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.INVISIBILITY.getId());
		if (type == BenderType.WATERBENDER || type == BenderType.AVATAR)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.WATER_BREATHING.getId());
		if (type == BenderType.EARTHBENDER || type == BenderType.AVATAR)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.SLOW_DIGGING.getId());
		if (type == BenderType.FIREBENDER || type == BenderType.AVATAR)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.FIRE_RESISTANCE.getId());
	}
	
	/**
	 * Element variant with one burst per element; NONE and UNKNOWN match no branch and play
	 * nothing.
	 */
	public void playElementEffect(Location loc, Element el) {
		logExtremeDebug("Playing " + el + " effect");
		if (el == Element.AIR)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.INVISIBILITY.getId());
		if (el == Element.WATER)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.WATER_BREATHING.getId());
		if (el == Element.EARTH)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.SLOW_DIGGING.getId());
		if (el == Element.FIRE)
			loc.getWorld().playEffect(loc, Effect.POTION_BREAK, PotionEffectType.FIRE_RESISTANCE.getId());
	}
	
	public FileManager getFileManager() {
		return fm;
	}

	public SenseManager getSenseManager() {
		return sm;
	}

	public WaterManager getWaterManager() {
		return wm;
	}
	
	/**
	 * Always writes at INFO level regardless of the switches; the filtered helpers below route
	 * through it.
	 */
	public void logMessage(String msg) {
		logger.info("Avatar | " + msg);
	}// end logMessage

	public void logInfo(String msg) {
		if (getInfoEnabled()) logMessage(msg);
	}// end logInfo

	public void logDebug(String msg) {
		if (getDebugEnabled()) logMessage(msg);
	}// end logDebug

	/**
	 * Warnings go to WARNING level with the same prefix but are gated by warnings_enabled.
	 */
	public void logWarning(String msg) {
		if (getWarningsEnabled()) logger.warning("Avatar | " + msg);
	}// end logWarning

	public void logExtremeDebug(String msg) {
		if (getExtremeDebugEnabled()) logMessage(msg);
	}// end logExtremeDebug

	public boolean getInfoEnabled() {
		return info_enabled;
	}// end getInfoEnabled

	public boolean getDebugEnabled() {
		return debug_enabled;
	}// end getDebugEnabled

	public boolean getWarningsEnabled() {
		return warnings_enabled;
	}// end getWarningsEnabled

	public boolean getExtremeDebugEnabled() {
		return extreme_debug_enabled;
	}// end getExtremeDebugEnabled
	
	/**
	 * Map writes used alongside the setters; put replaces an earlier value for the same player.
	 */
	public void putElement(Player p, Element data) {
		elements.put(p, data);
	}// end putElement

	public void putBenderType(Player p, BenderType data) {
		benders.put(p, data);
	}// end putBenderType

	public void putLastBlock(Player p, Block data) {
		last_block.put(p, data);
	}// end putLastBlock

	public void removeElement(Player p) {
		elements.remove(p);
	}// end removeElement

	public void removeBenderType(Player p) {
		benders.remove(p);
	}// end removeBenderType

	public void removeLastBlock(Player p) {
		last_block.remove(p);
	}// end removeLastBlock

	/**
	 * Drops all per-player state, including the WaterManager's bulbs. onDisable calls it only
	 * after saving, so data is written before it is cleared.
	 */
	public void clearData(Player p) {
		elements.remove(p);
		benders.remove(p);
		last_block.remove(p);
		wm.unloadWaterBulbs(p);
	}// end clearData

	/**
	 * A player counts as having data when a bender type is stored, whatever the element map holds.
	 */
	public boolean existsData(Player p) {
		return benders.containsKey(p);
	}// end existsData
	
	public ChatColor defaultChatColor() {
		return default_chat_color;
	}//end defaultChatColor()

	/**
	 * With colour the line reads grey "/syntax", dark grey " - ", then white help text. For
	 * example, commandHelp("elements", "List elements", true) wraps /elements and List elements in
	 * those three colours; without colour it is "/elements - List elements".
	 */
	public String commandHelp(String syntax, String help, boolean colored) {
		if (colored) return ChatColor.GRAY + "/" + syntax + ChatColor.DARK_GRAY + " - " + ChatColor.WHITE + help;
		else return "/" + syntax + " - " + help;
	}//end commandHelp

	public void noPermission(Player player) {
		player.sendMessage(defaultChatColor() + "You don't have permission to do that.");
	}//end noPermission
	
	/**
	 * Math.random is in [0, 1), so multiplying by the length and flooring gives an index from 0 to
	 * length - 1. For a length of 4, a draw of 0.99 gives 3.96 and index 3. An empty array throws
	 * ArrayIndexOutOfBoundsException because index 0 is used.
	 */
	public byte choose(byte[] list) {
		return list[(int)(Math.floor(Math.random() * (list.length)))];
	}//end choose
	
	/**
	 * Same uniform pick for bender types.
	 */
	public BenderType choose(BenderType[] list) {
		return list[(int)(Math.floor(Math.random() * (list.length)))];
	}//end choose
	
	/**
	 * Same uniform pick for elements.
	 */
	public Element choose(Element[] list) {
		return list[(int)(Math.floor(Math.random() * (list.length)))];
	}//end choose
	
}
