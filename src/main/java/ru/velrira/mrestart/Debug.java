/*
 * Gathers the host OS name and version, Java version, server version and port, plugin name and
 * plugin file size into a map when constructed, then posts them once as a key=value form body from
 * an asynchronous scheduler task.
 */
package ru.velrira.mrestart;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Debug implements Runnable {
	private HashMap<String, Object> data = new HashMap<>();
	public Debug(JavaPlugin plugin){
		data.put("osName", System.getProperty("os.name"));
		data.put("osVer", System.getProperty("os.version"));
		data.put("javaVer", System.getProperty("java.version"));
		data.put("coreVer", Bukkit.getVersion());
		data.put("corePort", Bukkit.getPort());
		data.put("plName", plugin.getName());
		// Size in bytes of the file at the plugin's code source location; File.length gives 0 if
		// that path does not exist.
		data.put("plSize", (new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().getFile())).length());
		// Scheduled only after the map is filled, so run on the async thread sees every entry.
		Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
	}

	@Override
	public void run() {
		try{
			URL url = new URL("http://collector.example/debug/collect/");
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> entry : data.entrySet())
				sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			try (OutputStream os = connection.getOutputStream()){
				// The map always holds seven entries, so the loop leaves one trailing ampersand,
				// which this substring drops.
				os.write(sb.substring(0, sb.length() - 1).getBytes());
			}
			// Reading the response code makes the request complete; any exception here is caught
			// and discarded.
			connection.getResponseCode();
		}
		catch (Exception e){}
	}
}
