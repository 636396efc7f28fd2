// Stand-in for Minecraft's buffer source: the lines batch, and the boxes of each batch that ended.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderTypes;

public interface MultiBufferSource {
	final class BufferSource {
		private final VertexConsumer lines = new VertexConsumer();
		public final List<String> drawn = new ArrayList<>();

		public VertexConsumer getBuffer(RenderTypes.RenderType type) {
			return lines;
		}

		public void endBatch(RenderTypes.RenderType type) {
			drawn.addAll(lines.boxes);
			lines.boxes.clear();
		}
	}
}
