/*
 * Drives the plugin end to end through the stub server. Each test deletes the saved config and
 * loads the built classes into a new Server, with System.out redirected to a buffer. It then feeds
 * scripted console lines and checks the buffer. The buffer keeps growing within a test, so most
 * checks use contains or endsWith.
 */
package com.ellaren.wordfilter;

import static org.junit.Assert.*;

import com.ellaren.wordfilter.events.FilteredWordEvent;

import java.io.*;
import java.nio.file.*;
import java.util.Scanner;

import org.bukkit.*;
import org.bukkit.event.*;
import org.junit.*;

public class WordFilterTest implements Listener {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Path config = Path.of("target/WordFilter/config.yml");

	@Before
	public void start() throws Exception {
		Files.deleteIfExists(config);
		load();
	}

	private void load() throws Exception {
		System.setOut(new PrintStream(out, true));
		// A new Server replaces Bukkit's static server, so listeners from an earlier load are
		// dropped.
		new Server().load(new File("target/classes"));
	}

	// Al is an operator; colour codes show as ~.
	private String run(String lines) {
		Bukkit.getServer().console(new Scanner("op Al\n" + lines));
		return out.toString().replace('\u00A7', '~');
	}

	@Test
	public void operatorCommands() throws Exception {
		assertTrue(run("Al: /wordfilter").contains("~7(1.0) ~fCommand Help"));
		assertTrue(run("Al: /wordfilter version").contains("running 1.0 of"));
		assertTrue(run("Al: /wordfilter dev").contains("~aExampleDev"));
		Files.writeString(config, Files.readString(config).replace("&aReloaded", "&aRead"));
		assertTrue(run("Al: /wordfilter reload").contains("~aRead."));
	}

	@Test
	public void refusalsAndUsage() {
		assertTrue(run("Bo: /wordfilter").endsWith("[to Bo] ~8[~bWord~fFilter~8] ~cNo permission.\n"));
		// A line without a "name: " prefix runs as the console, which has no [to ...] prefix, so
		// the echoed command and the usage text end the output.
		assertTrue(run("wordfilter").endsWith("/wordfilter\n/wordfilter [reload|version|dev]\n"));
		assertTrue(run("Al: /wordfilter x").endsWith("[to Al] /wordfilter [reload|version|dev]\n"));
	}

	@EventHandler
	public void onFilteredWord(FilteredWordEvent event) {
		System.out.println(event.getWord() + " " + event.getPlayer().getName());
	}

	@Test
	public void chatFilter() {
		Bukkit.getPluginManager().registerEvents(this, WordFilter.getInstance());
		// The expected text puts the listener's line before the warning, reports the mixed-case
		// word in lower case, and has no <Bo> line, so the chat event was cancelled.
		assertEquals("badword Bo\n[to Bo] ~8[~bWord~fFilter~8] ~cBo, do not say ~fbadword~c.\nCONSOLE issued server command: /say Bo said badword\n", run("Bo: a BadWord b"));
		assertTrue(run("Bo: HI\nBo: hi there").endsWith("~fBo, say more than hi.\n<Bo> HI\n<Bo> hi there\n"));
	}

	@Test(timeout = 5000)
	public void updateCheck() throws Exception {
		assertTrue(check("2.0").contains("~a1.0 ~fwhile ~a2.0"));
		assertTrue(check("1.0").contains("No update"));
	}

	private String check(String version) throws Exception {
		Files.writeString(Path.of("target/version"), version);
		Files.writeString(config, "Options: {Update Checker: true, Update URL: 'file:target/version'}");
		out.reset();
		load();
		// Waits for the checker thread's console line, which must contain "update"; the 5000 ms
		// timeout ends an endless wait.
		while (!out.toString().contains("update")) {
			Thread.sleep(10);
		}
		return run("");
	}
}
