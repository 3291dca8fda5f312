package net.jalnetor.mod.world;

import java.util.ArrayList;
import java.util.List;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasRegistry;
import net.jalnetor.mod.api.GasReservoir;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.block.GasSeepBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Buries a flattened, roughly spherical cavity underground and fills it with
 * one gas at full density, then places a few seep blocks on the surface above.
 *
 * <p>Only fires on one chunk per spacing cell, chosen from the world seed.
 *
 * <p>The cavity only replaces air, natural stone and dirt, and is skipped if
 * it would come too close to the surface.
 */
public class GasReservoirFeature extends Feature<NoneFeatureConfiguration> {

    private static final int SEEP_TRIES = 12;
    private static final int MAX_WRITE_RADIUS = 14;

    public GasReservoirFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // With reservoirs disabled in config the feature places nothing, even in the chosen chunk.
        if (!JalnetorConfig.reservoirsEnabled()) return false;

        WorldGenLevel level = context.level();
        RandomSource random = context.random();

        // Only the chunk chosen for this spacing cell gets a reservoir.
        if (!isReservoirChunk(level, new ChunkPos(context.origin()))) {
            return false;
        }

        // Null when no registered gas has a reservoir or the weights sum to zero; the chunk then
        // stays untouched.
        GasProperties gas = pick(random);
        if (gas == null) return false;

        // A gas without a registered gas block gets no cavity.
        GasBlock block = ModBlocks.gasBlock(gas.id());
        if (block == null) return false;
        GasReservoir reservoir = gas.reservoir();

        BlockPos origin = context.origin();

        // Centre depth is picked uniformly within the reservoir's depth band.
        int span = Math.max(1, reservoir.maxY() - reservoir.minY() + 1);
        int centreY = reservoir.minY() + random.nextInt(span);
        BlockPos centre = new BlockPos(origin.getX(), centreY, origin.getZ());

        // Keeps the carve within 29 blocks across (2 × 14 + 1) around the origin column, however
        // large the reservoir's maxRadius is.
        int radius = Math.min(MAX_WRITE_RADIUS, rollRadius(reservoir, random));
        // At least 2, so the vertical term of the ellipsoid test never divides by zero. For
        // example, radius 10 at flatness 0.5 gives height 5.
        int height = Math.max(2, Math.round(radius * JalnetorConfig.reservoirFlatness()));

