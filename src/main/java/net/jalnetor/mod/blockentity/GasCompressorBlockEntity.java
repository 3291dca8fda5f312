/*
 * Runs a timed job on a canister in the input slot. Each tick it decides whether to unload the
 * canister's gas into tank 0 or load the canister from tank 0, spends energy, and counts progress.
 * After WORK_TIME ticks it moves the processed copy to the output slot. The job runs only while
 * the output slot is empty. The operation is chosen again every tick and at completion, so a
 * change in the tank mid-job can switch or cancel it. Unloading takes priority over loading.
 */
package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Pumps gas in and out of canisters; loading one consumes the gas in the tank. */
public class GasCompressorBlockEntity extends AbstractMachineBlockEntity {
    private static final int WORK_TIME = 40;
    private static final int ENERGY_PER_TICK = 60;

    private static final int SLOT_INPUT = 0;
    private static final int SLOT_OUTPUT = 1;

    private enum Operation { NONE, LOAD, UNLOAD }

    public GasCompressorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_COMPRESSOR.get(), pos, state, 2, 1,
            JalnetorConfig.energyTransfer(), 0);
    }

    @Override
    protected void tickMachine() {
        maxProgress = WORK_TIME;
        ItemStack canister = items().getStackInSlot(SLOT_INPUT);
        // A non-canister input or an occupied output stops the job and clears progress, because
        // completion writes the output slot without checking it.
        if (!(canister.getItem() instanceof GasCanisterItem)
            || !items().getStackInSlot(SLOT_OUTPUT).isEmpty()) {
            reset(MachineData.STATUS_IDLE);
            return;
        }

        if (operation(canister) == Operation.NONE) {
            reset(MachineData.STATUS_IDLE);
            return;
        }
        // Lacking energy pauses without resetting progress, so the job resumes where it stopped
        // once power returns.
        if (!energy().consume(ENERGY_PER_TICK)) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }

        status = MachineData.STATUS_RUNNING;
        progress++;
        if (progress >= WORK_TIME) complete(canister);
        setChanged();
    }

    private void reset(int newStatus) {
        progress = 0;
        status = newStatus;
    }

    private void complete(ItemStack canister) {
        // The work is done on a copy, then the input is cleared and the copy is placed in the
        // output; the whole stack moves at once.
        ItemStack result = canister.copy();
        if (operation(canister) == Operation.UNLOAD) {
            unload(result);
        } else {
            load(result);
        }
        items().setStackInSlot(SLOT_INPUT, ItemStack.EMPTY);
        items().setStackInSlot(SLOT_OUTPUT, result);
        progress = 0;
    }

    /** Releases whatever the canister holds back into the tank. */
    private void unload(ItemStack canister) {
        Fluid fluid = GasCanisterItem.storedFluid(canister);
        int amount = GasCanisterItem.storedAmount(canister);
        int accepted = tank(0).fill(new FluidStack(fluid, amount), IFluidHandler.FluidAction.EXECUTE);
        // Whatever the tank refused stays in the canister; for example, 1000 stored with 400
        // accepted leaves 600.
        GasCanisterItem.store(canister, fluid, amount - accepted);
    }

    /** Fills the canister from the tank. */
    private void load(ItemStack canister) {
        FluidStack stored = tank(0).getFluid();
        // Moves the smaller of the canister's free space and the tank's amount; for example,
        // capacity 1000, 250 stored and 2000 in the tank moves 750.
        int space = GasCanisterItem.capacity() - GasCanisterItem.storedAmount(canister);
        int moved = Math.min(space, stored.getAmount());
        if (moved <= 0) return;

        FluidStack drained = tank(0).drain(moved, IFluidHandler.FluidAction.EXECUTE);
        GasCanisterItem.store(canister, drained.getFluid(),
            GasCanisterItem.storedAmount(canister) + drained.getAmount());
    }

    private Operation operation(ItemStack canister) {
        Fluid canisterFluid = GasCanisterItem.storedFluid(canister);
        int canisterAmount = GasCanisterItem.storedAmount(canister);
        FluidStack tankFluid = tank(0).getFluid();

        // Unload is chosen when a simulated fill shows the tank would take at least part of the
        // canister's gas; the simulation leaves the tank unchanged.
        if (canisterAmount > 0 && canisterFluid != null
            && tank(0).fill(new FluidStack(canisterFluid, canisterAmount),
                IFluidHandler.FluidAction.SIMULATE) > 0) {
            return Operation.UNLOAD;
        }

        // An empty canister, with a null fluid, can be loaded with whatever the tank holds;
        // otherwise the tank must hold the same fluid.
        boolean sameGas = canisterFluid == null || canisterFluid == tankFluid.getFluid();
        if (!tankFluid.isEmpty() && sameGas
            && canisterAmount < GasCanisterItem.capacity()) {
            return Operation.LOAD;
        }
        return Operation.NONE;
    }
}
