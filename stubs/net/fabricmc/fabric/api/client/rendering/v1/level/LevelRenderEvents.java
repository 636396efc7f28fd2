// Stand-in for Fabric API's level render event.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
	public static final Event<Consumer<LevelRenderContext>> BEFORE_GIZMOS = new Event<>();
}
