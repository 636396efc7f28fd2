// Stand-in for Fabric Loader and the game: it runs the client entrypoints named in fabric.mod.json,
// then plays standard input, one line a step of the player's, and the game ticks after each.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public final class Launcher {
	public static void main(String[] args) throws Exception {
		start(Path.of(args.length == 2 && args[0].equals("--gameDir") ? args[1] : "."));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			step(line);
		}
	}

	public static void start(Path gameDir) throws Exception {
		Minecraft minecraft = new Minecraft(gameDir.toFile());
		for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
				// Only string entries under "client" are read, each built through its no-argument
				// constructor; Fabric Loader also runs "main" entrypoints and accepts object
				// entries naming a language adapter, which getAsString rejects here.
				for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
					System.out.println("loading " + entrypoint.getAsString());
					((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
				}
			}
		}
		minecraft.level = new Minecraft.Level();
		minecraft.player = new AbstractClientPlayer(new Vec3(0, 0, 0), true, false);
		minecraft.level.players().add(minecraft.player);
	}

	/** "join X Y Z [dead] [invisible]", "key CODE", "click X Y BUTTON" or "frame MOUSE_X MOUSE_Y". */
	public static void step(String line) {
		Minecraft minecraft = Minecraft.getInstance();
		List<String> words = List.of(line.trim().split("\\s+"));
		int count = switch (words.get(0)) {
			case "join", "click" -> 3;
			case "frame" -> 2;
			case "key" -> 1;
			default -> -1;
		};
		double[] numbers;
		try {
			if (count < 0) {
				throw new IllegalArgumentException();
			}
			numbers = words.subList(1, count + 1).stream().mapToDouble(Double::parseDouble).toArray();
		} catch (RuntimeException unknown) {
			System.out.println("unknown input, skipped: " + line);
			return;
		}
		switch (words.get(0)) {
			case "join" -> minecraft.level.players().add(new AbstractClientPlayer(new Vec3(numbers[0], numbers[1], numbers[2]),
				!words.contains("dead"), words.contains("invisible")));
			case "key" -> press(minecraft, (int) numbers[0]);
			case "click" -> {
				if (minecraft.screen != null) {
					minecraft.screen.mouseClicked(new MouseButtonEvent(numbers[0], numbers[1], (int) numbers[2]), false);
				}
			}
			default -> frame(minecraft, (int) numbers[0], (int) numbers[1]);
		}
		// Unlike the game's own tick clock, exactly one end-of-tick event runs after each accepted
		// input line, whatever its kind, and none after a skipped one.
		ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.accept(minecraft));
		System.out.println("screen: " + (minecraft.screen == null ? "none" : minecraft.screen.title.text())
			+ ", paused: " + (minecraft.screen != null && minecraft.screen.isPauseScreen()));
	}

	/** With no screen open, a press clicks each key mapping on that key; else it goes to the screen. */
	private static void press(Minecraft minecraft, int key) {
		if (minecraft.screen != null) {
			minecraft.screen.keyPressed(new KeyEvent(key));
			return;
		}
		for (KeyMapping mapping : KeyMappingHelper.MAPPINGS) {
			if (mapping.key == key) {
				mapping.clicks++;
			}
		}
	}

	private static void frame(Minecraft minecraft, int mouseX, int mouseY) {
		LevelRenderContext context = new LevelRenderContext(new PoseStack(), new MultiBufferSource.BufferSource());
		LevelRenderEvents.BEFORE_GIZMOS.listeners.forEach(listener -> listener.accept(context));
		context.bufferSource().drawn.forEach(System.out::println);
		if (minecraft.screen != null) {
			GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
			minecraft.screen.extractRenderState(graphics, mouseX, mouseY, 0.0f);
			graphics.drawn.forEach(System.out::println);
		}
	}
}
