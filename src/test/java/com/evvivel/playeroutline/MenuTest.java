/*
 * Drives the mod's menu through the launcher: M and Esc open and close it, it draws a panel with
 * centred labels and hover colours, its two buttons cycle the settings and save them, and a config
 * file is read back with fallbacks. Most tests read the printed log of a child JVM.
 */
package com.evvivel.playeroutline;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import launcher.Launcher;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
	@Test
	void menuKeyOpensAndClosesTheMenu(@TempDir Path dir) throws Exception {
		// Each step prints the screen line after its tick. The first M opens the menu, which
		// reports that it does not pause the game. The second M goes to the open screen instead of
		// the key mappings, so the menu must close on it.
		String out = Game.run(dir, Game.MENU, Game.MENU);
		assertTrue(out.endsWith("screen: Player Outline, paused: false\nscreen: none, paused: false\n"), out);
	}

	/** The only test in this class that starts the game in its own JVM. */
	@Test
	void menuKeyLeavesAnotherScreenAlone(@TempDir Path dir) throws Exception {
		Launcher.start(dir);
		Screen chat = new Screen(Component.literal("Chat")) {
		};
		// A press of M from before the other screen opened, then one while it is open.
		KeyMappingHelper.MAPPINGS.get(0).clicks++;
		Minecraft.getInstance().setScreen(chat);
		Launcher.step(Game.MENU);
		// The tick after this step still sees the earlier pending click, yet a screen that the
		// menu did not open must stay.
		assertSame(chat, Minecraft.getInstance().screen);
	}

	@Test
	void drawsThePanelCentredLabelsAndHover(@TempDir Path dir) throws Exception {
		// Positions follow from the 854 by 480 screen and 6-pixel characters. For example, the 220
		// by 124 panel starts at (854-220)/2 = 317 and (480-124)/2 = 178. "Outlines: ON" is 72
		// pixels wide, so it starts at 391, and "Outlines: OFF" at 78 pixels starts at 388.
		String out = Game.run(dir, Game.MENU, "frame 359 222", Game.TOGGLE, "frame 495 274");
		// The CC-alpha fills are the hovered colours. The mouse at 359,222 sits on the toggle's
		// first pixel and at 495,274 on the distance button's last pixel, so both edges count as
		// inside.
		assertTrue(List.of(out.split("\n")).containsAll(List.of("fill 0 0 854 480 #80000000", "fill 317 178 537 302 #DD101014",
			"fill 536 178 537 302 #FFFF3030", "text 385 190 #FFFF3030 Player Outline", "text 391 204 #FFB8B8B8 M/Esc closes",
			"fill 359 222 495 244 #CC1F5424", "fill 494 222 495 244 #FFFF3030", "text 391 229 #FFFFFFFF Outlines: ON",
			"fill 359 252 495 274 #AA2C1515", "text 391 259 #FFFFFFFF Distance: 64",
			// Off, with the mouse on the far corner of the distance button.
			"fill 359 222 495 244 #AA3A1616", "fill 359 252 495 274 #CC542020", "text 388 229 #FFFFFFFF Outlines: OFF")), out);
	}

	@Test
	void buttonsChangeAndSaveTheSettings(@TempDir Path dir) throws Exception {
		// A click outside the panel and right clicks (button 1) on both buttons change nothing.
		// Four left clicks on distance then cycle 64, 128, Unlimited, 32 and back to 64, and the
		// last toggle turns outlines off.
		String out = Game.run(dir, Game.MENU, "click 10 10 0", "click 400 230 1", "click 400 260 1", "frame 0 0", Game.DISTANCE, "frame 0 0",
			Game.DISTANCE, "frame 0 0", Game.DISTANCE, "frame 0 0", Game.DISTANCE, Game.TOGGLE);
		assertTrue(out.matches("(?s).*Outlines: ON.*Distance: 64.*Distance: 128.*text 370 259 #FFFFFFFF Distance: Unlimited.*Distance: 32.*"), out);
		// Written at once, with the menu still open.
		String config = Files.readString(Game.config(dir));
		assertTrue(config.contains("enabled=false") && config.contains("maxDistance=64"), config);
	}

	@Test
	void escapeClosesTheMenuAndSaves(@TempDir Path dir) throws Exception {
		// 256 is GLFW's Esc; even the unchanged defaults are written when the menu closes this
		// way.
		assertTrue(Game.run(dir, Game.MENU, "key 256").endsWith("screen: none, paused: false\n"));
		String config = Files.readString(Game.config(dir));
		assertTrue(config.contains("enabled=true") && config.contains("maxDistance=64"), config);
	}

	@Test
	void settingsAreReadBackByTheRules(@TempDir Path dir) throws Exception {
		// One toggle and one distance click save off and 128, which a second run then reads back.
		Game.run(dir, Game.MENU, Game.TOGGLE, Game.DISTANCE);
		String out = Game.run(dir, Game.MENU, "frame 0 0");
		assertTrue(out.contains("Outlines: OFF") && out.contains("Distance: 128"), out);

		// Any value other than true reads as off, and a negative distance shows as Unlimited.
		Game.writeConfig(dir, "enabled=yes\nmaxDistance=-5\n");
		out = Game.run(dir, Game.MENU, "frame 0 0");
		assertTrue(out.contains("Outlines: OFF") && out.contains("Distance: Unlimited"), out);
		// A distance outside the menu's 32, 64 and 128 choices, or one that is not a number, falls
		// back to 64.
		Game.writeConfig(dir, "maxDistance=100\n");
		assertTrue(Game.run(dir, Game.MENU, "frame 0 0").contains("Distance: 64"));
		Game.writeConfig(dir, "maxDistance=far\n");
		assertTrue(Game.run(dir, Game.MENU, "frame 0 0").contains("Distance: 64"));
	}
}
