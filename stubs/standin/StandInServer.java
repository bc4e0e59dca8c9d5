// Stand-in server, not Bukkit: loads the plug-in that plugin.yml names, as a server does, and drives it
// from console lines on standard input (see README for the lines).
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private record Registered(Plugin plugin, Listener listener, Method method) {
	}

	final PrintStream out;
	private final Logger log = Logger.getLogger("Minecraft");
	private final StandInWorld world;
	private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
	private final List<Registered> handlers = new ArrayList<>();
	/** Each declared name and alias, with its usage from plugin.yml. */
	private final Map<String, String> commands = new HashMap<>();
	private final CommandSender console = new CommandSender() {
	};
	private final String mainClass;
	private JavaPlugin plugin;

	public static void main(String[] args) throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		new StandInServer(out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Reads plugin.yml from the class path and sends the server's log to out. */
	@SuppressWarnings("unchecked")
	public StandInServer(PrintStream out) {
		this.out = out;
		world = new StandInWorld(out);
		for (Handler old : log.getHandlers())
			log.removeHandler(old);
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage()
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		mainClass = (String) description.get("main");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			String usage = (String) command.getValue().getOrDefault("usage", "/<command>");
			commands.put(command.getKey().toLowerCase(), usage);
			List<String> aliases = (List<String>) command.getValue().get("aliases");
			if (aliases != null)
				for (String alias : aliases)
					commands.put(alias.toLowerCase(), usage);
		}
	}

	/** Enables the plug-in, then takes console lines until stop or the end of input. */
	public void run(BufferedReader in) throws IOException {
		enable();
		String line;
		while ((line = in.readLine()) != null)
			if (!line(line))
				return;
		line("stop");
	}

	/** Creates the plug-in's main class, hands it this server and enables it. */
	public void enable() {
		try {
			plugin = (JavaPlugin) Class.forName(mainClass).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not load " + mainClass, e);
		}
		plugin.init(this);
		log.info("Enabling " + mainClass);
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			log.log(Level.SEVERE, "Error while enabling " + mainClass, e);
		}
	}

	private void disable() {
		log.info("Disabling " + mainClass);
		try {
			plugin.onDisable();
		} catch (RuntimeException e) {
			log.log(Level.SEVERE, "Error while disabling " + mainClass, e);
		}
		Plugin disabled = plugin;
		handlers.removeIf(registered -> registered.plugin() == disabled);
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
				StandInPlayer player = player(words[0].substring(0, words[0].length() - 1));
				command(player, player::sendMessage, line.substring(line.indexOf('/') + 1));
				return true;
			}
			switch (words[0]) {
			case "":
				break;
			case "join":
				if (online.containsKey(words[1].toLowerCase()))
					throw new IllegalArgumentException(words[1] + " is already online");
				StandInPlayer joining = new StandInPlayer(words[1], this, world.spawn());
				online.put(words[1].toLowerCase(), joining);
				log.info(words[1] + " joined the game");
				fire(new PlayerJoinEvent(joining));
				break;
			case "quit":
				StandInPlayer quitting = player(words[1]);
				fire(new PlayerQuitEvent(quitting));
				online.remove(words[1].toLowerCase());
				quitting.online = false;
				log.info(quitting.getName() + " left the game");
				break;
			case "op":
				player(words[1]).op = true;
				break;
			case "perm":
				player(words[1]).permissions.add(words[2]);
				break;
			case "look":
				StandInPlayer turning = player(words[1]);
				turning.location = new Location(world, turning.location.getX(), turning.location.getY(),
						turning.location.getZ(), Float.parseFloat(words[2]), Float.parseFloat(words[3]));
				fire(new PlayerMoveEvent(turning));
				break;
			case "swing":
				fire(new PlayerAnimationEvent(player(words[1]), PlayerAnimationType.ARM_SWING));
				break;
			case "slot":
				StandInPlayer holding = player(words[1]);
				int slot = Integer.parseInt(words[2]);
				if (slot < 0 || slot > 8)
					throw new IllegalArgumentException("slots run from 0 to 8");
				fire(new PlayerItemHeldEvent(holding, holding.slot, slot));
				holding.slot = slot;
				break;
			case "tp":
				StandInPlayer moving = player(words[1]);
				fire(new PlayerTeleportEvent(moving));
				moving.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), moving.location.getYaw(), moving.location.getPitch());
				break;
			case "fill":
				int[] at = Arrays.stream(words, 1, 7).mapToInt(Integer::parseInt).toArray();
				Material type = Material.valueOf(words[7].toUpperCase());
				for (int x = Math.min(at[0], at[3]); x <= Math.max(at[0], at[3]); x++)
					for (int y = Math.min(at[1], at[4]); y <= Math.max(at[1], at[4]); y++)
						for (int z = Math.min(at[2], at[5]); z <= Math.max(at[2], at[5]); z++)
							world.set(world.getBlockAt(x, y, z), type);
				break;
			case "reload":
				disable();
				enable();
				break;
			case "stop":
				disable();
				return false;
			default:
				command(console, log::info, line.trim());
			}
		} catch (IndexOutOfBoundsException e) {
			out.println("Too few words in: " + line + " (see README)");
		} catch (IllegalArgumentException e) {
			out.println(e.getMessage());
		}
		return true;
	}

	/**
	 * Hands a command to the plug-in only when plugin.yml declares its name or alias, and sends its
	 * usage when the plug-in returns false, as a server does.
	 */
	private void command(CommandSender sender, Consumer<String> reply, String typed) {
		String[] words = typed.split("\\s+");
		String usage = commands.get(words[0].toLowerCase());
		if (usage == null) {
			reply.accept("Unknown command: " + words[0]);
			return;
		}
		try {
			// A bare new Command() is passed, unlike Bukkit, which passes the PluginCommand
			// registered for that label.
			if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
				for (String line : usage.replace("<command>", words[0]).split("\n"))
					reply.accept(line);
		} catch (RuntimeException e) {
			log.log(Level.SEVERE, "Unhandled exception executing command '" + typed + "'", e);
		}
	}

	/** Each handler receives the events of its parameter's own class. */
	private void fire(Object event) {
		// Handlers run in registration order, with no EventPriority ordering or ignoreCancelled
		// check, unlike Bukkit, which sorts them by priority.
		for (Registered registered : new ArrayList<>(handlers)) {
			if (registered.method().getParameterTypes()[0] != event.getClass())
				continue;
			try {
				registered.method().invoke(registered.listener(), event);
			} catch (InvocationTargetException e) {
				log.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to "
						+ registered.listener().getClass().getSimpleName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = online.get(name.toLowerCase());
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	@Override
	public void registerEvents(Listener listener, Plugin owner) {
		// Only public methods are found, unlike Bukkit, which also registers declared non-public
		// handlers; the one parameter is not checked to be an Event.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Registered(owner, listener, method));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		StandInPlayer player = online.get(name.toLowerCase());
		if (player != null)
			return player;
		return new OfflinePlayer() {
			@Override
			public boolean isOnline() {
				return false;
			}

			@Override
			public Player getPlayer() {
				return null;
			}
		};
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public StandInWorld getWorld() {
		return world;
	}

	public Player getPlayer(String name) {
		return player(name);
	}
}
