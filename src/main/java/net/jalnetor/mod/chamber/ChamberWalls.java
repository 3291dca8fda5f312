package net.jalnetor.mod.chamber;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What a block is worth as a wall, in bar.
 *
 * The grade comes from the block's chamber-wall tag, and the rating for each
 * grade from the config; untagged blocks get the standard rating.
 */
public final class ChamberWalls {

    private ChamberWalls() {
    }

    public static float ratingOf(BlockState state) {
        // Tags are tested strongest first, so a block carrying several grades gets the highest
        // one.
        if (state.is(ModTags.CHAMBER_WALL_EXTREME)) return JalnetorConfig.wallExtremeBar();
        if (state.is(ModTags.CHAMBER_WALL_STRONG)) return JalnetorConfig.wallStrongBar();
        if (state.is(ModTags.CHAMBER_WALL_WEAK)) return JalnetorConfig.wallWeakBar();
        return JalnetorConfig.wallStandardBar();
    }
}
