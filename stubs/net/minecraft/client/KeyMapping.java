// Stand-in for Minecraft's key mapping: a key code and the presses not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public final class KeyMapping {
	public enum Category {
		MISC
	}

	public final int key;
	public int clicks;

	/**
	 * Name, type and category are dropped here; Minecraft keeps them.
	 */
	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.key = key;
	}

	public boolean consumeClick() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}
}
