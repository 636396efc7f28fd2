// Stand-in for Minecraft's vertex consumer: the boxes put in it until its batch ends.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class VertexConsumer {
	public final List<String> boxes = new ArrayList<>();
}
