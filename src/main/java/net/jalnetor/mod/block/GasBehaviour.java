package net.jalnetor.mod.block;

import java.util.Optional;

import net.jalnetor.mod.api.GasBuoyancy;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.chamber.ChamberRegistry;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.world.GasCensus;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-tick behaviour of a gas cell: reacting, igniting, condensing, quirks,
 * corrosion, venting, spreading and dissipating, in that order.
 *
 * <p>Spreading moves one unit of density at a time into a neighbouring cell.
 * A cell only schedules itself again while it is open to the air or has just
 * moved, so a settled enclosed gas stops ticking.
 */
public final class GasBehaviour {

    /** The four horizontal sides. */
    private static final Direction[] HORIZONTAL = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    /** Every side. */
    private static final Direction[] ALL = Direction.values();

    private GasBehaviour() {
    }

    public static void tick(GasBlock block, ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        GasProperties gas = block.gas();
        if (GasReactionHandler.react(level, pos, block)) {
            return;
        }
        if (GasIgnition.tryIgnite(level, pos, block)) {
            return;
        }
        // Some gases put out fire around them — the gas stays.
        if (gas.extinguisher()) {
            GasIgnition.extinguishAround(level, pos);
        }
        // Condensing takes priority over moving.
        if (tryCondense(level, pos, state, gas)) {
            return;
        }
        if (GasQuirks.tick(level, pos, state, gas, random)) {
            return;
        }
        if (gas.corrosion() > 0) {
            corrode(level, pos, gas, random);
        }
        boolean open = isOpen(level, pos, block);
        // Open cells may thin out when over the local cap or under open sky.
        if (open && (relieveOvercrowding(level, pos, state, random) || ventToSky(level, pos, state, gas, random))) {
            return;
        }
        state = level.getBlockState(pos);
        boolean moved = spread(level, pos, state, block, random);
        if (!moved && open && dissipate(level, pos, state, gas, random)) {
            return;
        }
        // Keep ticking while the cell is open or still moving.
        if (open || moved) {
            block.wake(level, pos);
        }
    }

    /**
     * Try to take one step. Returns whether anything moved.
     */
    private static boolean spread(ServerLevel level, BlockPos pos, BlockState state,
                                   GasBlock block, RandomSource random) {
        int density = state.getValue(GasBlock.DENSITY);
        BlockPos target = pickTarget(level, pos, state, block, density, random);
        if (target == null) {
            return false;
        }
        push(level, pos, target, state, block, density);
        return true;
    }

    /**
     * Move one unit of density toward {@code to}, merging when the target is the
     * same gas. The source cell is removed once it empties.
     */
    private static void push(ServerLevel level, BlockPos from, BlockPos to, BlockState state,
                              GasBlock block, int density) {
        BlockState targetState = level.getBlockState(to);
        if (targetState.is(block)) {
            level.setBlock(to, targetState.setValue(GasBlock.DENSITY,
                    targetState.getValue(GasBlock.DENSITY) + 1), Block.UPDATE_ALL);
        } else {
            level.setBlock(to, state.setValue(GasBlock.DENSITY, 1), Block.UPDATE_ALL);
        }
        if (density <= 1) {
            level.removeBlock(from, false);
        } else {
            level.setBlock(from, state.setValue(GasBlock.DENSITY, density - 1), Block.UPDATE_ALL);
        }
    }

    /**
     * Choose where to move: the buoyancy direction first, then a random
     * horizontal side, then — when dense enough — against buoyancy, or up or
     * down for neutral gases. Returns null when nothing can receive.
     */
    private static BlockPos pickTarget(ServerLevel level, BlockPos pos, BlockState state,
                                        GasBlock block, int density, RandomSource random) {
        // Each gas carries its own preferred direction, or none.
        Direction preferred = block.gas().buoyancy().preferred();

        if (preferred != null) {
            BlockPos ahead = pos.relative(preferred);
            if (canReceive(level, ahead, block, density)) {
                return ahead;
            }
        }
        for (Direction side : shuffledSides(random)) {
            BlockPos candidate = pos.relative(side);
            if (canReceive(level, candidate, block, density)) {
                return candidate;
            }
        }
        // Dense gas may be pushed against its buoyancy.
        if (density >= 5 && preferred != null) {
            BlockPos behind = pos.relative(preferred.getOpposite());
            if (canReceive(level, behind, block, density)) {
                return behind;
            }
        }
        // Neutral gases try a random vertical step.
        if (density >= 3 && preferred == null) {
            BlockPos vertical = random.nextBoolean() ? pos.above() : pos.below();
            if (canReceive(level, vertical, block, density)) {
                return vertical;
            }
        }
        return null;
    }

    private static Direction[] shuffledSides(RandomSource random) {
        Direction[] sides = HORIZONTAL.clone();
        for (int i = sides.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            Direction t = sides[i];
            sides[i] = sides[j];
            sides[j] = t;
        }
        return sides;
    }

