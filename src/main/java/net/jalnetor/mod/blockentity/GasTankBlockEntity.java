package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Passive single-gas storage.
 */
public class GasTankBlockEntity extends AbstractMachineBlockEntity {

    public GasTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_TANK.get(), pos, state, 0, 1, 0, 0, 1,
                JalnetorConfig.gasTankCapacity());
    }

    /**
     * How full the tank is, as a 0–15 signal; any gas at all gives at least 1.
     */
    public int fillSignal() {
        // Capacity is floored at 1 so that a zero capacity cannot cause a division by zero.
        int capacity = Math.max(1, tank(0).nominalCapacity());
        int amount = tank(0).getFluidAmount();
        if (amount <= 0) {
            return 0;
        }
        // The signal is rounded down, then raised to 1. For example, 1000 of 16000 gives 0, which
        // is shown as 1, and a full tank gives 15.
        return Math.max(1, amount * 15 / capacity);
    }

    @Override
    protected void tickMachine() {
        // No recipe, no pressure demand — just report what it holds.
        status = tank(0).isEmpty() ? MachineData.STATUS_EMPTY : MachineData.STATUS_RUNNING;
    }
}
