// Stand-in for Minecraft's shape renderer: it puts the shape's box, moved by the offset, into the consumer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Locale;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;

public final class ShapeRenderer {
	public static void renderShape(PoseStack poseStack, VertexConsumer consumer, Shapes.VoxelShape shape, double x, double y, double z, int color, float lineWidth) {
		AABB box = shape.box();
		consumer.boxes.add(String.format(Locale.ROOT, "box %.2f %.2f %.2f to %.2f %.2f %.2f #%08X",
			box.minX() + x, box.minY() + y, box.minZ() + z, box.maxX() + x, box.maxY() + y, box.maxZ() + z, color));
	}
}
