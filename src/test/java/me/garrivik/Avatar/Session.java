package me.garrivik.Avatar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;

import standin.StandInServer;

/**
 * The stand-in server with the plug-in loaded, as the README's start command runs it, in the tests'
 * scratch working folder. Colour codes are left out of what it returns.
 */
class Session {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final StandInServer server = new StandInServer(new PrintStream(bytes, true, StandardCharsets.UTF_8));
	private int seen;

	Session() {
		server.enable();
	}

	/** Removes what earlier runs left in plugins/. */
	static void clean() {
		delete(new File("plugins"));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** Runs the console lines and gives what they printed. */
	String run(String... lines) {
		for (String line : lines)
			server.line(line);
		String all = bytes.toString(StandardCharsets.UTF_8);
		String output = all.substring(seen);
		seen = all.length();
		return output.replaceAll("\u00a7.", "");
	}

	Avatar plugin() {
		return (Avatar) server.getPlugin();
	}

	Player player(String name) {
		return server.getPlayer(name);
	}
}
