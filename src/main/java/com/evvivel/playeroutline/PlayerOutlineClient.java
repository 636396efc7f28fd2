/*
 * Draws a red wireframe box around every other living player the local player can see, within a
 * chosen range, and offers a small menu opened with the M key to change this. The settings are
 * static fields shared by the render callback, the tick callback and the menu screen. They are
 * read from a properties file at startup and written back whenever the menu changes them or
 * closes. Opening and closing screens goes through reflection, which tries known names first and
 * then searches by type.
 */
package com.evvivel.playeroutline;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import org.lwjgl.glfw.GLFW;

public final class PlayerOutlineClient implements ClientModInitializer {
	private static final int MENU_BACKGROUND_COLOR = 0xDD101014;
	private static final int MENU_BORDER_COLOR = 0xFFFF3030;
	private static final int TEXT_COLOR = 0xFFFFFFFF;
	/**
	 * The menu cycles through these ranges in this order, in blocks; 0 means unlimited, because
	 * renderOutlines only checks distance when maxDistance is positive.
	 */
	private static final int[] DISTANCE_OPTIONS = {32, 64, 128, 0};

	private static boolean enabled = true;
	/**
	 * The default 64 is one of DISTANCE_OPTIONS, and a loaded value replaces it only if it is also
	 * one of them.
	 */
	private static int maxDistance = 64;
	private static KeyMapping menuKey;

