// Stand-in for Minecraft's shapes: a shape is one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
	public static VoxelShape create(AABB box) {
		return new VoxelShape(box);
	}

	public record VoxelShape(AABB box) {
	}
}
