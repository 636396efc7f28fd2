// Stand-in for the Minecraft client: its level, local player, camera, game directory, window and screen.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.phys.Vec3;

public final class Minecraft {
	private static Minecraft instance;
	public final File gameDirectory;
	public final GameRenderer gameRenderer = new GameRenderer();
	public Level level;
	public AbstractClientPlayer player;
	public Screen screen;

	public Minecraft(File gameDirectory) {
		this.gameDirectory = gameDirectory;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	/**
	 * Minecraft sizes a screen to the scaled window and calls its init; here every screen gets a
	 * fixed 854 by 480 and no init.
	 */
	public void setScreen(Screen screen) {
		if (screen != null) {
			screen.width = 854;
			screen.height = 480;
			screen.font = new Font();
		}
		this.screen = screen;
	}

	public static final class Level {
		private final List<AbstractClientPlayer> players = new ArrayList<>();

		public List<AbstractClientPlayer> players() {
			return players;
		}
	}

	public static final class GameRenderer {
		public Camera getMainCamera() {
			return new Camera();
		}
	}

	/** It sits at the local player's eyes. */
	public static final class Camera {
		public Vec3 position() {
			Vec3 feet = instance.player.position();
			return new Vec3(feet.x, feet.y + 1.62, feet.z);
		}
	}

	/** Every character is 6 pixels wide. */
	public static final class Font {
		public int width(String text) {
			return text.length() * 6;
		}
	}
}
