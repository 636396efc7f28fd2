// Stand-in for Minecraft's client player: a position with a 0.6 by 1.8 hitbox standing on it.
package net.minecraft.client.player;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record AbstractClientPlayer(Vec3 position, boolean isAlive, boolean invisible) {
	/**
	 * Viewer ignored here, unlike Minecraft's team checks.
	 */
	public boolean isInvisibleTo(AbstractClientPlayer viewer) {
		return invisible;
	}

	public double distanceToSqr(AbstractClientPlayer other) {
		double dx = position.x - other.position.x;
		double dy = position.y - other.position.y;
		double dz = position.z - other.position.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public AABB getBoundingBox() {
		return new AABB(position.x - 0.3, position.y, position.z - 0.3, position.x + 0.3, position.y + 1.8, position.z + 0.3);
	}
}
