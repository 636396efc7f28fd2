// Stand-in for Minecraft's screen: a plain one pauses the game and handles only Esc, which closes it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
	public final Component title;
	public int width;
	public int height;
	public Minecraft.Font font;

	protected Screen(Component title) {
		this.title = title;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
	}

	public void extractTransparentBackground(GuiGraphicsExtractor graphics) {
		graphics.fill(0, 0, this.width, this.height, 0x80000000);
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return false;
	}

	/**
	 * Esc always closes here, while Minecraft's Screen first asks shouldCloseOnEsc and also moves
	 * focus on Tab and the arrow keys.
	 */
	public boolean keyPressed(KeyEvent event) {
		if (event.key() != GLFW.GLFW_KEY_ESCAPE) {
			return false;
		}
		this.onClose();
		return true;
	}

	public void onClose() {
		Minecraft.getInstance().setScreen(null);
	}

	public boolean isPauseScreen() {
		return true;
	}
}
