package net.jalnetor.mod.compat.create.client;

import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.jalnetor.mod.compat.create.GasTurbineBlockEntity;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the turbine's shaft as a rotating kinetic model, using Create's half-shaft partial
 * oriented by the block state's facing.
 */
public class GasTurbineRenderer extends KineticBlockEntityRenderer<GasTurbineBlockEntity> {

    public GasTurbineRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Uses the same SHAFT_HALF partial as the Flywheel visual, so both render paths show the same
     * shaft, turned to the state's facing.
     */
    @Override
    protected SuperByteBuffer getRotatedModel(GasTurbineBlockEntity be, BlockState state) {
        return CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, state);
    }
}
