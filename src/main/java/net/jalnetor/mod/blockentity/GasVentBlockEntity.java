package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Releases its stored gas back into the world through {@link GasRelease}.
 */
public class GasVentBlockEntity extends AbstractMachineBlockEntity {

    public GasVentBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_VENT.get(), pos, state, 0, 1, 0, 0);
    }

    @Override
    public boolean canDrain(int tank) {
        // Gas only leaves through the vent itself.
        return false;
    }

    @Override
    protected void tickMachine() {
        // The vent acts only on game ticks divisible by VENT_RATE, which must be at least 1.
        // Between those ticks the status keeps its last value.
        if (level.getGameTime() % JalnetorConfig.VENT_RATE.get() != 0) {
            return;
        }
        // A redstone signal closes the vent.
        if (level.hasNeighborSignal(worldPosition)) {
            status = MachineData.STATUS_IDLE;
            return;
        }
        if (tank(0).isEmpty()) {
            status = MachineData.STATUS_EMPTY;
            return;
        }
        // A false return from GasRelease.vent is reported as STATUS_FULL.
        status = GasRelease.vent(level, worldPosition, tank(0))
                ? MachineData.STATUS_RUNNING : MachineData.STATUS_FULL;
    }
}
