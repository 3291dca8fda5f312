package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A pipe that vents gas into the world while its pressure is above the configured threshold.
 *
 * Venting is signalled with a hiss and a puff of cloud particles when it starts, and again
 * at a fixed interval while it continues.
 */
public class GasReliefValveBlockEntity extends GasPipeBlockEntity {
    /** Ticks between repeated hisses while venting. */
    private static final int HISS_INTERVAL = 40;

    /**
     * This flag is not saved, so after a reload an ongoing vent hisses again on its first tick.
     */
    private boolean venting;

    public GasReliefValveBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_RELIEF_VALVE.get(), pos, state);
    }

    @Override
    public void serverTick() {
        // Normal pipe behaviour first, then check the resulting pressure.
        super.serverTick();

        // The super call has already done the pipe's transfers and safety check; this cast is only
        // needed for the valve's own work.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        boolean relieving = relieve(serverLevel);
        // A hiss marks the start of venting, then repeats on game-time multiples of HISS_INTERVAL
        // while venting continues.
        if (relieving && (!venting || serverLevel.getGameTime() % HISS_INTERVAL == 0)) {
            hiss(serverLevel);
        }
        venting = relieving;
    }

    /**
     * While the pressure is above the threshold, vents gas every {@code VENT_RATE} ticks.
     *
     * @return {@code true} if the pressure is above the threshold.
     */
    private boolean relieve(ServerLevel serverLevel) {
        float threshold = JalnetorConfig.VALVE_THRESHOLD.get().floatValue();
        // Venting starts only strictly above the threshold.
        if (tank().bar() <= threshold) {
            return false;
        }

        // A VENT_RATE of 0 would throw here. The result of vent is ignored, so with no free outlet
        // the valve still reports that it is venting and keeps hissing.
        if (serverLevel.getGameTime() % JalnetorConfig.VENT_RATE.get() == 0) {
            GasRelease.vent(serverLevel, worldPosition, tank());
        }
        return true;
    }

    private void hiss(ServerLevel serverLevel) {
        // With no player excluded, everyone nearby hears the sound. Pitch varies between 1.6 and
        // 1.9.
        serverLevel.playSound(
            null, worldPosition,
            SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
            0.7f, 1.6f + serverLevel.random.nextFloat() * 0.3f
        );
        serverLevel.sendParticles(
            ParticleTypes.CLOUD,
            worldPosition.getX() + 0.5, worldPosition.getY() + 0.9, worldPosition.getZ() + 0.5,
            8, 0.25, 0.1, 0.25, 0.04
        );
    }
}
