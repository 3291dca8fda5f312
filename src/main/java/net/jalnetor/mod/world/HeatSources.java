package net.jalnetor.mod.world;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Reads the heat a location is being given, for the chemistry that needs it.
 *
 * <p>Heat is read from the block directly below a position, as a magnitude on
 * {@code 0..MAX_HEAT}, based on vanilla blocks.
 */
public final class HeatSources {

    /** The most heat a location can be giving. */
    public static final int MAX_HEAT = 3;

    private HeatSources() {
    }

    /** Heat reaching {@code pos}, as a magnitude on {@code 0..MAX_HEAT}. */
    public static int below(Level level, BlockPos pos) {
        // Only the block directly beneath counts; heat from the sides or from further down is
        // ignored.
        return heatOf(level.getBlockState(pos.below()));
    }

    /**
     * The heat a block state is giving.
     *
     * <p>Lava and soul fire give {@link #MAX_HEAT}, other fire 2, magma 1. A
     * blast furnace gives 2 and a furnace or campfire 1, but only while their
     * {@code lit} property is set.
     */
    public static int heatOf(BlockState state) {
        // Soul fire is tested before the fire tag, which also holds it; otherwise it would read as
        // 2.
        if (state.is(Blocks.LAVA) || state.is(Blocks.SOUL_FIRE)) return MAX_HEAT;
        if (state.is(BlockTags.FIRE)) return 2;
        if (state.is(Blocks.MAGMA_BLOCK)) return 1;

        // An unlit blast furnace or furnace gives nothing, as does a campfire whose lit flag is
        // off.
        if (state.is(Blocks.BLAST_FURNACE)) return lit(state) ? 2 : 0;
        if (state.is(Blocks.FURNACE) || state.is(BlockTags.CAMPFIRES)) return lit(state) ? 1 : 0;
        return 0;
    }

    /** Whether the state has a {@code lit} property and it is set. */
    private static boolean lit(BlockState state) {
        // getValue rejects a property the state lacks, so hasProperty is checked first.
        return state.hasProperty(BlockStateProperties.LIT)
                && state.getValue(BlockStateProperties.LIT);
    }
}
