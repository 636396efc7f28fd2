/*
 * Helpers for the tests: run starts the launcher in a child JVM on the test's class path and game
 * directory, and the config helpers locate and prewrite the settings file that the game reads.
 */
package com.evvivel.playeroutline;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Runs the launcher in a fresh JVM on the given input lines and returns what it printed. */
final class Game {
	/**
	 * 77 is GLFW's code for the M key.
	 */
	static final String MENU = "key 77";
	/**
	 * Left clicks inside the outlines button (359..495 by 222..244) and inside the distance button
	 * below it (252..274).
	 */
	static final String TOGGLE = "click 400 230 0";
	static final String DISTANCE = "click 400 260 0";

	static String run(Path gameDir, String... lines) throws IOException {
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "launcher.Launcher", "--gameDir", gameDir.toString())
			.redirectErrorStream(true).start();
		// Closing the stream ends the child's standard input, so its read loop stops and the
		// process exits; without that, readAllBytes would wait forever.
		try (OutputStream input = process.getOutputStream()) {
			input.write(String.join("\n", lines).getBytes());
		}
		return new String(process.getInputStream().readAllBytes());
	}

	static Path config(Path gameDir) {
		return gameDir.resolve("config/player-outline.properties");
	}

	static void writeConfig(Path gameDir, String properties) throws IOException {
		Files.createDirectories(config(gameDir).getParent());
		Files.writeString(config(gameDir), properties);
	}
}
