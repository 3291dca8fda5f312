// Stand-in for Create's OrientedRotatingVisual, holding only what Jalnetor uses.
package com.simibubi.create.content.kinetics.base;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A partial turned to the block's FACING, spinning at the block entity's speed. */
public class OrientedRotatingVisual {
    public static <T extends KineticBlockEntity> SimpleBlockEntityVisualizer.Factory<T> of(PartialModel partial) {
        // Yields text here; Create's factory builds a rotating visual.
        return (be, partialTick) -> {
            var state = be.getBlockState();
            String facing = state.hasProperty(BlockStateProperties.FACING)
                    ? state.getValue(BlockStateProperties.FACING).getName() : "none";
            return String.format("rotating %s facing %s at %s speed %.1f angle %.1f", partial, facing,
                    be.getBlockPos().toShortString(), be.getSpeed(),
                    Math.toDegrees(KineticBlockEntityRenderer.getAngleForBe(be, partialTick)));
        };
    }
}
