// Stand-in for Minecraft's PoseStack, holding only what Jalnetor uses (translations only).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** The current translation. */
    public record Pose(float x, float y, float z) {
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(0, 0, 0));
    }

    public void pushPose() {
        stack.push(stack.peek());
    }

    public void popPose() {
        // Popping the only pose does nothing here; Minecraft's PoseStack removes it anyway.
        if (stack.size() > 1) {
            stack.pop();
        }
    }

    public void translate(float x, float y, float z) {
        Pose p = stack.pop();
        stack.push(new Pose(p.x() + x, p.y() + y, p.z() + z));
    }

    public Pose last() {
        return stack.peek();
    }
}
