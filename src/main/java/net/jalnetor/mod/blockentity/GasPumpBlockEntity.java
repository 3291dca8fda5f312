/*
 * Each tickMachine call first fills the pump's one tank from adjacent fluid handlers that are not
 * gas pipes, then force-feeds neighbouring gas pipes up to the configured pump pressure. Energy is
 * charged once for each pipe it feeds. Intake always runs before discharge, so gas drawn in can
 * leave on the same call. Progress and status are recomputed on each call from the amount moved,
 * not built up over time.
 */
package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Pulls gas from neighbouring fluid stores and force-pushes it into adjacent pipes,
 * up to the configured pump pressure, spending energy for each pipe it feeds.
 */
public class GasPumpBlockEntity extends AbstractMachineBlockEntity {
    private static final Direction[] ALL = Direction.values();

    public GasPumpBlockEntity(BlockPos pos, BlockState state) {
        super(
            ModBlockEntities.GAS_PUMP.get(), pos, state,
            0, 1, JalnetorConfig.energyTransfer(), 0
        );
    }

    /** Nothing can be drained from the pump. */
    @Override public boolean canDrain(int tank) { return false; }
    @Override public boolean canFill(int tank) { return false; }

    @Override
    protected void tickMachine() {
        // Reset on every call; discharge clamps progress to it, so progress reads as millibuckets
        // moved, capped at 100.
        maxProgress = 100;
        intake();

        if (tank(0).isEmpty()) {
            progress = 0;
            status = MachineData.STATUS_EMPTY;
            return;
        }

        discharge();
    }

    /* -- intake -- */

    private void intake() {
        int rate = JalnetorConfig.PIPE_TRANSFER_RATE.get();
        for (Direction direction : ALL) {
            // Room is rechecked for each side because every fill shrinks it.
            if (tank(0).room() <= 0) return;
            BlockPos target = worldPosition.relative(direction);
            if (level.getBlockEntity(target) instanceof GasPipeBlockEntity) continue;

            IFluidHandler source = level.getCapability(Capabilities.FluidHandler.BLOCK, target, direction.getOpposite());
            if (source == null) continue;

            // The simulated drain is capped by both the rate and the free room. The simulated fill
            // then gives the amount this tank will actually take, which is 0 for a different gas.
            // Only that amount is drained for real, and what was actually taken is what gets
            // filled.
            FluidStack available = source.drain(Math.min(rate, tank(0).room()), IFluidHandler.FluidAction.SIMULATE);
            int accepted = tank(0).fill(available, IFluidHandler.FluidAction.SIMULATE);
            if (accepted > 0) {
                tank(0).fill(source.drain(available.copyWithAmount(accepted), IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
            }
        }
    }

    /* -- discharge -- */

    private void discharge() {
        float target = JalnetorConfig.PUMP_MAX_PRESSURE.get().floatValue();
        int rate = JalnetorConfig.PIPE_TRANSFER_RATE.get();
        int moved = 0;

        for (Direction direction : ALL) {
            if (tank(0).isEmpty()) break;
            if (!(level.getBlockEntity(worldPosition.relative(direction)) instanceof GasPipeBlockEntity pipe)) continue;

            // Only fill the pipe up to the pump's pressure limit.
            int room = Math.min(rate, pipe.tank().headroomTo(target));
            if (room <= 0) continue;

            // Energy is charged before the fill, whatever the pipe then takes. Running short
            // returns at once, keeping pushes already made this call and the old progress.
            if (!energy().consume(JalnetorConfig.PUMP_ENERGY.get())) {
                status = MachineData.STATUS_NO_ENERGY;
                return;
            }

            FluidStack stored = tank(0).getFluid();
            int pushed = pipe.tank().forceFill(
                stored.copyWithAmount(Math.min(room, stored.getAmount())), room, IFluidHandler.FluidAction.EXECUTE
            );

            if (pushed > 0) {
                tank(0).drain(pushed, IFluidHandler.FluidAction.EXECUTE);
                moved += pushed;
            }
        }

        // For example, moving 250 gives progress 100. Moving 0, as when no pipe had headroom or
        // none is adjacent, is reported as full.
        progress = Math.min(maxProgress, moved);
        status = moved > 0 ? MachineData.STATUS_RUNNING : MachineData.STATUS_FULL;
    }
}
