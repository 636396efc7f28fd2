// Stand-in for Minecraft's GUI drawing: it writes down each fill and text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class GuiGraphicsExtractor {
	public final List<String> drawn = new ArrayList<>();

	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
	}

	public void text(Minecraft.Font font, String text, int x, int y, int color, boolean shadow) {
		drawn.add(String.format("text %d %d #%08X %s", x, y, color, text));
	}
}
