package net.jalnetor.mod.block;

import net.jalnetor.mod.advancement.JalnetorAdvancements;
import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.GasQuirk;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * The runtime side of a gas's quirks: each {@link GasQuirk.Kind} does its work here, so the gas block
 * only decides <em>when</em> to call in.
 */
public final class GasQuirks {
    /** How many times a jump tries to find a place to stand before giving up. */
    private static final int LANDING_ATTEMPTS = 16;

    private GasQuirks() {}

    /**
     * Runs the gas's block-side quirk for the cell at {@code pos}.
     *
     * @return false when nothing froze, otherwise the result of thinning the cell out
     */
    public static boolean tick(ServerLevel level, BlockPos pos, BlockState state, GasProperties gas,
                               RandomSource random) {
        GasQuirk freeze = gas.quirk(GasQuirk.Kind.FREEZE);
        // Only the freeze quirk acts on the block side; without it the cell is left as it is.
        return freeze != null && freeze(level, pos, state, freeze, random);
    }

    /**
     * Reacts to a living thing standing in the gas: freezing it and, on a roll weighted by the
     * density, throwing it somewhere else.
     */
    public static void contact(ServerLevel level, GasProperties gas, int density, LivingEntity living) {
        if (!gas.hasQuirks()) {
            return;
        }
        GasQuirk freeze = gas.quirk(GasQuirk.Kind.FREEZE);
        if (freeze != null) {
            frostbite(density, living);
        }
        GasQuirk displace = gas.quirk(GasQuirk.Kind.DISPLACE);
        if (displace != null) {
            displace(level, displace, density, living);
        }
    }

    // --------------------------------------------------------------------------------- freeze

    /** Freezes the nearest water or lava block within the quirk's strength, then thins the gas out. */
    private static boolean freeze(ServerLevel level, BlockPos pos, BlockState state, GasQuirk quirk,
                                  RandomSource random) {
        BlockPos target = findFreezable(level, pos, quirk.strength(), random);
        if (target == null) {
            return false;
        }
        // Worked out again from the target's state, so the same table decides both the pick and
        // the result.
        BlockState frozen = frozenForm(level.getBlockState(target));
        if (frozen == null) {
            return false;
        }
        level.setBlockAndUpdate(target, frozen);
        level.playSound(null, target, SoundEvents.GLASS_PLACE, SoundSource.BLOCKS,
                0.6f, 1.3f + random.nextFloat() * 0.3f);
        level.sendParticles(ParticleTypes.SNOWFLAKE, target.getX() + 0.5, target.getY() + 1.0, target.getZ() + 0.5,
                8, 0.3, 0.1, 0.3, 0.01);
        // Each freeze spends gas, and the result of thinning the cell is what this returns.
        return GasBehaviour.thinOut(level, pos, state);
    }

