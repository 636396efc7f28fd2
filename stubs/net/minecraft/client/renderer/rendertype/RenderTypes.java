// Stand-in for Minecraft's render types: only the lines the mod draws with.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
	private static final RenderType LINES = new RenderType();

	public static RenderType lines() {
		return LINES;
	}

	public static final class RenderType {
	}
}
