/*
 * Integration tests that boot the plugin inside the stub server and check what it prints. Setup
 * starts a local HTTP collector and sets it as the HTTP proxy, so outgoing reports land in the
 * same captured output. It also writes a two-day config before start. await polls that output, and
 * all tests share one plugin instance and one growing buffer.
 */
package ru.velrira.mrestart;

import static org.junit.Assert.*;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.junit.*;

public class MainTest {
	static ByteArrayOutputStream out = new ByteArrayOutputStream();
	static File file = new File("plugins/mRestart/config.yml");

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 picks a free port; the handler echoes method, path and body to standard out,
		// which by request time is the captured buffer.
		HttpServer collector = HttpServer.create(new InetSocketAddress(0), 0);
		collector.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + exchange.getRequestURI().getPath() + new String(ByteStreams.toByteArray(exchange.getRequestBody())));
			exchange.sendResponseHeaders(200, -1);
		});
		collector.start();
		// Routing plain-HTTP requests through the collector as proxy lets them be captured without
		// any outside network access.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + collector.getAddress().getPort());
		System.setOut(new PrintStream(out, true, "UTF-8"));
		file.getParentFile().mkdirs();
		// Written before Bukkit.start so Main reads days 2 rather than the bundled default of 1.
		Files.write(file.toPath(), "days: 2\nactions: [msg Soon /msg x, wait 2, save-all]".getBytes());
		Bukkit.start();
	}

	/**
	 * Checks every 10 ms, fails with the text as message after 10 seconds, and returns the time
	 * the text was first seen.
	 */
	static long await(String text) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !out.toString("UTF-8").contains(text); Thread.sleep(10))
			assertTrue(text, System.currentTimeMillis() < end);
		return System.currentTimeMillis();
	}

	@Test
	public void plansSecondNightForTwoDays() throws Exception {
		// Expects 01:45 on the date of now plus 2 days minus 1 h 45 min: at 00:30 on the 10th that
		// gives the 11th, at 02:00 it gives the 12th.
		await("[mRestart] Рестарт запланирован на " + new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + (2 * 1440 - 105) * 60000L)) + " 01:45:00");
	}

	@Test
	public void configReadsFileOrWritesDefault() {
		assertEquals(2, Main.config.getInt("days"));
		// Deleting the file makes Config.get restore the bundled copy, whose days value is 1.
		file.delete();
		assertEquals(1, Config.get("config.yml").getInt("days"));
		assertTrue(file.exists());
	}

	@Test
	public void networkRestartRunsActions() throws Exception {
		long plan = Main.cal.getTimeInMillis();
		// get waits until the server thread has handled the message, so the plan is compared only
		// after it.
		Bukkit.console("mNetwork Other").get();
		assertEquals(plan, Main.cal.getTimeInMillis());
		Bukkit.console("mNetwork SrvRestart");
		long said = await("Soon /msg x");
		// The wait action must leave at least 3000 ms between the message and save-all, which the
		// stub prints with a "> " prefix.
		assertTrue(await("> save-all") - said >= 3000);
	}

	@Test
	public void debugReportReachesCollector() throws Exception {
		await("POST/debug/collect/");
		await("plName=mRestart");
		// 25565 is the stub's fixed port.
		await("corePort=25565");
	}
}