    /**
     * The freezable block nearest the gas within {@code radius}, or null. Ties are broken uniformly at
     * random by reservoir sampling, so the scan order does not bias the pick.
     */
    private static BlockPos findFreezable(ServerLevel level, BlockPos pos, int radius, RandomSource random) {
        BlockPos best = null;
        int bestDistance = Integer.MAX_VALUE;
        int ties = 0;
        // Scans the whole cube: radius 2 covers 5 x 5 x 5 = 125 blocks. A negative radius scans
        // nothing and yields null.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos target = pos.offset(x, y, z);
                    if (frozenForm(level.getBlockState(target)) == null) {
                        continue;
                    }
                    // Squared distance, so cube corners (3r²) rank behind face centres (r²) at the
                    // same radius.
                    int distance = x * x + y * y + z * z;
                    if (distance < bestDistance) {
                        best = target;
                        bestDistance = distance;
                        // A strictly nearer block starts the tie count again.
                        ties = 1;
                    } else if (distance == bestDistance && random.nextInt(++ties) == 0) {
                        best = target;
                    }
                }
            }
        }
        return best;
    }

    /**
     * What {@code state} freezes into: water becomes ice, a lava source obsidian and flowing lava
     * stone. Null when the gas cannot freeze it.
     */
    private static BlockState frozenForm(BlockState state) {
        // Any water block, source or flowing, matches. Waterlogged blocks do not.
        if (state.is(Blocks.WATER)) {
            return Blocks.ICE.defaultBlockState();
        }
        if (state.is(Blocks.LAVA)) {
            FluidState fluid = state.getFluidState();
            boolean source = fluid.is(Fluids.LAVA) && fluid.isSource();
            return source ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.STONE.defaultBlockState();
        }
        return null;
    }

    /** Drives the victim towards freezing-to-death rather than merely through the frost overlay. */
    private static void frostbite(int density, LivingEntity living) {
        if (!living.canFreeze()) {
            return;
        }
        // Heavier gas bites faster, at least a second per contact; capped three seconds past fully frozen.
        int added = living.getTicksRequiredToFreeze() * density / GasProperties.MAX_DENSITY;
        living.setTicksFrozen(Math.min(living.getTicksFrozen() + Math.max(20, added),
                living.getTicksRequiredToFreeze() + 60));
    }

    // ------------------------------------------------------------------------------ displace

    /**
     * Teleports the victim to a standable place within the quirk's strength. The chance of a jump is
     * the density in seven.
     */
    private static void displace(ServerLevel level, GasQuirk quirk, int density, LivingEntity living) {
        // Jumps with chance density / MAX_DENSITY: never at density 0, always at MAX_DENSITY or
        // more.
        if (level.random.nextInt(GasProperties.MAX_DENSITY) >= density) {
            return;
        }
        BlockPos landing = findLanding(level, living, quirk.strength());
        if (landing == null) {
            return;
        }
        // Read before the teleport so the departure sound and particles play where the victim was.
        double fromX = living.getX();
        double fromY = living.getY();
        double fromZ = living.getZ();
        living.teleportTo(landing.getX() + 0.5, landing.getY(), landing.getZ() + 0.5);
        // Without this, fall distance built up before the jump would still be dealt on landing.
        living.resetFallDistance();
        if (living instanceof ServerPlayer player) {
            JalnetorAdvancements.grant(player, "displaced");
        }
        level.playSound(null, fromX, fromY, fromZ, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1f, 1f);
        level.playSound(null, landing, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1f, 1f);
        level.sendParticles(ParticleTypes.PORTAL, fromX, fromY + living.getBbHeight() * 0.5, fromZ, 24, 0.3, 0.5, 0.3, 0.5);
        level.sendParticles(ParticleTypes.PORTAL, landing.getX() + 0.5, landing.getY() + 1.0, landing.getZ() + 0.5, 24, 0.3, 0.5, 0.3, 0.5);
    }

    /** A dry place the entity fits in near some random offset, or null when none turns up. */
    private static BlockPos findLanding(ServerLevel level, LivingEntity living, int range) {
        // Floor and ceiling keep both the block below and the block above the cursor inside build
        // height.
        int floor = level.getMinBuildHeight() + 1;
        int ceiling = level.getMaxBuildHeight() - 2;
        for (int attempt = 0; attempt < LANDING_ATTEMPTS; attempt++) {
            // range must not be negative, or nextInt gets a bound below 1 and throws. x and z each
            // span -range..range.
            int x = Mth.floor(living.getX()) + level.random.nextInt(range * 2 + 1) - range;
            int z = Mth.floor(living.getZ()) + level.random.nextInt(range * 2 + 1) - range;
            // The vertical spread is narrower and can be lopsided: range 8 gives -4..4, range 5
            // gives -2..3.
            int y = Mth.clamp(Mth.floor(living.getY()) + level.random.nextInt(range + 1) - range / 2, floor, ceiling);
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, y, z);
            // Drops through air to the first non-air block below, so a spot in mid-air becomes one
            // on the ground. Fluid ground found this way is then refused by standable.
            while (cursor.getY() > floor && level.getBlockState(cursor.below()).isAir()) {
                cursor.move(Direction.DOWN);
            }
            if (standable(level, cursor)) {
                return cursor.immutable();
            }
        }
        return null;
    }

    /** Non-air, non-fluid ground below and two blocks of air above it. */
    private static boolean standable(ServerLevel level, BlockPos pos) {
        // The fluid check also refuses waterlogged blocks as ground.
        BlockState ground = level.getBlockState(pos.below());
        if (ground.isAir() || !ground.getFluidState().isEmpty()) {
            return false;
        }
        return level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir();
    }
}