        int surface = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, centre.getX(), centre.getZ());
        // The cavity top is centreY + height and must stay below the surface minus the margin. For
        // example, surface 64 and margin 8 reject any top at 56 or higher.
        if (centre.getY() + height >= surface - JalnetorConfig.pocketSurfaceMargin()) {
            return false; // Would reach too close to the surface.
        }

        // Always placed at full density.
        BlockState fill = block.defaultBlockState().setValue(GasBlock.DENSITY, GasProperties.MAX_DENSITY);
        if (!carve(level, centre, radius, height, fill)) {
            return false; // Nothing could be carved.
        }

        // Seeps only appear above a cavity that actually received gas.
        placeSeeps(level, origin, gas, random);
        return true;
    }

    // ---------------------------------------------------------- Placement

    /**
     * Splits the world into cells of {@code reservoirSpacing} chunks and picks
     * one chunk per cell from the world seed.
     */
    private boolean isReservoirChunk(WorldGenLevel level, ChunkPos chunk) {
        int spacing = Math.max(1, JalnetorConfig.reservoirSpacing());
        // floorDiv keeps negative chunks in the right cell. With spacing 4, chunk -1 lands in cell
        // -1, not cell 0.
        int cellX = Math.floorDiv(chunk.x, spacing);
        int cellZ = Math.floorDiv(chunk.z, spacing);
        // The seed depends only on the world seed and the cell, so every chunk of a cell agrees on
        // which one is chosen. The sum is XORed with the seed, because ^ binds looser than +.
        RandomSource cell = RandomSource.create(level.getSeed() ^ cellX * 341873128712L + cellZ * 132897987541L);
        // X is drawn before Z from the same generator, so swapping the draws changes which chunk
        // wins. With spacing 1, every chunk qualifies.
        return chunk.x == cellX * spacing + cell.nextInt(spacing)
                && chunk.z == cellZ * spacing + cell.nextInt(spacing);
    }

    // ---------------------------------------------------------- Carving

    /**
     * Fills a roughly spherical cavity, flattened on the vertical, with the
     * given state. Returns whether any block was placed.
     */
    private boolean carve(WorldGenLevel level, BlockPos centre, int radius, int height, BlockState fill) {
        boolean carved = false;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -height; dy <= height; dy++) {
                    // Ellipsoid test with horizontal radius `radius` and vertical half-height
                    // `height`. With radius 4 and height 2, (4,0,0) gives r = 1 and is kept, while
                    // (3,0,2) gives 1.5625 and is skipped.
                    double r = (double) (dx * dx + dz * dz) / (radius * radius)
                            + (double) (dy * dy) / (height * height);
                    if (r > 1.0) continue;

                    BlockPos at = centre.offset(dx, dy, dz);
                    if (level.isOutsideBuildHeight(at)) continue;
                    // Water, ores and anything outside these tags stay in place, so the cavity can
                    // come out irregular or hollow.
                    if (!isReplaceable(level.getBlockState(at))) continue;

                    // Only UPDATE_CLIENTS is passed, so no neighbour updates are triggered while
                    // carving.
                    level.setBlock(at, fill, Block.UPDATE_CLIENTS);
                    carved = true;
                }
            }
        }
        return carved;
    }

    /** Air and natural terrain only. */
    private boolean isReplaceable(BlockState state) {
        return state.isAir()
                || state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER)
                || state.is(BlockTags.DIRT);
    }

    private int rollRadius(GasReservoir reservoir, RandomSource random) {
        // Requires maxRadius >= minRadius; nextInt needs a positive bound.
        int span = reservoir.maxRadius() - reservoir.minRadius() + 1;
        // The smaller of two rolls, biasing toward modest cavities.
        int roll = Math.min(random.nextInt(span), random.nextInt(span));
        return reservoir.minRadius() + roll;
    }

    // ------------------------------------------------------------ Seeps

    /**
     * A few surface emissions near the reservoir's column so the pocket can be
     * found from above.
     */
    private void placeSeeps(WorldGenLevel level, BlockPos origin, GasProperties gas, RandomSource random) {
        GasSeepBlock seep = ModBlocks.seepBlock(gas.id());
        if (seep == null) return;

        int wanted = JalnetorConfig.reservoirSeepSize();
        int placed = 0;
        // Stops once `wanted` seeps are placed or after SEEP_TRIES attempts, so fewer may appear.
        for (int i = 0; i < SEEP_TRIES && placed < wanted; i++) {
            // Offsets of -2..+2 cover a 5×5 area centred on the origin column.
            int ox = origin.getX() + random.nextInt(5) - 2;
            int oz = origin.getZ() + random.nextInt(5) - 2;
            // The heightmap gives the first free Y, so subtracting 1 yields the topmost solid
            // block.
            int top = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, ox, oz) - 1;
            BlockPos ground = new BlockPos(ox, top, oz);
            if (level.isOutsideBuildHeight(ground)) continue;

            BlockState soil = level.getBlockState(ground);
            // Water, leaves and other non-ground tops just use up a try.
            if (!isSurface(soil)) continue;

            level.setBlock(ground, seep.defaultBlockState(), Block.UPDATE_CLIENTS);
            scorchAround(level, ground, gas, random);
            placed++;
        }
    }

    /**
     * Harmful gases sometimes leave a dead bush on top of a seep.
     */
    private void scorchAround(WorldGenLevel level, BlockPos ground, GasProperties gas, RandomSource random) {
        // Only gases that hurt on contact or suffocate leave a bush. Placement needs air above and
        // succeeds 1 time in 3.
        if (gas.contactDamage() <= 0 && !gas.suffocating()) return;
        BlockPos above = ground.above();
        if (level.getBlockState(above).isAir() && random.nextInt(3) == 0) {
            level.setBlock(above, Blocks.DEAD_BUSH.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    private boolean isSurface(BlockState state) {
        return state.is(BlockTags.DIRT)
                || state.is(BlockTags.SAND)
                || state.is(BlockTags.BASE_STONE_OVERWORLD);
    }

    // ---------------------------------------------------------- Picking

    /**
     * Picks a gas with a reservoir, weighted by {@code reservoir.weight}.
     */
    private GasProperties pick(RandomSource random) {
        List<GasProperties> candidates = new ArrayList<>();
        int total = 0;
        for (GasProperties gas : GasRegistry.all()) {
            if (!gas.hasReservoir()) continue;
            candidates.add(gas);
            total += gas.reservoir().weight();
        }
        if (total <= 0) return null;

        // Cumulative weights. With weights 3 and 1, rolls 0..2 pick the first gas and roll 3 picks
        // the second.
        int roll = random.nextInt(total);
        for (GasProperties gas : candidates) {
            roll -= gas.reservoir().weight();
            if (roll < 0) return gas;
        }
        return null;
    }
}
