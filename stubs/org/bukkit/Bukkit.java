// Stand-in for the Bukkit API and server, for mRestart.
package org.bukkit;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.*;
import java.util.concurrent.*;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Bukkit {
	static Bukkit server = new Bukkit();
	static ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
	static List<Future<?>> tasks = new ArrayList<>();
	static Map<String, PluginMessageListener> channels = new HashMap<>();
	static JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		start();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			console(in.nextLine());
	}

	public static void start() throws Exception {
		plugin = (JavaPlugin) Class.forName((String) JavaPlugin.description.get("main")).newInstance();
		thread.submit(plugin::onEnable).get();
	}

	public static Future<?> console(String line) {
		return thread.submit(() -> dispatchCommand(server, line));
	}

	/**
	 * Fixed text here; Bukkit reports the running server's version.
	 */
	public static String getVersion() {
		return "stand-in";
	}

	/**
	 * Fixed here; Bukkit returns the configured server port.
	 */
	public static int getPort() {
		return 25565;
	}

	public static Bukkit getScheduler() {
		return server;
	}

	public static Bukkit getMessenger() {
		return server;
	}

	public static Bukkit getConsoleSender() {
		return server;
	}

	public static void broadcastMessage(String message) {
		server.sendMessage(message);
	}

	/**
	 * Unlike Bukkit, a first word naming a registered channel delivers the rest as a writeUTF
	 * payload with a null player, and other unknown commands are only printed.
	 */
	public static void dispatchCommand(Bukkit sender, String command) {
		String[] words = command.split(" ", 2);
		if (channels.containsKey(words[0])) {
			ByteArrayDataOutput out = ByteStreams.newDataOutput();
			out.writeUTF(words[1]);
			channels.get(words[0]).onPluginMessageReceived(words[0], null, out.toByteArray());
		} else if (command.equals("stop")) {
			plugin.onDisable();
			System.exit(0);
		} else System.out.println("> " + command);
	}

	public void sendMessage(String message) {
		System.out.println(message.replaceAll("§.", ""));
	}

	public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
		channels.put(channel, listener);
	}

	public Task runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(thread.scheduleWithFixedDelay(task, delay * 50, period * 50, TimeUnit.MILLISECONDS));
		return new Task();
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		new Thread(task).start();
	}

	public void cancelTask(int id) {
		tasks.get(id).cancel(false);
	}

	public static class Task {
		private final int id = tasks.size() - 1;

		public int getTaskId() {
			return id;
		}
	}
}
