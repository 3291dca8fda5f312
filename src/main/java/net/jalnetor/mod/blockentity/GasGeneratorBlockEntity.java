/*
 * Each tick it first empties as much of a canister in slot 0 into fuel tank 0 as will fit. It then
 * burns up to the configured burn rate of fuel, provided the fuel has a positive energy value, the
 * input is pressurised and the energy buffer is not full. Burned fuel turns into energy in
 * proportion to its energy per bucket and the configured efficiency. An equal amount of exhaust
 * fumes goes into tank 1, and an overflow of 200 or more places a fumes block in the first
 * adjacent air space. Only tank 0 can be filled, only with fuel gases, and only tank 1 can be
 * drained.
 */
package net.jalnetor.mod.blockentity;

import net.jalnetor.mod.api.GasProperties;
import net.jalnetor.mod.block.GasBlock;
import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.item.GasCanisterItem;
import net.jalnetor.mod.registry.ModBlockEntities;
import net.jalnetor.mod.registry.ModBlocks;
import net.jalnetor.mod.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Burns gases from its tank, or from an inserted canister, for energy. */
public class GasGeneratorBlockEntity extends AbstractMachineBlockEntity {
    public GasGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GAS_GENERATOR.get(), pos, state, 1, 2,
            0, JalnetorConfig.energyTransfer());
    }

    @Override
    public boolean canFill(int tank) { return tank == 0; }

    @Override
    public boolean canDrain(int tank) { return tank == 1; }

    @Override
    public boolean acceptsFluid(int tank, FluidStack stack) {
        GasProperties gas = ModFluids.gasOf(stack.getFluid());
        return tank == 0 && gas != null && gas.energyPerBucket() > 0;
    }

    @Override
    protected boolean pushesEnergy() {
        return true;
    }

    @Override
    protected void tickMachine() {
        refillFromCanister();
        maxProgress = JalnetorConfig.GENERATOR_BURN_RATE.get();

        FluidStack fuel = tank(0).getFluid();
        GasProperties gas = ModFluids.gasOf(fuel.getFluid());
        // An empty stack, or a gas without a positive energy value, reports empty and clears
        // progress.
        if (gas == null || gas.energyPerBucket() <= 0 || fuel.isEmpty()) {
            status = MachineData.STATUS_EMPTY;
            progress = 0;
            return;
        }
        if (!inputPressurised()) {
            status = MachineData.STATUS_LOW_PRESSURE;
            progress = 0;
            return;
        }
        // A full buffer pauses burning without draining fuel, so the fuel is kept until the buffer
        // has room.
        if (energy().getEnergyStored() >= energy().capacity()) {
            status = MachineData.STATUS_FULL;
            return;
        }

        // Burns the burn rate or whatever fuel is left, whichever is smaller.
        int consumed = Math.min(JalnetorConfig.GENERATOR_BURN_RATE.get(), fuel.getAmount());
        burn(gas, consumed);
    }

    private void refillFromCanister() {
        ItemStack stack = items().getStackInSlot(0);
        if (!(stack.getItem() instanceof GasCanisterItem)) return;

        Fluid fluid = GasCanisterItem.storedFluid(stack);
        int amount = GasCanisterItem.storedAmount(stack);
        if (fluid == null || amount <= 0) return;

        // Filled directly; the canister keeps whatever the tank refused, so 800 stored with 300
        // accepted leaves 500.
        int accepted = tank(0).fill(new FluidStack(fluid, amount), IFluidHandler.FluidAction.EXECUTE);
        if (accepted > 0) {
            GasCanisterItem.store(stack, fluid, amount - accepted);
            setChanged();
        }
    }

    private void burn(GasProperties gas, int amount) {
        double efficiency = JalnetorConfig.GENERATOR_EFFICIENCY.get();
        // Energy per bucket is scaled to millibuckets; for example, 20000 per bucket, 50 burned
        // and 0.8 efficiency gives 800. If truncation gives 0, nothing is drained.
        int produced = (int) (gas.energyPerBucket() * amount * efficiency / 1000.0);
        if (produced <= 0) {
            status = MachineData.STATUS_EMPTY;
            return;
        }

        energy().generate(produced);
        tank(0).drain(amount, IFluidHandler.FluidAction.EXECUTE);
        exhaust(amount);
        // Progress here records the amount burned this tick rather than a running count.
        progress = amount;
        status = MachineData.STATUS_RUNNING;
        setChanged();
    }

    /** Stores exhaust in the second tank; a large enough overflow is vented as a gas block. */
    private void exhaust(int amount) {
        FluidStack fumes = new FluidStack(ModFluids.source("exhaust_fumes"), amount);
        int stored = tank(1).fill(fumes, IFluidHandler.FluidAction.EXECUTE);
        int leftover = amount - stored;
        // An overflow below 200 is not stored or placed anywhere.
        if (leftover >= 200) vent();
    }

    private void vent() {
        GasBlock fumes = ModBlocks.gasBlock("exhaust_fumes");
        if (fumes == null) return;

        // Only the first air neighbour in Direction order gets a block, at density 3; with no air
        // around, nothing is placed.
        for (Direction direction : Direction.values()) {
            BlockPos target = worldPosition.relative(direction);
            if (level.getBlockState(target).isAir()) {
                level.setBlock(target, fumes.defaultBlockState()
                    .setValue(GasBlock.DENSITY, 3), Block.UPDATE_ALL);
                return;
            }
        }
    }
}
