// Stand-in for Catnip's SuperByteBuffer, holding only what Jalnetor uses: transforms are kept as text and recorded on render.
package net.createmod.catnip.render;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.Direction;

public class SuperByteBuffer {
    private final String model;
    private final List<String> transforms = new ArrayList<>();

    public SuperByteBuffer(String model) {
        this.model = model;
    }

    public String model() {
        return model;
    }

    public SuperByteBuffer rotateCentered(float radians, Direction.Axis axis) {
        transforms.add(String.format("rotate %s %.1f", axis, Math.toDegrees(radians)));
        return this;
    }

    public SuperByteBuffer light(int packedLight) {
        transforms.add("light " + packedLight);
        return this;
    }

    /** Records the model at the pose's translation with its transforms, then forgets the transforms. */
    public void renderInto(PoseStack poseStack, MultiBufferSource buffers) {
        PoseStack.Pose p = poseStack.last();
        String at = String.format("%.1f %.1f %.1f", p.x(), p.y(), p.z());
        standin.Record.RENDERS.add("model " + model + " at " + at + (transforms.isEmpty() ? "" : " " + String.join(", ", transforms)));
        transforms.clear();
    }
}
