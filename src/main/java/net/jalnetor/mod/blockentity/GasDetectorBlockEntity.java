package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.api.SoilEffect;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModFluids;
import net.jalnetor.mod.world.SoilSurvey;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Scans its surroundings for gas and reports the strongest reading as a signal. */
public class GasDetectorBlockEntity extends AbstractMachineBlockEntity {
    private static final int SCAN_INTERVAL = 10;

    public GasDetectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_DETECTOR.get(), pos, state, 0, 0, 0, 0);
    }

    @Override
    protected void tickMachine() {
        // Scans only every tenth game tick, since a scan reads (2r+1)³ blocks: radius 4 is 729
        // reads.
        if (level.getGameTime() % SCAN_INTERVAL != 0) return;
        scan();
        surveySoil();
    }

    /**
     * {@code progress} doubles as the comparator signal and {@code maxProgress} holds the
     * dominant gas's fluid id -- 0 when the air is clear.
     */
    private void scan() {
        int radius = JalnetorConfig.DETECTOR_RADIUS.get();
        int strongest = 0;
        GasProperties detected = null;

        for (BlockPos candidate : BlockPos.betweenClosed(
            worldPosition.offset(-radius, -radius, -radius),
            worldPosition.offset(radius, radius, radius))) {
            BlockState state = level.getBlockState(candidate);
            if (state.getBlock() instanceof GasBlock gasBlock) {
                int density = state.getValue(GasBlock.DENSITY);
                // Strictly greater keeps the first block found at the highest density.
                if (density > strongest) {
                    strongest = density;
                    detected = gasBlock.gas();
                }
            }
        }

        update(strongest, detected);
    }

    /** Stores the soil effect ordinal in {@code soil}. */
    private void surveySoil() {
        // Outside a ServerLevel no survey is done and NONE is stored.
        soil = level instanceof ServerLevel serverLevel
            ? SoilSurvey.of(serverLevel, worldPosition).effect().ordinal()
            : SoilEffect.NONE.ordinal();
    }

    private void update(int strongest, GasProperties detected) {
        // Maps density onto the 0–15 redstone range, with any gas giving at least 1; with a
        // maximum of 10, density 3 gives 45 / 10 = 4.
        int signal = strongest <= 0 ? 0 : Math.max(1, (strongest * 15) / GasProperties.MAX_DENSITY);
        int fluidId = detected == null
            ? 0
            : BuiltInRegistries.FLUID.getId(ModFluids.source(detected.id()));

        // Neighbours are notified only when the signal changes, not on every scan.
        if (signal != progress) {
            progress = signal;
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
            setChanged();
        }
        // Written on every scan, even when the signal is unchanged.
        maxProgress = fluidId;
        status = signal > 0 ? MachineData.STATUS_RUNNING : MachineData.STATUS_IDLE;
    }

    public int signal() {
        return progress;
    }
}
