/*
 * Generates underground gas pockets, replacing air, base stone and dirt with a chosen gas at full
 * density. place() passes a config flag and a 1-in-pocketRarity roll, then makes pocketAttempts
 * tries at random centres near the origin. A centre far enough below the surface goes to
 * placePocket, which picks a gas weighted by its spawn settings. That gas then either scatters
 * cubic clusters or fills a rough sphere. The feature reports success if any single block was set.
 */
package net.jalnetor.mod.world;

import java.util.ArrayList;
import java.util.List;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.api.GasSpawn;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Places underground gas pockets. A pocket is either one contiguous fill of
 * {@link GasBlock}s or a set of small cubic clusters, driven by the {@code spawn}
 * settings of the gases themselves (see {@link GasSpawn}).
 */
public class GasPocketFeature extends Feature<NoneFeatureConfiguration> {

    public GasPocketFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (!JalnetorConfig.pocketsEnabled()) return false;

        RandomSource random = context.random();
        // pocketRarity must be at least 1, since nextInt rejects non-positive bounds. A value of 1
        // passes every time, and 4 passes about a quarter of the time.
        if (random.nextInt(JalnetorConfig.pocketRarity()) != 0) return false;

        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        boolean placed = false;
        for (int attempt = 0; attempt < JalnetorConfig.pocketAttempts(); attempt++) {
            // nextInt(9) - 4 yields -4 to 4, so centres fall inside a 9x9x9 cube around the
            // origin.
            BlockPos center = origin.offset(random.nextInt(9) - 4, random.nextInt(9) - 4, random.nextInt(9) - 4);
            if (!underground(level, center)) continue;
            // The |= keeps the result true once any attempt has placed a block, while later
            // attempts still run.
            placed |= placePocket(level, center, random);
        }
        return placed;
    }

    private boolean underground(WorldGenLevel level, BlockPos pos) {
        // The worldgen ocean-floor heightmap measures to the top solid block, so under oceans the
        // sea bed counts as the surface. With a surface of 64 and a margin of 8, only y of 55 or
        // lower qualifies.
        int surface = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, pos.getX(), pos.getZ());
        return pos.getY() < surface - JalnetorConfig.pocketSurfaceMargin();
    }

    private boolean placePocket(WorldGenLevel level, BlockPos center, RandomSource random) {
        GasProperties gas = pickGas(center.getY(), random);
        if (gas == null) return false;

        GasBlock block = ModBlocks.gasBlock(gas.id());
        if (block == null) return false;

        // Every generated pocket block starts at the maximum density, regardless of which shape is
        // used.
        BlockState state = block.defaultBlockState().setValue(GasBlock.DENSITY, GasProperties.MAX_DENSITY);

        // Clustered gases ignore the centre's height. Their clusters choose y from the spawn range
        // instead.
        if (gas.spawn().clustered()) {
            return placeClusters(level, center, gas.spawn(), state, random);
        }

        // With minRadius 2 and maxRadius 5, span is 3 and radius is 2 to 5. When max is below min,
        // span is 0 and the radius is just minRadius.
        int span = Math.max(0, gas.spawn().maxRadius() - gas.spawn().minRadius());
        int radius = gas.spawn().minRadius() + (span > 0 ? random.nextInt(span + 1) : 0);
        return fill(level, center, radius, state);
    }

    private boolean placeClusters(WorldGenLevel level, BlockPos origin, GasSpawn spawn,
                                  BlockState state, RandomSource random) {
        // With minY -20 and maxY 10, yRange is 31, so clusters start between y -20 and 10. An
        // inverted range clamps to 1, and every cluster then starts at minY.
        int yRange = Math.max(1, spawn.maxY() - spawn.minY() + 1);
        boolean placed = false;
        for (int cluster = 0; cluster < spawn.clusterCount(); cluster++) {
            BlockPos clusterOrigin = new BlockPos(
                    origin.getX() + random.nextInt(9) - 4,
                    spawn.minY() + random.nextInt(yRange),
                    origin.getZ() + random.nextInt(9) - 4);
            placed |= fillCube(level, clusterOrigin, spawn.clusterSize(), state);
        }
        return placed;
    }

    private boolean fillCube(WorldGenLevel level, BlockPos corner, int size, BlockState state) {
        boolean placed = false;
        // The cube grows from the corner toward +x, +y and +z. A size of 3 covers 27 cells.
        for (BlockPos pos : BlockPos.betweenClosed(corner, corner.offset(size - 1, size - 1, size - 1))) {
            if (level.isOutsideBuildHeight(pos)) continue;
            if (!isReplaceable(level.getBlockState(pos))) continue;
            // Only the client-update flag is passed, so no neighbour updates are triggered while
            // the chunk is generating.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            placed = true;
        }
        return placed;
    }

    private boolean fill(WorldGenLevel level, BlockPos center, int radius, BlockState state) {
        boolean placed = false;
        // Using (radius + 1) squared rounds the sphere out. For radius 2 the limit is 9, so offset
        // (2,2,1) with distance 9 is kept and (2,2,2) with 12 is skipped.
        int radiusSq = (radius + 1) * (radius + 1);
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -radius, -radius), center.offset(radius, radius, radius))) {
            if (pos.distSqr(center) > radiusSq) continue;
            if (level.isOutsideBuildHeight(pos)) continue;
            if (!isReplaceable(level.getBlockState(pos))) continue;
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            placed = true;
        }
        return placed;
    }

    /**
     * Anything outside air, base stone and dirt, such as water or ores, is left in place, so a
     * pocket can have holes.
     */
    private boolean isReplaceable(BlockState state) {
        return state.isAir()
                || state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER)
                || state.is(BlockTags.DIRT);
    }

    /** Weighted pick of an enabled gas that is clustered or whose spawn range covers {@code y}. */
    private GasProperties pickGas(int y, RandomSource random) {
        // Clustered gases qualify at any y, because placeClusters picks its own height from the
        // spawn range.
        List<GasProperties> candidates = new ArrayList<>();
        int totalWeight = 0;
        for (GasProperties gas : GasRegistry.all()) {
            GasSpawn spawn = gas.spawn();
            if (!spawn.enabled() || (!spawn.clustered() && !spawn.matches(y))) continue;
            candidates.add(gas);
            totalWeight += spawn.weight();
        }
        if (totalWeight <= 0) return null;

        // With weights 3 and 1, the total is 4. A pick of 0 to 2 returns the first gas and 3
        // returns the second.
        int pick = random.nextInt(totalWeight);
        for (GasProperties gas : candidates) {
            pick -= gas.spawn().weight();
            if (pick < 0) return gas;
        }
        return null;
    }
}
