// Stand-in for Catnip's CachedBuffers, holding only what Jalnetor uses.
package net.createmod.catnip.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CachedBuffers {
    private static final Map<String, SuperByteBuffer> CACHE = new ConcurrentHashMap<>();

    /** The partial turned to face the reference state's FACING. */
    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState) {
        return partialFacing(partial, referenceState, referenceState.getValue(BlockStateProperties.FACING));
    }

    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState, Direction facing) {
        // The reference state is ignored. The buffer holds only this text key, not the partial's
        // baked geometry that Catnip renders.
        String key = partial + " facing " + facing.getName();
        return CACHE.computeIfAbsent(key, SuperByteBuffer::new);
    }
}
