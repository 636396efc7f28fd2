/*
 * Checks which players get an outline box in a frame: other players who are alive, visible and in
 * range, and none when outlines are off or when the level or local player is missing. boxes drops
 * every line not starting with b, so only box lines are compared.
 */
package com.evvivel.playeroutline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import launcher.Launcher;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlinesTest {
	private static String boxes(String out) {
		return out.replaceAll("(?m)^[^b].*\n", "");
	}

	@Test
	void outlinesOtherLivingVisiblePlayersInRange(@TempDir Path dir) throws Exception {
		// The player at distance 64 is drawn and the one at 65 is not, so the limit is inclusive.
		// The local player at the origin gets no box.
		String out = Game.run(dir, "join 10 0 0", "join 0 0 64", "join 0 0 65", "join 5 0 0 dead", "join 0 0 5 invisible", "frame 0 0");
		// Each box is the hitbox grown by 0.05 and shifted by the camera at the eyes (0, 1.62, 0).
		// For the player at 10,0,0, x runs 9.7-0.05 = 9.65 to 10.35, and y runs -0.05-1.62 = -1.67
		// to 1.85-1.62 = 0.23.
		assertEquals("""
			box 9.65 -1.67 -0.35 to 10.35 0.23 0.35 #FFFF3030
			box -0.35 -1.67 63.65 to 0.35 0.23 64.35 #FFFF3030
			""", boxes(out));
	}

	@Test
	void noDistanceLimitAtZero(@TempDir Path dir) throws Exception {
		Game.writeConfig(dir, "maxDistance=0\n");
		assertEquals("box 999.65 -1.67 -0.35 to 1000.35 0.23 0.35 #FFFF3030\n", boxes(Game.run(dir, "join 1000 0 0", "frame 0 0")));
	}

	@Test
	void outlinesOffDrawsNothing(@TempDir Path dir) throws Exception {
		Game.writeConfig(dir, "enabled=false\n");
		assertEquals("", boxes(Game.run(dir, "join 10 0 0", "frame 0 0")));
	}

	/** The only test in this class that starts the game in its own JVM. */
	@Test
	void noLevelOrLocalPlayerDrawsNothing(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The game runs in this JVM here, so its output is caught by swapping System.out.
		System.setOut(new PrintStream(printed, true));
		Launcher.start(dir);
		Launcher.step("join 10 0 0");
		// Clearing first the player and then the level checks that each missing piece on its own
		// stops all drawing.
		Minecraft.getInstance().player = null;
		Launcher.step("frame 0 0");
		Minecraft.getInstance().level = null;
		Launcher.step("frame 0 0");
		assertEquals("", boxes(printed.toString()));
	}
}
