package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Containment failure for a {@link PressureTank}. Pressure past
 * {@code max_safe_bar} gives a chance of rupture on each check, growing
 * with how far past the limit the vessel is.
 */
public final class PressureSafety {

    /** Worst-case rupture power, in TNT-equivalent strength. */
    private static final float MAX_RUPTURE_POWER = 6.0f;

    private PressureSafety() {
    }

    /**
     * Rolls for a rupture. Returns {@code true} if the vessel gave way.
     */
    public static boolean check(ServerLevel level, BlockPos pos, PressureTank tank) {
        float pressure = tank.bar();

        // The warning threshold is checked on its own, so strain effects can play below the safe
        // limit, where no rupture roll is made.
        if (pressure > JalnetorConfig.warnPressure()) {
            strain(level, pos, pressure);
        }

        float overshoot = pressure - JalnetorConfig.maxSafePressure();
        // At or below max safe pressure the vessel never ruptures.
        if (overshoot <= 0f) return false;

        // The chance scales with the overshoot past the safe limit.
        double chance = overshoot * JalnetorConfig.RUPTURE_CHANCE.get();
        // The chance grows linearly with overshoot. For example, 2 bar over with a rupture chance
        // of 0.05 gives 0.1, about one rupture in ten checks. Once the chance reaches 1 or more,
        // every check ruptures.
        if (level.random.nextDouble() > chance) return false;

        rupture(level, pos, tank);
        return true;
    }

    /** The vessel groaning under the load: an occasional hiss and a puff of smoke. */
    private static void strain(ServerLevel level, BlockPos pos, float pressure) {
        // The hiss and smoke play on about one check in twenty.
        if (level.random.nextInt(20) != 0) return;
        level.playSound(null, pos,
                SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, 0.5f, 1.9f);
        level.sendParticles(ParticleTypes.SMOKE,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                4, 0.3, 0.3, 0.3, 0.02);
    }

    /**
     * The vessel lets go: the block is removed, its contents are released as
     * gas, and unless a decompression handles it, it explodes.
     */
    private static void rupture(ServerLevel level, BlockPos pos, PressureTank tank) {
        // The reading is taken before the tank is emptied, because bar() is derived from the
        // amount held.
        float bar = tank.bar();

        // The contents come out as gas blocks around the vessel.
        FluidStack contents = tank.getFluid().copy();
        // The gas is looked up from the copy, since the tank itself is emptied on the next line.
        GasProperties gas = ModFluids.gasOf(contents.getFluid());
        tank.setFluid(FluidStack.EMPTY);

        level.removeBlock(pos, false);

        if (gas != null) {
            release(level, pos, gas, contents.getAmount());
        }

        // A decompression blow takes the place of the explosion when it happens.
        if (Decompression.blow(level, pos, bar)) {
            return;
        }

        // More explosive contents make a bigger blast.
        float power = 1.5f;
        if (gas != null) {
            // Worked example: explosion power 2, 4000 mB, 1000 mB per block gives 1.5 + 2 * 4000 /
            // 1000 * 0.25 = 3.5. The max(1, ...) keeps a zero per-block size from dividing by
            // zero.
            power += gas.explosionPower() * contents.getAmount()
                    / Math.max(1, gas.millibucketsPerBlock()) * 0.25f;
        }
        // The result is capped at MAX_RUPTURE_POWER. The explosion sets no fire.
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                Math.min(power, MAX_RUPTURE_POWER), false, Level.ExplosionInteraction.BLOCK);
    }

    /**
     * Spills the vessel's contents as gas blocks into the air next to it.
     */
    private static void release(ServerLevel level, BlockPos vessel, GasProperties gas, int amount) {
        GasBlock block = ModBlocks.gasBlock(gas.id());
        if (block == null || amount <= 0) return;

        // A high-pressure vessel becomes a cloud, not a single block.
        int blocks = Math.min(6, 1 + amount / Math.max(1, gas.millibucketsPerBlock()));
        int placed = 0;

        for (Direction direction : Direction.values()) {
            if (placed >= blocks) break;
            BlockPos target = vessel.relative(direction);
            // Only air faces receive gas. When every neighbour is occupied, nothing is placed and
            // the released contents are gone.
            if (!level.getBlockState(target).isAir()) continue;

            level.setBlock(target, block.defaultBlockState()
                    .setValue(GasBlock.DENSITY, GasProperties.MAX_DENSITY), Block.UPDATE_ALL);
            placed++;
        }
    }
}
