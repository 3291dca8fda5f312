// Stand-in for Create's KineticBlockEntityRenderer, holding only what Jalnetor uses.
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

/** Draws the rotated model, turned about the block's rotation axis by the angle its speed has reached. */
public class KineticBlockEntityRenderer<T extends KineticBlockEntity> implements BlockEntityRenderer<T> {
    public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(T be, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        if (be.getLevel() == null || be.isRemoved()) {
            return;
        }
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof IRotate rotate)) {
            return;
        }
        Direction.Axis axis = rotate.getRotationAxis(state);
        getRotatedModel(be, state)
                .rotateCentered(getAngleForBe(be, partialTick), axis)
                .light(light)
                .renderInto(poseStack, buffers);
    }

    /** Radians turned: speed rpm over the level's game time. */
    public static float getAngleForBe(KineticBlockEntity be, float partialTick) {
        float time = (be.getLevel() == null ? 0 : be.getLevel().getGameTime()) + partialTick;
        // Unlike Create, which adds an offset worked out from the block's position so neighbouring
        // gears mesh, this stub adds no offset, so every block turning at one speed shows the same
        // angle.
        float degrees = (time * be.getSpeed() * 3F / 10F) % 360F;
        return (float) Math.toRadians(degrees);
    }

    protected SuperByteBuffer getRotatedModel(T be, BlockState state) {
        // Unlike Create, which takes the block's cached model buffer, this stub builds a buffer
        // labelled only with the block's registry name.
        return new SuperByteBuffer(String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
    }
}
