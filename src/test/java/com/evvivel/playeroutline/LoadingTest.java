/*
 * Checks that start-up loads the client entrypoint before anything else, that M then opens the
 * menu, and that the menu shows the settings from a config written beforehand.
 */
package com.evvivel.playeroutline;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
	@Test
	void loadsTheModItsListenersAndItsSettings(@TempDir Path dir) throws Exception {
		Game.writeConfig(dir, "enabled=false\nmaxDistance=128\n");
		String out = Game.run(dir, Game.MENU, "frame 0 0");
		assertTrue(out.startsWith("loading com.evvivel.playeroutline.PlayerOutlineClient\nscreen: Player Outline"), out);
		assertTrue(out.contains("Outlines: OFF") && out.contains("Distance: 128"), out);
	}
}