	@Override
	public void onInitializeClient() {
		// Loading runs before the callbacks are registered, so the first frame already uses the
		// saved settings.
		loadConfig();
		menuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.player_outline.menu",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_M,
			KeyMapping.Category.MISC
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Handles every press queued since the last tick, so none carry over to later ticks.
			while (menuKey.consumeClick()) {
				Screen currentScreen = getCurrentScreen(client);
				if (currentScreen instanceof OutlineMenuScreen) {
					setCurrentScreen(client, null);
				} else if (currentScreen == null) {
					setCurrentScreen(client, new OutlineMenuScreen(client));
				}
			}
		});

		LevelRenderEvents.BEFORE_GIZMOS.register(PlayerOutlineClient::renderOutlines);
	}

	private static void renderOutlines(LevelRenderContext context) {
		Minecraft minecraft = Minecraft.getInstance();
		// No world or no local player means nothing to draw, and the player checks below would
		// fail.
		if (!enabled || minecraft.level == null || minecraft.player == null) {
			return;
		}

		Vec3 cameraPos = minecraft.gameRenderer.getMainCamera().position();
		MultiBufferSource.BufferSource bufferSource = context.bufferSource();
		VertexConsumer lines = bufferSource.getBuffer(RenderTypes.lines());

		for (AbstractClientPlayer player : minecraft.level.players()) {
			// Skips the local player, dead players and players hidden from the local player.
			if (player == minecraft.player || !player.isAlive() || player.isInvisibleTo(minecraft.player)) {
				continue;
			}
			// Compares squared distances to avoid a square root; the cast to double comes before
			// the multiply, so 128 becomes 16384.0.
			if (maxDistance > 0 && player.distanceToSqr(minecraft.player) > (double) maxDistance * maxDistance) {
				continue;
			}

			// Grows the box by 0.05 on each side so the lines sit just outside the player's
			// bounding box.
			AABB box = player.getBoundingBox().inflate(0.05);
			// The box is in world coordinates, so offsetting by the negated camera position draws
			// it relative to the camera.
			ShapeRenderer.renderShape(
				context.poseStack(),
				lines,
				Shapes.create(box),
				-cameraPos.x,
				-cameraPos.y,
				-cameraPos.z,
				MENU_BORDER_COLOR,
				1.0f
			);
		}

		// Flushes the line batch here so the outlines are drawn during this render event.
		bufferSource.endBatch(RenderTypes.lines());
	}

	private static Screen getCurrentScreen(Minecraft minecraft) {
		try {
			// Tries a public field named "screen" first. Otherwise it returns the first declared
			// field of Screen type. Null, whether from no match or a read failure, counts as no
			// screen open, which lets the menu open.
			return (Screen) Minecraft.class.getField("screen").get(minecraft);
		} catch (ReflectiveOperationException ignored) {
			for (Field field : Minecraft.class.getDeclaredFields()) {
				if (!Screen.class.isAssignableFrom(field.getType())) {
					continue;
				}
				try {
					field.setAccessible(true);
					return (Screen) field.get(minecraft);
				} catch (ReflectiveOperationException ignoredField) {
					return null;
				}
			}
			return null;
		}
	}

	private static void setCurrentScreen(Minecraft minecraft, Screen screen) {
		// Tries setScreen, then setScreenAndShow, then the first public void method whose only
		// parameter is exactly Screen. If nothing matches, the call does nothing.
		if (invokeScreenMethod(minecraft, "setScreen", screen)) {
			return;
		}
		if (invokeScreenMethod(minecraft, "setScreenAndShow", screen)) {
			return;
		}

		for (Method method : Minecraft.class.getMethods()) {
			if (method.getReturnType() != void.class || method.getParameterCount() != 1 || method.getParameterTypes()[0] != Screen.class) {
				continue;
			}
			try {
				method.invoke(minecraft, screen);
				return;
			} catch (ReflectiveOperationException ignoredMethod) {
				// Stops at the first matching method even when calling it throws.
				return;
			}
		}
	}

	private static boolean invokeScreenMethod(Minecraft minecraft, String methodName, Screen screen) {
		try {
			// An exception thrown inside the invoked method arrives as InvocationTargetException,
			// which is a ReflectiveOperationException, so it also returns false and the next
			// candidate is tried.
			Minecraft.class.getMethod(methodName, Screen.class).invoke(minecraft, screen);
			return true;
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}

	private static void loadConfig() {
		Path file = getConfigPath();
		if (!Files.exists(file)) {
			return;
		}

		Properties properties = new Properties();
		try (BufferedReader reader = Files.newBufferedReader(file)) {
			properties.load(reader);
			// A missing key keeps the current value; any text other than "true" in any letter case
			// turns outlines off.
			enabled = Boolean.parseBoolean(properties.getProperty("enabled", Boolean.toString(enabled)));
			maxDistance = parseDistance(properties.getProperty("maxDistance"), maxDistance);
		} catch (IOException ignored) {
			// Keep defaults when the config file cannot be read.
		}
	}

	private static void saveConfig() {
		Properties properties = new Properties();
		properties.setProperty("enabled", Boolean.toString(enabled));
		properties.setProperty("maxDistance", Integer.toString(maxDistance));

		Path file = getConfigPath();
		try {
			// Creates the config folder on the first save, since the writer fails if the parent
			// directory is missing.
			Files.createDirectories(file.getParent());
			try (BufferedWriter writer = Files.newBufferedWriter(file)) {
				properties.store(writer, "Player Outline settings");
			}
		} catch (IOException ignored) {
			// Keep the in-memory settings even if persistence fails.
		}
	}

	private static Path getConfigPath() {
		return Minecraft.getInstance().gameDirectory.toPath()
			.resolve("config")
			.resolve("player-outline.properties");
	}

	private static int parseDistance(String value, int fallback) {
		if (value == null) {
			return fallback;
		}
		try {
			// Negative numbers are clamped to 0, so "-5" becomes unlimited; a listed value is
			// kept, while "100" or "abc" returns the fallback.
			int parsed = Math.max(0, Integer.parseInt(value));
			for (int option : DISTANCE_OPTIONS) {
				if (parsed == option) {
					return parsed;
				}
			}
			return fallback;
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	private static void cycleDistance() {
		for (int i = 0; i < DISTANCE_OPTIONS.length; i++) {
			if (DISTANCE_OPTIONS[i] == maxDistance) {
				// Advances with wraparound: 32, 64, 128, 0, then back to 32.
				maxDistance = DISTANCE_OPTIONS[(i + 1) % DISTANCE_OPTIONS.length];
				return;
			}
		}
		// A value not in the list resets to 64.
		maxDistance = DISTANCE_OPTIONS[1];
	}

	private static String distanceText() {
		return maxDistance <= 0 ? "Distance: Unlimited" : "Distance: " + maxDistance;
	}

	private static final class OutlineMenuScreen extends Screen {
		private static final int PANEL_WIDTH = 220;
		private static final int PANEL_HEIGHT = 124;
		private static final int BUTTON_WIDTH = 136;
		private static final int BUTTON_HEIGHT = 22;
		private final Minecraft client;

		private OutlineMenuScreen(Minecraft client) {
			super(Component.literal("Player Outline"));
			this.client = client;
		}

		@Override
		public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			this.extractTransparentBackground(graphics);

			// Centres the panel. These offsets are repeated in mouseClicked and must match there,
			// or clicks miss the drawn buttons.
			int left = (this.width - PANEL_WIDTH) / 2;
			int top = (this.height - PANEL_HEIGHT) / 2;
			int buttonLeft = left + 42;
			int toggleTop = top + 44;
			int distanceTop = top + 74;
			boolean hoverToggle = this.isOnButton(mouseX, mouseY, buttonLeft, toggleTop);
			boolean hoverDistance = this.isOnButton(mouseX, mouseY, buttonLeft, distanceTop);

			graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, MENU_BACKGROUND_COLOR);
			graphics.fill(left, top, left + PANEL_WIDTH, top + 1, MENU_BORDER_COLOR);
			graphics.fill(left, top + PANEL_HEIGHT - 1, left + PANEL_WIDTH, top + PANEL_HEIGHT, MENU_BORDER_COLOR);
			graphics.fill(left, top, left + 1, top + PANEL_HEIGHT, MENU_BORDER_COLOR);
			graphics.fill(left + PANEL_WIDTH - 1, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, MENU_BORDER_COLOR);
			drawCentered(graphics, "Player Outline", this.width / 2, top + 12, MENU_BORDER_COLOR);
			drawCentered(graphics, "M/Esc closes", this.width / 2, top + 26, 0xFFB8B8B8);

			// Green means on and red means off; hovering gives an opaquer, brighter shade.
			int toggleColor = enabled ? 0xAA163A18 : 0xAA3A1616;
			if (hoverToggle) {
				toggleColor = enabled ? 0xCC1F5424 : 0xCC542020;
			}

			drawButton(graphics, buttonLeft, toggleTop, toggleColor);
			drawCentered(graphics, enabled ? "Outlines: ON" : "Outlines: OFF", this.width / 2, toggleTop + 7, TEXT_COLOR);

			drawButton(graphics, buttonLeft, distanceTop, hoverDistance ? 0xCC542020 : 0xAA2C1515);
			drawCentered(graphics, distanceText(), this.width / 2, distanceTop + 7, TEXT_COLOR);
		}

		@Override
		public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
			if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
				return super.mouseClicked(event, doubleClick);
			}

			int left = (this.width - PANEL_WIDTH) / 2;
			int top = (this.height - PANEL_HEIGHT) / 2;
			int buttonLeft = left + 42;
			int toggleTop = top + 44;
			int distanceTop = top + 74;

			// Truncates the click position to whole pixels. isOnButton includes both edges, so
			// each button accepts a 137 by 23 area.
			if (this.isOnButton((int) event.x(), (int) event.y(), buttonLeft, toggleTop)) {
				enabled = !enabled;
				// Saves after every change so a crash still keeps the setting.
				saveConfig();
				return true;
			}
			if (this.isOnButton((int) event.x(), (int) event.y(), buttonLeft, distanceTop)) {
				cycleDistance();
				saveConfig();
				return true;
			}

			// Left clicks outside the buttons are still reported as handled, so they do nothing.
			return true;
		}

		@Override
		public boolean keyPressed(KeyEvent event) {
			// M closes the menu here because key presses go to the open screen.
			if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_M) {
				this.onClose();
				return true;
			}
			return super.keyPressed(event);
		}

		@Override
		public void onClose() {
			// Saves again before closing through the same reflective path the tick handler uses.
			saveConfig();
			setCurrentScreen(this.client, null);
		}

		@Override
		public boolean isPauseScreen() {
			// The game keeps running while the menu is open.
			return false;
		}

		private boolean isOnButton(int mouseX, int mouseY, int left, int top) {
			return mouseX >= left && mouseX <= left + BUTTON_WIDTH && mouseY >= top && mouseY <= top + BUTTON_HEIGHT;
		}

		private void drawButton(GuiGraphicsExtractor graphics, int left, int top, int color) {
			graphics.fill(left, top, left + BUTTON_WIDTH, top + BUTTON_HEIGHT, color);
			graphics.fill(left, top, left + BUTTON_WIDTH, top + 1, MENU_BORDER_COLOR);
			graphics.fill(left, top + BUTTON_HEIGHT - 1, left + BUTTON_WIDTH, top + BUTTON_HEIGHT, MENU_BORDER_COLOR);
			graphics.fill(left, top, left + 1, top + BUTTON_HEIGHT, MENU_BORDER_COLOR);
			graphics.fill(left + BUTTON_WIDTH - 1, top, left + BUTTON_WIDTH, top + BUTTON_HEIGHT, MENU_BORDER_COLOR);
		}

		private void drawCentered(GuiGraphicsExtractor graphics, String text, int centerX, int y, int color) {
			// Subtracts half the text width, using integer division, so the text is centred on
			// centerX.
			graphics.text(this.font, text, centerX - this.font.width(text) / 2, y, color, true);
		}
	}
}