    /**
     * A cell can receive gas when it is loaded and inside the build height, and
     * either holds this gas at a density at least two below {@code density}, or
     * is air or replaceable, free of fluid and not at the local cap. A different
     * gas never receives.
     */
    private static boolean canReceive(ServerLevel level, BlockPos pos, GasBlock block, int density) {
        if (!level.isLoaded(pos) || level.isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockState target = level.getBlockState(pos);
        if (target.is(block)) {
            return target.getValue(GasBlock.DENSITY) < density - 1;
        }
        if (target.getBlock() instanceof GasBlock) {
            return false;
        }
        if (!target.getFluidState().isEmpty()) {
            return false;
        }
        if (GasCensus.atCap(level, pos)) {
            return false;
        }
        return target.isAir() || target.canBeReplaced();
    }

    /** Whether any loaded neighbour is air, or replaceable and free of fluid, and not gas. */
    private static boolean isOpen(ServerLevel level, BlockPos pos, GasBlock block) {
        for (Direction dir : ALL) {
            BlockPos next = pos.relative(dir);
            if (!level.isLoaded(next)) {
                continue;
            }
            BlockState state = level.getBlockState(next);
            if (state.getBlock() instanceof GasBlock) {
                continue;
            }
            if (state.isAir() || (state.canBeReplaced() && state.getFluidState().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the area is over the gas cap, occasionally thin this cell out.
     */
    private static boolean relieveOvercrowding(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (!GasCensus.overCap(level, pos)) {
            return false;
        }
        if (random.nextInt(JalnetorConfig.overCapDissipation()) != 0) {
            return false;
        }
        return thinOut(level, pos, state);
    }

    /**
     * Non-persistent gas under open sky occasionally thins out.
     */
    private static boolean ventToSky(ServerLevel level, BlockPos pos, BlockState state,
                                      GasProperties gas, RandomSource random) {
        if (gas.persistent() || !level.canSeeSky(pos)) {
            return false;
        }
        if (random.nextInt(gas.skyDissipation()) == 0) {
            return thinOut(level, pos, state);
        }
        return false;
    }

    /**
     * Remove one unit of density. Returns whether the cell itself was removed.
     */
    static boolean thinOut(ServerLevel level, BlockPos pos, BlockState state) {
        int density = state.getValue(GasBlock.DENSITY);
        if (density <= 1) {
            level.removeBlock(pos, false);
            return true;
        }
        level.setBlock(pos, state.setValue(GasBlock.DENSITY, density - 1), Block.UPDATE_ALL);
        return false;
    }

    /** Randomly thin out an open gas that could not move. */
    private static boolean dissipate(ServerLevel level, BlockPos pos, BlockState state,
                                      GasProperties gas, RandomSource random) {
        if (gas.dissipationChance() <= 0 || random.nextInt(gas.dissipationChance()) != 0) {
            return false;
        }
        return thinOut(level, pos, state);
    }

    /** A gas with a condensate turns into it at full density when cooled or pressurised. */
    private static boolean tryCondense(ServerLevel level, BlockPos pos, BlockState state, GasProperties gas) {
        if (gas.condensate() == null || state.getValue(GasBlock.DENSITY) < GasProperties.MAX_DENSITY) {
            return false;
        }
        if (!hasCoolant(level, pos) && !underPressure(level, pos)) {
            return false;
        }
        Block result = BuiltInRegistries.BLOCK.get(gas.condensate());
        if (result == Blocks.AIR) {
            return false;
        }
        level.setBlockAndUpdate(pos, result.defaultBlockState());
        return true;
    }

    /** Whether the chamber pressure here reaches the configured condensing pressure. */
    private static boolean underPressure(ServerLevel level, BlockPos pos) {
        return ChamberRegistry.pressureAt(level, pos) >= JalnetorConfig.chamberCondenseBar();
    }

    /** Whether any adjacent block is ice, snow, powder snow or water. */
    private static boolean hasCoolant(ServerLevel level, BlockPos pos) {
        for (Direction dir : ALL) {
            BlockState neighbour = level.getBlockState(pos.relative(dir));
            if (neighbour.is(BlockTags.ICE) || neighbour.is(Blocks.SNOW_BLOCK)
                    || neighbour.is(Blocks.POWDER_SNOW) || neighbour.is(Blocks.WATER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A corrosive gas occasionally wears down one random neighbour; higher
     * corrosion makes it happen more often.
     */
    private static void corrode(ServerLevel level, BlockPos pos, GasProperties gas, RandomSource random) {
        if (random.nextInt(Math.max(1, 24 / gas.corrosion())) != 0) {
            return;
        }
        Direction dir = ALL[random.nextInt(ALL.length)];
        BlockPos target = pos.relative(dir);
        BlockState next = corrodedState(level.getBlockState(target));
        if (next != null) {
            level.setBlockAndUpdate(target, next);
        }
    }

    /** What a block becomes on contact with a corrosive gas; null means leave it be. */
    private static BlockState corrodedState(BlockState current) {
        // Copper weathers one stage first.
        BlockState weathered = weathered(current);
        if (weathered != null) {
            return weathered;
        }
        if (current.is(BlockTags.LEAVES) || current.is(BlockTags.FLOWERS) || current.is(Blocks.SHORT_GRASS)) {
            return Blocks.AIR.defaultBlockState();
        }
        if (current.is(Blocks.GRASS_BLOCK) || current.is(Blocks.MYCELIUM) || current.is(Blocks.PODZOL)) {
            return Blocks.COARSE_DIRT.defaultBlockState();
        }
        return null;
    }

    private static BlockState weathered(BlockState current) {
        Optional<Block> next = WeatheringCopper.getNext(current.getBlock());
        return next.isPresent() ? next.get().withPropertiesOf(current) : null;
    }

    /** Client-side ambience: a faint drift of particles, more for denser gas. */
    public static void animate(GasProperties gas, BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.nextInt(4) != 0) {
            return;
        }
        int density = state.getValue(GasBlock.DENSITY);
        double drift = gas.buoyancy() == GasBuoyancy.RISING ? 0.03
                : gas.buoyancy() == GasBuoyancy.SINKING ? -0.02
                : 0.0;
        for (int i = 0; i <= density / 3; i++) {
            level.addParticle(gas.particle(),
                    pos.getX() + random.nextDouble(),
                    pos.getY() + random.nextDouble(),
                    pos.getZ() + random.nextDouble(),
                    0, drift, 0);
        }
    }
}
