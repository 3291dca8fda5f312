package net.jalnetor.mod.world;

import net.jalnetor.mod.api.SoilEffect;
import net.jalnetor.mod.config.JalnetorConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Acts a {@link SoilEffect} out on a chunk's surface: blight kills plants and
 * wears grass to coarse dirt, fertile soil grows crops, mutagen advances or
 * resets crops, fungal soil sprouts mushrooms, and soil without an effect
 * slowly recovers.
 */
public final class SoilWeathering {

    private SoilWeathering() {
    }

    /**
     * Applies the chunk's soil reading at a number of random surface positions.
     */
    public static void tick(ServerLevel level, ChunkPos chunk) {
        if (!JalnetorConfig.soilEnabled()) return;

        SoilSurvey.Reading reading = SoilSurvey.of(level, chunk);
        RandomSource rng = level.getRandom();

        // Columns are drawn independently, so one column can be hit more than once per tick.
        for (int i = 0; i < JalnetorConfig.soilAttempts(); i++) {
            int x = chunk.getMinBlockX() + rng.nextInt(16);
            int z = chunk.getMinBlockZ() + rng.nextInt(16);
            // The returned position is the space above the top motion-blocking, non-leaf block.
            // Crops and flowers sit there, with the ground one block below.
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            apply(level, surface, reading.effect(), rng);
        }
    }

    /**
     * Applies one effect at one surface position.
     */
    private static void apply(ServerLevel level, BlockPos pos, SoilEffect effect, RandomSource rng) {
        // Effects without a case here do nothing.
        switch (effect) {
            case NONE -> recover(level, pos, rng);
            case BLIGHT -> blight(level, pos, rng);
            case FERTILE -> fertilise(level, pos, rng);
            case MUTAGEN -> mutate(level, pos, rng);
            case FUNGAL -> fungal(level, pos, rng);
        }
    }

    /** Kills flowers and plants, resets crops and wears grass down to coarse dirt. */
    private static void blight(ServerLevel level, BlockPos pos, RandomSource rng) {
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();

        if (state.is(BlockTags.FLOWERS) || state.is(BlockTags.REPLACEABLE_BY_TREES)) {
            // A removed plant leaves a dead bush 1 time in 3 and air otherwise.
            level.setBlockAndUpdate(pos, rng.nextInt(3) == 0 ? Blocks.DEAD_BUSH.defaultBlockState() : Blocks.AIR.defaultBlockState());
            return;
        }

        if (block instanceof CropBlock crop) {
            // A crop already at age 0 is left alone, avoiding a redundant block update.
            if (!state.equals(crop.getStateForAge(0))) {
                level.setBlockAndUpdate(pos, crop.getStateForAge(0));
            }
            return;
        }

        // Bare topsoil: occasionally turn grass into coarse dirt.
        BlockPos below = pos.below();
        // Grass wears down 1 time in 4.
        if (level.getBlockState(below).is(Blocks.GRASS_BLOCK) && rng.nextInt(4) == 0) {
            level.setBlockAndUpdate(below, Blocks.COARSE_DIRT.defaultBlockState());
        }
    }

    /** Bonemeals a growing crop; otherwise lets the ground recover. */
    private static void fertilise(ServerLevel level, BlockPos pos, RandomSource rng) {
        BlockState state = level.getBlockState(pos);
        // Mature crops and non-crops fall back to recovery, so fertile soil also heals coarse
        // dirt.
        if (!(state.getBlock() instanceof CropBlock crop) || crop.isMaxAge(state)) {
            recover(level, pos, rng);
            return;
        }
        crop.performBonemeal(level, rng, pos, state);
    }

    /**
     * Randomly advances a crop or resets it to its first age; anything that is
     * not a crop is blighted.
     */
    private static void mutate(ServerLevel level, BlockPos pos, RandomSource rng) {
        BlockState state = level.getBlockState(pos);
        // Mutagen therefore also kills flowers and wears grass wherever there is no crop.
        if (!(state.getBlock() instanceof CropBlock crop)) {
            blight(level, pos, rng);
            return;
        }
        if (rng.nextBoolean()) {
            crop.performBonemeal(level, rng, pos, state);
        } else {
            // Resets even a crop already at age 0, so this branch always sends an update.
            level.setBlockAndUpdate(pos, crop.getStateForAge(0));
        }
    }

    /** Occasionally sprouts a mushroom on open dirt. */
    private static void fungal(ServerLevel level, BlockPos pos, RandomSource rng) {
        BlockState state = level.getBlockState(pos);
        // Mushrooms only go into air or into plants that trees may replace.
        if (!state.isAir() && !state.is(BlockTags.REPLACEABLE_BY_TREES)) return;

        BlockPos below = pos.below();
        // Needs dirt-tagged ground and succeeds 1 time in 3.
        if (!level.getBlockState(below).is(BlockTags.DIRT) || rng.nextInt(3) != 0) return;

        BlockState mushroom = rng.nextBoolean() ? Blocks.BROWN_MUSHROOM.defaultBlockState() : Blocks.RED_MUSHROOM.defaultBlockState();
        // The colour is chosen before the survival check; a failed check places nothing this
        // attempt.
        if (mushroom.canSurvive(level, pos)) {
            level.setBlockAndUpdate(pos, mushroom);
        }
    }

    /** Slowly turns lit, uncovered coarse dirt back into grass. */
    private static void recover(ServerLevel level, BlockPos pos, RandomSource rng) {
        BlockPos below = pos.below();
        if (!level.getBlockState(below).is(Blocks.COARSE_DIRT)) return;
        if (!level.getBlockState(pos).isAir()) return;
        // The air above must have a raw brightness of at least 9.
        if (level.getMaxLocalRawBrightness(pos) < 9) return;
        // After the other checks pass, regrowth happens 1 time in 6.
        if (rng.nextInt(6) != 0) return;

        level.setBlockAndUpdate(below, Blocks.GRASS_BLOCK.defaultBlockState());
    }
}
