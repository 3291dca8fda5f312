/*
 * Each tick it checks for water: an adjacent source block when the config allows it, or else a
 * water bucket in the input slot. It also checks for room in both gas tanks and, when a bucket is
 * used, room for the empty bucket. It then spends a per-tick share of the configured energy. When
 * progress reaches the configured work time, split adds the configured hydrogen amount and half
 * that much oxygen, and swaps the bucket for an empty one unless world water was used. Neither
 * tank accepts outside fills, and only the input slot accepts insertion.
 */
package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Splits water into hydrogen and oxygen.
 *
 * <p>Water can come two ways: in a bucket in the input slot (returned empty in the output slot),
 * or drawn from an adjacent source block.
 */
public class GasElectrolyserBlockEntity extends AbstractMachineBlockEntity {
    private static final int SLOT_INPUT = 0;
    private static final int SLOT_OUTPUT = 1;

    private static final int TANK_HYDROGEN = 0;
    private static final int TANK_OXYGEN = 1;

    public GasElectrolyserBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_ELECTROLYSER.get(), pos, state, 2, 2,
            JalnetorConfig.energyTransfer(), 0);
    }

    @Override
    public boolean canFill(int tank) { return false; }

    @Override
    public boolean canInsert(int slot) { return slot == SLOT_INPUT; }

    @Override
    protected boolean pushesFluid() {
        return true;
    }

    @Override
    protected void tickMachine() {
        maxProgress = JalnetorConfig.electrolyserWorkTime();

        // World water takes precedence: when plumbed, a bucket in the slot is neither required nor
        // used up.
        boolean plumbed = touchingWater();
        ItemStack bucket = items().getStackInSlot(SLOT_INPUT);
        if (!plumbed && !bucket.is(Items.WATER_BUCKET)) {
            progress = 0;
            status = MachineData.STATUS_EMPTY;
            return;
        }
        // A full output holds progress rather than clearing it, so work resumes once the tanks are
        // drained.
        if (!outputFits()) {
            status = MachineData.STATUS_FULL;
            return;
        }
        if (!plumbed && !bucketReturnFits()) {
            status = MachineData.STATUS_FULL;
            return;
        }

        // Spreads the configured energy over the work time with integer division, at least 1 per
        // tick; for example, 2000 over 40 ticks costs 50 per tick. Both max guards prevent a
        // division by zero and a zero cost.
        int perTick = Math.max(1, JalnetorConfig.electrolyserEnergy() / Math.max(1, maxProgress));
        if (!energy().consume(perTick)) {
            status = MachineData.STATUS_NO_ENERGY;
            return;
        }

        status = MachineData.STATUS_RUNNING;
        progress++;
        if (progress >= maxProgress) {
            split(plumbed);
            progress = 0;
        }
        setChanged();
    }

    private void split(boolean plumbed) {
        int hydrogen = JalnetorConfig.electrolyserHydrogen();
        tank(TANK_HYDROGEN).fill(new FluidStack(ModFluids.source("hydrogen"), hydrogen),
            IFluidHandler.FluidAction.EXECUTE);
        // Oxygen is half the hydrogen amount, rounded down; for example, 251 hydrogen gives 125
        // oxygen.
        tank(TANK_OXYGEN).fill(new FluidStack(ModFluids.source("oxygen"), hydrogen / 2),
            IFluidHandler.FluidAction.EXECUTE);

        if (!plumbed) {
            items().extractItem(SLOT_INPUT, 1, false);
            items().insertItem(SLOT_OUTPUT, new ItemStack(Items.BUCKET), false);
        }
    }

    private boolean outputFits() {
        int hydrogen = JalnetorConfig.electrolyserHydrogen();
        // Both simulated fills must accept the full amounts, so split never makes gas that would
        // be partly lost.
        return tank(TANK_HYDROGEN).fill(
            new FluidStack(ModFluids.source("hydrogen"), hydrogen),
            IFluidHandler.FluidAction.SIMULATE) >= hydrogen
            && tank(TANK_OXYGEN).fill(
                new FluidStack(ModFluids.source("oxygen"), hydrogen / 2),
                IFluidHandler.FluidAction.SIMULATE) >= hydrogen / 2;
    }

    private boolean bucketReturnFits() {
        // A simulated insert; an empty remainder means the empty bucket would fit in the output
        // slot.
        return items().insertItem(SLOT_OUTPUT, new ItemStack(Items.BUCKET), true).isEmpty();
    }

    private boolean touchingWater() {
        // With world drawing disabled, this returns false and only buckets can supply water.
        if (!JalnetorConfig.electrolyserDrawsFromWorld()) return false;
        for (Direction direction : Direction.values()) {
            FluidState fluid = level.getFluidState(worldPosition.relative(direction));
            // Only source blocks count; flowing water next to the machine is ignored.
            if (fluid.is(Fluids.WATER) && fluid.isSource()) return true;
        }
        return false;
    }
}
